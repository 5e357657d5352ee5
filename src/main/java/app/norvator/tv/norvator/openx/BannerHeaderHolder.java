/*
 * Header holder for a RecyclerView that shows a banner ad only after a quick availability check
 * says one exists. The constructor inflates the layout, hides the ad view and starts a check. The
 * check caches its answer in checked/adAvailable and reveals the view when an ad is available.
 * onBind reuses the cached answer, or runs the check again if none has arrived, before loading the
 * ad. A load error hides the view.
 */
package app.norvator.tv.norvator.openx;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;

public class BannerHeaderHolder extends HeaderedAdapter.HeaderViewHolder {

    private final OpenXView openXView;

    private final DPi dp;
    private final AdType adType;
    private final Maybe<Boolean> onEnd;
    private String optionalData;
    private boolean checked;
    private boolean adAvailable;

    public BannerHeaderHolder(Context context, DPi dp, @NonNull AdType adType, @Nullable String optionalData, Maybe<Boolean> onEnd) {
        // With a null parent, layout params declared on the inflated root are not applied.
        super(LayoutInflater.from(context).inflate(R.layout.open_x_two_banners_view, null, false));
        openXView = itemView.findViewById(R.id.open_x_1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            openXView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        openXView.setVisibility(View.GONE);
        this.adType = adType;
        this.optionalData = optionalData;
        this.onEnd = onEnd;
        this.dp = dp;

        // This subscription only reveals the view; loading happens in onBind. If onBind runs
        // before this result arrives, checked is still false and onBind starts a second check.
        checkIsAd().subscribe(isAd -> {
            if (isAd) {
                openXView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Affects only checks and loads that start later; it does not trigger a new check.
     */
    public void setOptionalData(String optionalData) {
        this.optionalData = optionalData;
    }

    private Maybe<Boolean> checkIsAd() {
        // Orientation is read on each check, so a check after rotation uses the new orientation.
        boolean isLand = itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return new OpenXQuickCheckPresenter(dp, isLand, onEnd)
                .isBannerAvailable(adType, optionalData).onErrorReturnItem(false).doOnSuccess(next -> {
                    adAvailable = next;
                    checked = true;
                });
    }

    @Override
    public void onBind() {
        if (checked) {
            if (adAvailable) {
                loadAd();
            }
        } else {
            checkIsAd().subscribe(isAd -> {
                if (isAd) {
                    loadAd();
                }
            });
        }
    }

    private void loadAd() {
        // Scales the view for the ad type before the load starts.
        openXView.scaleView(adType, itemView.getContext());
        openXView.startLoadAd(adType, optionalData, new OpenXView.OpenXCallback() {
            @Override
            public void onAdError() {
                openXView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
}
