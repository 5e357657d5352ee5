package app.norvator.tv.norvator.login.login_types.sso;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.SsoLoginActivityBinding;
import app.norvator.tv.norvator.ds.engagement.AnalyticsConstants;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.login.base.BaseLoginActions;
import app.norvator.tv.norvator.login.base.BaseLoginChallengeHandler;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

/**
 * Single sign-on login. The sign-in page of the outside SSO service is shown in a web view; when
 * it redirects with a "code" query parameter, that code is paired as an oauthcode through
 * dp.paringTransaction(), and the screen closes like the other login types (BaseLoginActions).
 * The page is the EXTRA_SSO_URL extra when given, else SSO_PATH under the flavour's server URL.
 */
public class SSOLoginActivity extends ToolbarActivity {

    public static final String EXTRA_SSO_URL = "SSOLoginActivity.extra_sso_url";
    static final String SSO_PATH = "sso";
    private static final String PARAM_CODE = "code";
    private static final String PARAM_ERROR = "error";

    private final ObservableBoolean isLoading = new ObservableBoolean(true);
    private SsoLoginActivityBinding binding;
    private BaseLoginActions activityActions;
    private BaseLoginChallengeHandler challengeHandler;
    private DPi dp;
    private String ssoUrl;
    /**
     * Set once a code is sent, so a page that redirects twice does not pair twice.
     */
    private boolean isPairing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.sso_login_activity, null, false);
        setup(R.string.login_method_sso, binding.getRoot());
        binding.setIsLoading(isLoading);

        initActivityActions();
        // "badcode" and "baduser" are shown here and the sign-in page is offered again; other
        // errors close the screen with the pair error.
        challengeHandler = new BaseLoginChallengeHandler(dp, activityActions, pairHash -> {
            if ("badcode".equals(pairHash.getError()) || "baduser".equals(pairHash.getError())) {
                activityActions.showError();
                return true;
            }
            return false;
        });

        ssoUrl = getIntent().getStringExtra(EXTRA_SSO_URL);
        if (TextUtils.isEmpty(ssoUrl)) {
            ssoUrl = dp.flavorConstants().getKServerURL() + SSO_PATH;
        }
        initWebView();
        binding.ssoWebView.loadUrl(ssoUrl);
    }

    private void initActivityActions() {
        activityActions = new BaseLoginActions(this) {
            @Override
            public void showLoading(boolean show) {
                isLoading.set(show);
            }

            @Override
            public void showError() {
                isPairing = false;
                Toast.makeText(SSOLoginActivity.this, R.string.wrong_login_or_password, Toast.LENGTH_LONG).show();
                binding.ssoWebView.loadUrl(ssoUrl);
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        binding.ssoWebView.getSettings().setJavaScriptEnabled(true);
        binding.ssoWebView.getSettings().setDomStorageEnabled(true);
        binding.ssoWebView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isPairing) {
                    isLoading.set(false);
                }
            }
        });
    }

    /**
     * Returns true when the URL ends the sign-in: it carries the code, or the service's error.
     */
    private boolean handleRedirect(String url) {
        Uri uri = Uri.parse(url);
        // getQueryParameter throws on opaque URIs such as "mailto:".
        if (!uri.isHierarchical()) {
            return false;
        }
        String code = uri.getQueryParameter(PARAM_CODE);
        if (!TextUtils.isEmpty(code)) {
            login(code);
            return true;
        }
        // The service refused or the user cancelled: the login screen starts over.
        if (uri.getQueryParameter(PARAM_ERROR) != null) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }

    private void login(String code) {
        if (isPairing) return;
        isPairing = true;
        activityActions.showLoading(true);
        dp.paringTransaction()
          .getSSOPairHash(code, activityActions.isTablet())
          .compose(this::bindToActivity)
          .subscribe(pairHash -> challengeHandler.handleChallengeResponse(pairHash, 0),
                  throwable -> activityActions.showError());
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.one_frame_layout_static;
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back steps through the sign-in pages first.
     */
    @Override
    public void onBackPressed() {
        if (binding.ssoWebView.canGoBack()) {
            binding.ssoWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        binding.ssoWebView.destroy();
        super.onDestroy();
    }

    @Override
    public String getStatsName() {
        return AnalyticsConstants.SSO_LOGIN_PAGE;
    }
}
