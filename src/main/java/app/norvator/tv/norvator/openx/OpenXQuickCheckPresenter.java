/*
 * Looks up the ad zone id for an ad type in the current orientation. When the id is not "-1", it
 * asks the data provider for a quick ad check; "-1" yields false without a second request. The id
 * lookup is composed with bindToLifecycle.
 */
package app.norvator.tv.norvator.openx;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;

class OpenXQuickCheckPresenter extends LifecyclePresenter {
    private final boolean isLand;

    OpenXQuickCheckPresenter(DPi dp, boolean isLand, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        this.isLand = isLand;
    }

    Maybe<Boolean> isBannerAvailable(AdType adType, String optionalData) {
        return dp.adZoneTransaction().getAdZoneId(adType.getParameter(isLand))
                .compose(this::bindToLifecycle)
                .flatMap(id -> !id.equals("-1") ?  onAdIdRetrievedQuick(id, adType, optionalData) : Maybe.just(false));
    }

    private Maybe<Boolean> onAdIdRetrievedQuick(String id, AdType adType, String optionalData) {
        String source = adType.getSource();
        // Non-empty data gets a leading underscore, so "abc" becomes "_abc". Null or empty data is
        // passed through unchanged.
        if (optionalData != null && !optionalData.isEmpty()) {
            optionalData = "_" + optionalData;
        }
        return dp.adZoneTransaction().retrieveAdQuick(id, source, optionalData);
    }
}
