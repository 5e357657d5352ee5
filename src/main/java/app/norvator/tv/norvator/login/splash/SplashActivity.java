/*
 * Startup screen that fetches the base URL and logs in through the presenter, then routes the user
 * to login, a force-update check, an OpenX banner, the introduction or the home page. A network
 * receiver, active between onResume and onPause, opens a no-connection screen when connectivity is
 * lost and sets wasNetworkError, so the next onResume repeats fetchBaseUrlAndLogin. Results from
 * login and the banner return through onActivityResult, told apart by the two request codes. After
 * the force-update check passes, openOpenxOrReminder chooses between a deep link, the banner and
 * the home flow.
 */
package app.norvator.tv.norvator.login.splash;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.hockeyapp.HockeyAppHelper;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.introduction.IntroductionActivity;
import app.norvator.tv.norvator.login.ForceUpdateActivity;
import app.norvator.tv.norvator.login.ForceUpdatePresenter;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.no_connection.NetworkReceiver;
import app.norvator.tv.norvator.no_connection.NoConnectionActivity;
import app.norvator.tv.norvator.openx.OpenXActivity;
import app.norvator.tv.norvator.stats.errors.UError;
import app.norvator.tv.norvator.webpage.OpenStartViewUtil;

public class SplashActivity extends LifecycleObservableActivity implements StatsActivity, SplashContract.View {

    /**
     * These request codes are how onActivityResult tells the login result from the banner result,
     * so they must stay distinct.
     */
    public static final int LOGIN_ACTIVITY_REQUEST_CODE = 1;
    public static final int OPEN_X_REQUEST_CODE = 2;

    SplashContract.Presenter presenter;
    private DPi dp;
    /**
     * Only showNoConnectionActivity sets this flag, and onResume clears it before retrying, so
     * each network error causes one retry.
     */
    private boolean wasNetworkError = false;

    private final NetworkReceiver networkReceiver = new NetworkReceiver(new NetworkReceiver.NetworkStateCallback() {
        @Override
        public void onNetworkStateChanged(boolean hasNetwork) {
            // Only a loss of network acts here; when the user comes back from the no-connection
            // screen, onResume retries.
            if (!hasNetwork) {
                showNoConnectionActivity();
            }
        }

        @Override
        public void onConnectionTypeChanged(boolean wiFi) {
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dp must be assigned before initPresenter, which passes it to SplashPresenter.
        dp = ExApplication.getDataProvider();
        //Draw layout behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.splash_activity_layout);
        dp.initEngagement();
        initPresenter();
        // The login flow starts as soon as the layout is set, without waiting for onResume.
        presenter.fetchBaseUrlAndLogin(null);
        HockeyAppHelper.initializeCrashManager(this, dp.flavorConstants());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on each resume and unregistered in onPause, so it only
        // listens while the splash is in front.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //Retry loading after returning from a network error
        if (wasNetworkError) {
            wasNetworkError = false;
            // The presenter is rebuilt here if it is missing, so the retry cannot hit a null
            // presenter.
            if (presenter == null) {
                initPresenter();
            }
            presenter.fetchBaseUrlAndLogin(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public String getStatsName() {
        return "splash_page";
    }

    @Override
    public void startLoginActivity() {
        LoginActivity.relogin(this, LOGIN_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_ACTIVITY_REQUEST_CODE:
                // Any result other than RESULT_OK, including the user backing out of login, is
                // treated as a connection failure.
                if (resultCode == RESULT_OK) {
                    if (presenter == null) {
                        initPresenter();
                    }
                    presenter.afterSuccessfulLogin();
                } else {
                    showNoConnectionActivity();
                }
                break;
            case OPEN_X_REQUEST_CODE:
                // Whatever result the banner returns, the flow continues to the introduction or
                // the home page.
                openIntroducionAndHome();
                break;
        }
    }

    @Override
    public void reportNorvatorErrorEmptyOwners() {
        UError.reportNorvatorError(this, app.norvator.tv.norvator.stats.errors.Error.NO_OWNERS_CONFIGURED.getErrorCode(), null, dp);
    }

    @Override
    public void checkForceUpdate() {
        // When the check passes, control continues in openOpenxOrReminder.
        new ForceUpdatePresenter(dp).check(this, this::openOpenxOrReminder, ForceUpdateActivity.class, 1534761998);
    }

    /**
     * Checks if should show OpenX banner or open normally
     */
    private void openOpenxOrReminder() {
        // A launch that carries a data URI or a "notification" extra skips the banner and the
        // introduction. For example, a deep-link launch has a non-null endPage and goes straight
        // to OpenStartViewUtil.
        Uri endPage = getIntent().getDataString() != null ? Uri.parse(getIntent().getDataString()) : null;
        boolean isNotifications = getIntent().getExtras() != null && getIntent().getExtras().containsKey("notification");
        if (endPage == null && !isNotifications) {
            if (dp.flavorConstants().getFEATURE_SPLASH_OPEN_X_BANNER()) {
                Intent intent = new Intent(this, OpenXActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivityForResult(intent, OPEN_X_REQUEST_CODE);
            } else {
                openIntroducionAndHome();
            }
        } else {
            new OpenStartViewUtil(getIntent(), this, ExApplication.getDataProvider()).openView();
        }
    }

    /**
     * Checks is intro allowed and then show home page
     */
    private void openIntroducionAndHome() {

        // Because of the short-circuit, the shared preferences are consulted only when the
        // introduction feature is on.
        if (dp.flavorConstants().getFEATURE_INTRODUCTION() && dp.sharedPrefs().handleShowIntroduction()) {
            //Back stack
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            Intent intentHome = new Intent(this, AbstractHomeActivity.getHomePage());
            Intent intentIntro = new Intent(this, IntroductionActivity.class);

            // Home is added first, so it sits below the introduction in the back stack and
            // pressing back from the introduction lands on home.
            taskStackBuilder.addNextIntent(intentHome);
            taskStackBuilder.addNextIntent(intentIntro);

            taskStackBuilder.startActivities();
            // Finishing keeps the splash out of the back stack on both branches.
            finish();
        } else {
            Intent intent = new Intent(this, AbstractHomeActivity.getHomePage());
            startActivity(intent);
            finish();
        }
    }

    private void initPresenter() {
        presenter = new SplashPresenter(this, dp, getDestroyEvent());
    }

    private void showNoConnectionActivity() {
        // Nothing happens while the splash is finishing, so the no-connection screen is not
        // launched after the splash has already moved on.
        if (!isFinishing()) {
            wasNetworkError = true;
            NoConnectionActivity.start(SplashActivity.this);
        }
    }
}
