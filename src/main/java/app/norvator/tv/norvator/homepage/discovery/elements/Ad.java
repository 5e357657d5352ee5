/*
 * Discovery element whose row is an ad view for the "discovery" ad type rather than a data list.
 * createView gets an ad view, scales it, starts loading and hides it if loading fails. When no ad
 * view is available it returns null.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import android.content.Context;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.openx.OpenXView;

public class Ad extends CustomViewDiscoveryElement {

    private final AdType mAdType = new AdType("discovery");
    private OpenXView mOpenXView1;

    public Ad(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    @Override
    public View createView(Context context) {
        // The field is overwritten on each call, and the error callback reads the field, so a
        // failure hides whichever view was created last.
        mOpenXView1 = OpenXView.getOpenxView(context);

        if (mOpenXView1 != null) {
            mOpenXView1.scaleView(mAdType, context);
            mOpenXView1.startLoadAd(mAdType, new OpenXView.OpenXCallback() {
                @Override
                public void onAdError() {
                    mOpenXView1.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    //not used
                }
            });
        }

        return mOpenXView1 != null ? mOpenXView1.getRootView() : null;
    }
}
