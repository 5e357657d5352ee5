package app.norvator.tv.norvator;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: signs a stand-in user in through the app's own login data path (the pair request
 * NorvatorLoginPresenter makes, the login data BaseLoginChallengeHandler stores, the login call
 * LoginPresenter makes with it) and loads what LoginPresenter and SplashPresenter load after a login.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static DPi as(StandInServer server, String login, String password) throws Exception {
        DPi dp = ExApplication.getDataProvider();
        dp.webRequest().setBaseUrl(server.baseUrl());
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        pair(dp, login, password);
        assertEquals(Integer.valueOf(0), await(dp.login().executeLogin(dp.sharedPrefs().getLoginSecret(), dp.sharedPrefs().getLoginUnique())));
        dp.webRequest().clearCache();
        dp.dataGenTransaction().downloadDataGen();
        AtomicBoolean params = new AtomicBoolean();
        dp.serverParams().downloadParameters(() -> params.set(true));
        until(() -> params.get() && dp.sharedPrefs().getDataGen() != null);
        UOwner.saveOwnersInnerFlags(await(dp.vod().getOwners()), dp.sharedPrefs());
        dp.sharedPrefs().setRecEndOverlap(await(dp.npvr().getAllRecordingsSettings()).getEndOverlapInMilliseconds());
        return dp;
    }

    /** Pairs this device with the user and stores the login data, as the login screen does before it logs in. */
    public static void pair(DPi dp, String login, String password) throws Exception {
        dp.sharedPrefs().updateLoginData(await(dp.paringTransaction().getLoginPairHash(password, login, false)), 0);
    }

    /** The first item, delivered on the main looper as the app receives it. */
    public static <T> T await(Observable<T> source) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        source.take(1).subscribe(got::set, got::set);
        until(() -> got.get() != null);
        if (got.get() instanceof Throwable) throw new AssertionError((Throwable) got.get());
        @SuppressWarnings("unchecked") T t = (T) got.get();
        return t;
    }

    public static <T> T await(Maybe<T> source) throws Exception {
        return await(source.toObservable());
    }

    /**
     * Runs the main looper, moving its clock on a little each round (frames, the app's delayed
     * posts), while the app's background requests answer, until the condition holds.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Every view of that kind under root, depth first. */
    public static <T> List<T> views(View root, Class<T> kind) {
        List<T> out = new ArrayList<>();
        if (kind.isInstance(root)) out.add(kind.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), kind));
        return out;
    }

    /** The dialog the app showed last, if it is showing. */
    public static AlertDialog shownDialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Answers the dialog the app showed last with its button (DialogInterface.BUTTON_...). */
    public static void answer(int button) throws Exception {
        until(() -> shownDialog() != null);
        shownDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A programme of the channel that starts an hour from now or later and is no episode of a series
     * (recording an episode asks whether to record the series): what it is, not where the clock stands.
     */
    public static Program singleToCome(DPi dp, Channel channel) throws Exception {
        long from = System.currentTimeMillis() + 3600_000L;
        for (Program p : await(dp.epg().getProgramsForChannels(Collections.singletonList(channel), from, from + 86_400_000L, -1)).get(0).getPrograms())
            if (p.getStartTime() >= from && p.getSeriesId() == 0) return p;
        throw new AssertionError("no programme to come on " + channel.getTitle());
    }
}
