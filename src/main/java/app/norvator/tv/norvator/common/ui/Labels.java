/*
 * Groups string-resource ids used as content labels, with NONE as 0 for no label; source retention
 * drops the annotation at compile time and leaves just the constants.
 */
package app.norvator.tv.norvator.common.ui;

import android.support.annotation.StringRes;

import app.norvator.tv.norvator.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Labels {

    int NONE = 0;
    @StringRes
    int NEW = R.string.new_movie_text;
    @StringRes
    int UNWATCHED = R.string.unwatched;
    @StringRes
    int SCHEDULED = R.string.scheduled;
    @StringRes
    int LIVE = R.string.live;
    @StringRes
    int PROMO = R.string.promo_label_text;
    @StringRes
    int LAST_CHANCE = R.string.old_movie_text;

}
