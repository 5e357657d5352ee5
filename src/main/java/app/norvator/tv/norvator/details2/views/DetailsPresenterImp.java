/*
 * Decides whether a details screen is laid out for a series or a movie. The constructor registers
 * the view's VOD receiver when the given media identifier is null or a movie. Later entries
 * delivered through onVodFromPlayer switch the view's constraints only when the kind of content
 * changes, which is tracked by the stored series id.
 */
package app.norvator.tv.norvator.details2.views;

import android.content.Intent;
import android.os.Bundle;

import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodType;
import app.norvator.tv.norvator.playback.MediaIdentifier;

public class DetailsPresenterImp implements DetailsPositionContract.Presenter{

    /**
     * Non-null while the view is in series layout; it serves as the marker for the current layout.
     */
    private String seriesId = null;
    private boolean isSeries;

    private DetailsPositionContract.View view;

    public DetailsPresenterImp(DetailsPositionContract.View view, MediaIdentifier mediaIdentifier) {
        this.view = view;

        // The identifier is wrapped in an intent under the key that parseMediaIdentifier reads
        // back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("tv.norvator.app.tvstick.extra.MediaIdentifier", mediaIdentifier);
        Intent mediaIdentifierIntent = new Intent().putExtras(bundle);

        parseMediaIdentifier(mediaIdentifierIntent);
    }

    /**
     * Registers the VOD receiver when there is no media identifier or it points to a movie
     */
    private void parseMediaIdentifier(Intent mediaIdentifierIntent) {
        if (!mediaIdentifierIntent.hasExtra("tv.norvator.app.tvstick.extra.MediaIdentifier"))
            view.registerVodReceiver();
        else {
            MediaIdentifier mi = (MediaIdentifier) mediaIdentifierIntent.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier");
            if (mi == null || mi.getType() == MediaIdentifier.Type.MOVIE)
                view.registerVodReceiver();
        }
    }

    @Override
    public void onVodFromPlayer(Intent recommendationEntryIntent) {
        final Vod recommendationEntry = recommendationEntryIntent.getParcelableExtra("VodData");
        // An entry counts as a series when it is a series itself or an episode. The id taken is
        // the entry's own for a series, and its series id otherwise.
        isSeries = recommendationEntry.getType() == VodType.Series || UVod.isEpisode(recommendationEntry);
        final String seriesId = recommendationEntry.getType() == VodType.Series ? recommendationEntry.getId() : recommendationEntry.getSeriesId();

        // switches from movie to series
        if (isSeries && (this.seriesId == null)) {
            this.seriesId = seriesId;
            view.setSeriesDetailsContstraints();
            view.setupDetailsContainers();
        }
        // switches from series to movie
        else if (!isSeries && (this.seriesId != null)) {
            this.seriesId = null;
            view.setDefaultDetailsConstraints();
            view.setupDetailsContainers();
        }
    }

    @Override
    public boolean isSeries() {
        return isSeries;
    }
}
