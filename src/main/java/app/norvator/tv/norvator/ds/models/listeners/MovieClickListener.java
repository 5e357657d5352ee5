/*
 * Callback receiving a Context and the Vod movie that was clicked.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.vod.Vod;

public interface MovieClickListener {
    void onMovieClicked(Context context, Vod movie);
}
