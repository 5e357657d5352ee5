/*
 * The contract for a series footer: init hands over the series Vod, the reload callback and
 * branding, and must come before setData fills season tabs and episode pages; the caller can also
 * reach the progress bar and set the footer height.
 */
package app.norvator.tv.norvator.details2.series;

import android.content.Intent;
import android.widget.ProgressBar;

import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.vod.Vod;

import java.util.List;

public interface SeriesFooterContainerView {

	void init(Vod vod, Client<Intent> onContentReload, BrandingSettings brandingSettings);

	void setData(final List<Vod> data, List<String> seasons, final String episodeId);

	ProgressBar getProgressBar();

	void setFooterHeight(int height);
}
