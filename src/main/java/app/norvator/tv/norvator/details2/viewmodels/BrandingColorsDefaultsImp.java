/*
 * Resolves every branding color into the matching int field ending in Def on a BrandingSettings.
 * Each colour string from the branding data wins when present, and the app's own color resource is
 * used when it is null or empty. Each call overwrites all of these fields, whatever they held
 * before, and always resets disableReplayDef to false.
 */
package app.norvator.tv.norvator.details2.viewmodels;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.BrandingColorsDefaults;
import app.norvator.tv.norvator.ds.models.BrandingSettings;

public class BrandingColorsDefaultsImp implements BrandingColorsDefaults{

    @Override
    public void setDefaultsIfEmpty(BrandingSettings b, Context ctx) {
        // Each line pairs a branding string with the same-named color resource, except
        // genresDetailsColor, which falls back to genres_details_color.
        b.titleColorDef = getColor(b.titleColor,R.color.titleColor,ctx);
        b.preTitleColorDef = getColor(b.preTitleColor,R.color.preTitleColor,ctx);
        b.subtitleColorDef = getColor(b.subtitleColor,R.color.subtitleColor,ctx);
        b.descriptionColorDef = getColor(b.descriptionColor,R.color.descriptionColor,ctx);
        b.dividerColorDef = getColor(b.dividerColor,R.color.dividerColor,ctx);
        b.rateThisMovieColorDef = getColor(b.rateThisMovieColor,R.color.rateThisMovieColor,ctx);
        b.creditsClickableColorDef = getColor(b.creditsClickableColor,R.color.creditsClickableColor,ctx);
        b.creditsNotClickableColorDef = getColor(b.creditsNotClickableColor,R.color.creditsNotClickableColor,ctx);
        b.creditsLabelColorDef = getColor(b.creditsLabelColor,R.color.creditsLabelColor,ctx);
        b.ellipsizeDescColorDef = getColor(b.ellipsizeDescColor,R.color.ellipsizeDescColor,ctx);
        b.titleContainerBgColorDef = getColor(b.titleContainerBgColor,R.color.titleContainerBgColor,ctx);
        b.actionsContainerBgColorDef = getColor(b.actionsContainerBgColor,R.color.actionsContainerBgColor,ctx);
        b.descriptionContainerBgColorDef = getColor(b.descriptionContainerBgColor,R.color.descriptionContainerBgColor,ctx);
        b.recommendationContainerBgColorDef = getColor(b.recommendationContainerBgColor,R.color.recommendationContainerBgColor,ctx);
        b.recommendationTitleColorDef = getColor(b.recommendationTitleColor,R.color.recommendationTitleColor,ctx);
        b.recommendationContentCardTitleColorDef = getColor(b.recommendationContentCardTitleColor,R.color.recommendationContentCardTitleColor,ctx);
        b.recommendationContentCardBgColorDef = getColor(b.recommendationContentCardBgColor,R.color.recommendationContentCardBgColor,ctx);
        b.seriesHeaderRecyclerBgColorDef = getColor(b.seriesHeaderRecyclerBgColor,R.color.seriesHeaderRecyclerBgColor,ctx);
        b.seriesHeaderSelectorColorDef = getColor(b.seriesHeaderSelectorColor,R.color.seriesHeaderSelectorColor,ctx);
        b.seriesHeaderSelectedTitleColorDef = getColor(b.seriesHeaderSelectedTitleColor,R.color.seriesHeaderSelectedTitleColor,ctx);
        b.seriesHeaderNOTSelectedTitleColorDef = getColor(b.seriesHeaderNOTSelectedTitleColor,R.color.seriesHeaderNOTSelectedTitleColor,ctx);
        b.seriesEpisodeBgColorDef = getColor(b.seriesEpisodeBgColor,R.color.seriesEpisodeBgColor,ctx);
        b.seriesEpisodeDividerColorDef = getColor(b.seriesEpisodeDividerColor,R.color.seriesEpisodeDividerColor,ctx);
        b.seriesEpisodeTitleColorDef = getColor(b.seriesEpisodeTitleColor,R.color.seriesEpisodeTitleColor,ctx);
        b.seriesEpisodeSubtitleColorDef = getColor(b.seriesEpisodeSubtitleColor,R.color.seriesEpisodeSubtitleColor,ctx);
        b.seriesEpisodeSpreadColorDef = getColor(b.seriesEpisodeSpreadColor,R.color.seriesEpisodeSpreadColor,ctx);
        b.seriesEpisodeDescriptionColorDef = getColor(b.seriesEpisodeDescriptionColor,R.color.seriesEpisodeDescriptionColor,ctx);
        b.playerTitleColorDef = getColor(b.playerTitleColor,R.color.playerTitleColor,ctx);
        b.playerSubtitleColorDef = getColor(b.playerSubtitleColor,R.color.playerSubtitleColor,ctx);
        b.playerGradientColorDef = getColor(b.playerGradientColor,R.color.playerGradientColor,ctx);
        b.genresDetailsColorDef = getColor(b.genresDetailsColor,R.color.genres_details_color,ctx);
        // Always reset to false here; no branding value is consulted for it.
        b.disableReplayDef = false;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and those load the resource through
     * ContextCompat. Any other string goes to Color.parseColor, which accepts forms such as
     * #RRGGBB or #AARRGGBB and throws IllegalArgumentException for text it cannot parse. For
     * example, "#FF0000" gives opaque red, 0xFFFF0000.
     */
    private int getColor(String brandingColor,int deffaultColor, Context ctx){
        return (TextUtils.isEmpty(brandingColor)) ?  ContextCompat.getColor(ctx,deffaultColor) : Color.parseColor(brandingColor);
    }
}
