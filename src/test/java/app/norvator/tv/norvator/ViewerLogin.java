package app.norvator.tv.norvator;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.providers.DPi;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Test helper: signs a user in against the stand-in through the app's own login data path, as
 * NorvatorLoginPresenter and LoginPresenter do (challenge, login data stored, login.aspx).
 */
public final class ViewerLogin {

    private ViewerLogin() {
    }

    public static DPi logIn(StandInServer server, String login, String password) throws Exception {
        DPi dp = ExApplication.getDataProvider();
        dp.webRequest().setBaseUrl(server.baseUrl());
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        AtomicReference<PairHash> pair = new AtomicReference<>();
        dp.paringTransaction().getLoginPairHash(password, login, false).subscribe(pair::set);
        StandIn.waitUntil(() -> pair.get() != null);
        dp.sharedPrefs().updateLoginData(pair.get(), 0);
        AtomicReference<Integer> result = new AtomicReference<>();
        dp.login().executeLogin(dp.sharedPrefs().getLoginSecret(), dp.sharedPrefs().getLoginUnique()).subscribe(result::set);
        StandIn.waitUntil(() -> result.get() != null);
        assertEquals(0, (int) result.get());
        return dp;
    }
}
