/*
 * Resolves playable URLs for live channels, replays, restarts, movies or trailers and recordings.
 * Each returns an RxJava Maybe that may complete without a URL.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.models.channel.RestartStreamUrl;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;

import io.reactivex.Maybe;

public interface StreamsDataAccess {

    Maybe<MediaUrl> getLiveUrl(String channelId);

    Maybe<MediaUrl> getReplayUrl(String programId);

    /**
     * Unlike the recording lookup, the restart time is passed as a String.
     */
    Maybe<RestartStreamUrl> getRestartUrl(String time, String programId);

    Maybe<MediaUrl> getMovieOrTrailerUrl(String movieId, Boolean trailer, String ownerId);

    Maybe<MediaUrl> getRecordingUrl(long starTimeSeconds, long timeEnd);
}
