/*
 * Supplies a discovery element whose content is one inflated layout rather than an adapter-backed
 * list, sized with the TV poster aspect ratio and height dimensions.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.HomeElement;

public class LuckyX extends CustomViewDiscoveryElement {

    public LuckyX(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.discovery_lucky_element, null);
    }
}
