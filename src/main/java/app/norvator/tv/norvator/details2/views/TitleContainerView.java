/*
 * Declares the setters a details screen's title block needs, each text setter taking its own
 * color, plus clearView to reset the block.
 */
package app.norvator.tv.norvator.details2.views;

import android.os.Bundle;

public interface TitleContainerView {
    void setMoreInformationClickListener(Bundle bundle);

    void setPreTitle(String preTitle , int preTitleColor);

    void setSubtitle(String subtitle , int subtitleColor);

    void setGenres(String genres, int genresColor);

    void setTitleWithPgIcon(String title ,int titleColor , int pgResource);

    void setPromoLabel(int promoIcon);

    void setDescription(String description,int color , int moreInformationColor);

    void clearView();
}
