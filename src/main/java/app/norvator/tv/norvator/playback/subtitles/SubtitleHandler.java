/*
 * Resolves a subtitle URL for a VOD through SubtitlesTransaction, then downloads that URL's
 * content through the REST API's subs call, so the caller gets subtitle text on the main thread. A
 * missing stream, an empty subtitle string or a resolved value that is not a web URL ends the
 * stream with an error instead of a request.
 */
package app.norvator.tv.norvator.playback.subtitles;

import android.accounts.NetworkErrorException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AndroidException;
import android.util.Patterns;

import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.transactions.SubtitlesTransaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubtitleHandler {
    @NonNull
    public static Observable<String> getSubtitles(@Nullable Vod stream, @NonNull DPi dataProvider) {
        if (stream != null && !UVod.getSubtitleString(stream).isEmpty()) {
            // The resolved value is handled on the io scheduler, so the subs request is started
            // off the main thread; only the final emission is moved back to the main thread.
            return SubtitlesTransaction.getSubtitles(stream.getId(), UVod.getSubtitleString(stream), dataProvider)
                    .observeOn(Schedulers.io())
                    .flatMap(s -> {
                        if (s != null && !s.isEmpty() && Patterns.WEB_URL.matcher(s).matches()) {
                            return dataProvider.webRequest().getRestApi(false).subs(s);
                        } else {
                            return Observable.error(new NetworkErrorException("Bad URL"));
                        }
                    }).observeOn(AndroidSchedulers.mainThread());

        } else {
            // The caller gets an immediate error and no transaction is run.
            return Observable.error(new AndroidException());
        }
    }
}
