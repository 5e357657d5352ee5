/*
 * Builds a VideoMetadata for one media item and hands it to the callback asynchronously. The
 * constructor starts the download at once, and the item's type picks which data-provider query
 * runs. Movies and trailers pass the provider's metadata straight through. Replays and recordings
 * go through parseProgram with a stats type. Channels use the first program of the matching
 * channel's now/next listing. A branch that finds no usable data never calls the callback.
 */
package app.norvator.tv.norvator.tvstick;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.MediaIdentifier;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TvStickModelContainer {
    private final MediaIdentifier mMd;
    private final Client<VideoMetadata> mCallback;
    private DPi dp;

    TvStickModelContainer(final MediaIdentifier md, DPi dp, Client<VideoMetadata> callback) {
        this.mMd = md;
        this.mCallback = callback;
        this.dp = dp;
        // Because the download starts inside the constructor, the callback and the provider must
        // be ready before the object is built; the callback may fire as soon as the provider
        // emits.
        downloadData();
    }

    private void downloadData() {
        // A media type with no case here makes no request, so the callback is never called.
        switch (mMd.getType()) {
            case MOVIE:
            case TRAILER:
                // Movies and trailers share the same small-details query, keyed by the item id.
                dp.vod().getMovieDetailsSmall(mMd.getId()).subscribe(mCallback::give);
                break;
            case CHANNEL:
                downloadChannel();
                break;
            case RECORDINGS:
                downloadRecording();
                break;
            case REPLAY:
                downloadReplay();
                break;
        }
    }

    private void downloadReplay() {
        // A replay is looked up by the item id, and its metadata is tagged with stats type "r".
        dp.epg().getProgram(mMd.getId())
                .subscribe(program -> parseProgram(program, "r"));
    }

    private void downloadRecording() {
        // A recording is found by its start time and station id rather than by item id, and is
        // tagged "v".
        dp.epg().getProgramForRecording(mMd.getRecordingStartTime(), mMd.getRecordingStationId())
                .subscribe(program -> parseProgram(program, "v"));
    }

    private void parseProgram(Program program, String statsType) {
        // A program with an empty location id is dropped, so no metadata is delivered for it.
        if (!program.getLocId().isEmpty()) {
            String coverUrl = program.getCover();
            VideoMetadata md = new VideoMetadata(program.getTitle(), coverUrl,
                    program.getGenres(), statsType);
            // The cover URL serves as both the cover and the thumbnail.
            md.mThumbnail = coverUrl;

            mCallback.give(md);
        }
    }

    private void downloadChannel() {
        // Narrows the full channel list to channels whose id equals the item id, gathers them into
        // one list, and requests now/next programs for just those.
        dp.epg().getChannelsList()
                .flatMap(Observable::fromIterable)
                .filter(ch -> ch.getId().equals(mMd.getId()))
                .toList()
                .toObservable()
                .flatMap(channels -> dp.epg().getProgramNowNext(channels))
                .subscribe(results -> {
                    // Only the first returned channel and its first program are used; an empty
                    // result or a channel without programs produces no callback.
                    if (!results.isEmpty()) {
                        Channel result = results.get(0);
                        if (result.getPrograms().size() > 0) {
                            Program program = result.getPrograms().get(0);
                            // The channel logo takes the cover slot and the channel title takes
                            // the slot that parseProgram fills with genres; the stats type is "s".
                            VideoMetadata md = new VideoMetadata(program.getTitle(),
                                    UViewChannel.getUrlToImageForChannel(result),
                                    result.getTitle(), "s");

                            md.mThumbnail = UViewChannel
                                    .getUrlToImageForChannel(result);

                            // Start and end are epoch milliseconds printed as 24-hour times in the
                            // device's default time zone. For example, a start of 3,600,000 ms in
                            // a UTC zone prints "01:00".
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                            md.setLive(timeFormat.format(new Date(program.getStartTime())),
                                    timeFormat.format(new Date(program.getEndTime())),
                                    program.getStartTime(),
                                    program.getEndTime());

                            mCallback.give(md);
                        }
                    }
                });
    }
}
