/*
 * Read access to server-supplied settings such as look-ahead and replay windows, license margins,
 * PG defaults, minimum app version and the QoS base URL. downloadParameters refreshes them and
 * accepts an optional Runnable for its result. The replay window is offered both in days and in
 * milliseconds.
 */
package app.norvator.tv.norvator.ds.transactions;

import android.support.annotation.Nullable;

public interface ServerParams {

    void downloadParameters(@Nullable Runnable onResult);

    int getLookAheadParameter();

    int getReplayParameterInDays();

    long getReplayParameterInMilliseconds();

    int getErrorInterval();

    long getFreeOffers();

    String getUnremovableDeviceTypes();

    int getMaxBanners();

    int getPlayerRetryInterval();

    String getOpenXHost();

    String getSelfCareUrl();

    int getRemindersLeadTime();

    /**
     * in seconds
     */
    long getLicenseEndMarginSec();

    /**
     * in seconds
     */
    long getLicenseStartMarginSec();

    boolean isLpvrEnabled();

    long getTvEverywhereOfferMask();

    int getMinAppVersion();

    int getPGDefaultLevel();

    String getCallCenterParameter();

    String checkPGCheckStrategy();

    String getQosBaseUrl();

}
