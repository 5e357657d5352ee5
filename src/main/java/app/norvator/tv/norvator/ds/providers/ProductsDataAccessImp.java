/*
 * Looks up upgrade products for a station. Each public method picks one service flag and delegates
 * to getUpgradeProducts. That method builds the shared request parameters and calls the
 * upgrade-products endpoint of the EPG Gson REST API. The flags are distinct powers of two (1, 2,
 * 4, 16, 32), so each request carries exactly one bit.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.Params;
import app.norvator.tv.norvator.ds.models.Product;
import app.norvator.tv.norvator.ds.requests.UWebRequest;

import io.reactivex.Observable;

import java.util.List;

public class ProductsDataAccessImp implements ProductsDataAccess {
    private static final int FLAG_TV = 1;
    private static final int FLAG_NPVR = 16;
    private static final int FLAG_VOD = 4;
    private static final int FLAG_REPLAY = 2;
    private static final int FLAG_RESTART = 32;
    private final DPi dp;

    ProductsDataAccessImp(DPi dp) {
        this.dp = dp;
    }

    @Override
    public Observable<List<Product>> getNpvrProducts(long stationId) {
        return getUpgradeProducts(stationId, FLAG_NPVR);
    }

    @Override
    public Observable<List<Product>> getReplayProducts(long stationId) {
        return getUpgradeProducts(stationId, FLAG_REPLAY);
    }

    @Override
    public Observable<List<Product>> getRestartProducts(long stationId) {
        return getUpgradeProducts(stationId, FLAG_RESTART);
    }

    @Override
    public Observable<List<Product>> getTvProducts(long stationId) {
        return getUpgradeProducts(stationId, FLAG_TV);
    }

    @Override
    public Observable<List<Product>> getVodProducts(long stationId) {
        return getUpgradeProducts(stationId, FLAG_VOD);
    }

    /**
     * flag_Tv carries whichever flag the caller chose, not only FLAG_TV. For example,
     * getNpvrProducts(5) sends of=16, v=2 and sid=5 on top of the defaults.
     */
    private Observable<List<Product>> getUpgradeProducts(long stationId, int flag_Tv) {
        final Params params = new Params()
                .addDefault(dp)
                .addParam("of", flag_Tv + "")
                .addParam("v", 2)
                .addParam("sid", stationId + "");

        return UWebRequest.addDefaultOptions(dp.webRequest()
                .getEpgGsonRestApi(true).getUpgradeProducts(params.get()));

    }
}
