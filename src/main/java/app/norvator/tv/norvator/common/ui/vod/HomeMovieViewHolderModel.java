/*
 * Extends the base movie model with a description, a year-and-duration line and the watchable
 * flag, filled after the base parse; the owner logo is blanked so home rows never show it.
 */
package app.norvator.tv.norvator.common.ui.vod;

import android.content.Context;

import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.ds.models.vod.Vod;

public class HomeMovieViewHolderModel extends MovieViewHolderModel {

    public String description;
    public String releaseDuration;
    public boolean canWatch;

    public MovieViewHolderModel parseExtendedVod(Context ctx, Vod vod, boolean isOneOwner) {
        // The last argument, the selected state, is always false here.
        super.parseVod(ctx, vod, isOneOwner, false);

        // clear the owner logo
        getImageVm().ownerUrl.set(null);
        getImageVm().ownerPlaceHolder.set(null);

        description = vod.getDescription();
        // An empty description is stored as null, so the layout sees a single "no description"
        // value.
        if (description == null || description.isEmpty())
            description  = null;

        // The duration is cast to int before formatting; a year of 2019 gives "2019 | " followed
        // by UIHelper's formatted duration.
        releaseDuration = vod.getYear() + " | " + UIHelper.getFormattedDuration(ctx, (int)vod.getDuration());

        canWatch = vod.getCanWatch();

        return this;
    }
}
