/*
 * Owner categories, each carrying a display name, a distinct bit for the stored availability mask,
 * and dimension resources for poster aspect ratio and height.
 */
package app.norvator.tv.norvator.ds.models.owner;

import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;

import app.norvator.tv.norvator.ds.R;

public enum OwnersType {
    SVOD("SVOD", 0x01, R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
    TVOD("TVOD", 0x02, R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
    CATCHUP("CATCHUP", 0x04, R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight),
    VOYO("VOYO", 0x08, R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
    ANTENA("ANTENA", 0x10, R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight),
    KOOLNET("KOOLNET", 0x20, R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight),
    /**
     * SPORT uses 0x80, leaving 0x40 unset, so the OR of every type is 0xBF.
     */
    SPORT("SPORT", 0x80, R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
    ;

    /**
     * A public field that stands beside Enum.name(). getName returns it, and in each entry it
     * equals the constant's own name.
     */
    public final String name;
    public final int innerFlag;
    @DimenRes
    public final int aspectRatioResource;
    @DimenRes
    public final int heightResource;

    OwnersType(@NonNull String name, int innerFlag, @DimenRes int aspectRatioResource, @DimenRes int heightResource) {
        this.name = name;
        this.innerFlag = innerFlag;
        this.aspectRatioResource = aspectRatioResource;
        this.heightResource = heightResource;
    }

    public String getName() {
        return name;
    }
}
