/*
 * Rent-click callback passing the Vod, an offer id and a pin flag.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import app.norvator.tv.norvator.ds.models.vod.Vod;

public interface OnRentClickListener {
    void onRentClicked(Vod vod, String offerId, boolean hasPin);
}
