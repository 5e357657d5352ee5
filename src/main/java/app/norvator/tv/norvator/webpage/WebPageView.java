/*
 * A WebView for showing web pages with a custom user agent and JavaScript enabled. It loads either
 * a plain URL or a subscription URL sent with bearer-token and app-version headers. Both
 * constructors run initFields, which maps the back key to in-page history and installs Client.
 * When the first constructor gets true and its context is an Activity, each link the page
 * navigates to goes to OpenStartViewUtil and is reported as a banner click instead of loading in
 * the view.
 */
package app.norvator.tv.norvator.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.ds.models.SubscriptionElement;

import java.util.HashMap;
import java.util.Map;

public class WebPageView extends WebView {

    private static final String HEADER_KEY_TOKEN = "Authorization";
    private static final String HEADER_KEY_APP_VERSION = "X-App-Version";

    public WebPageView(Context ctx, boolean shouldHandleByOpenX) {
        super(ctx);
        initFields(ctx, shouldHandleByOpenX);
    }

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields(context, false);
    }

    private void initFields(Context ctx, boolean shouldHandleByOpenX) {
        getSettings().setUserAgentString(ExApplication.getFlavorConstants().getCUSTOM_UA());
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new Client(ctx, shouldHandleByOpenX));

        // Only key-down is handled, so the matching key-up cannot trigger a second goBack.
        // Returning false when there is no history lets the back key reach the host, for example
        // to close the screen.
        setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) v;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        break;
                }
            }
            return false;
        });

    }

    /**
     * Wide viewport plus overview mode zooms the page out to fit its width, and the zoom controls
     * let the user zoom back in. These settings are applied only on this path, not for
     * subscription loads.
     */
    public void setUrlToLoad(String url) {
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(true);
        loadUrl(url);
    }

    public void setSubscriptionToLoad(SubscriptionElement subscriptionElement) {
        Map<String, String> mExtraHeaders = new HashMap<>();
        // The token is sent as a bearer Authorization header, and the headers go with this request
        // as passed to loadUrl.
        mExtraHeaders.put(HEADER_KEY_TOKEN, "Bearer " + subscriptionElement.getToken());
        String versionName = "4.7.1-60cb325-201808201046";
        mExtraHeaders.put(HEADER_KEY_APP_VERSION, versionName);

        loadUrl(subscriptionElement.getUrl(), mExtraHeaders);
    }

    private static class Client extends WebViewClient {
        private final Context ctx;
        private boolean shouldHandleByOpenX = false;

        Client(Context ctx, boolean shouldHandleByOpenX) {
            this.ctx = ctx;
            this.shouldHandleByOpenX = shouldHandleByOpenX;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;

            // Both conditions are needed because the cast below requires an Activity. If either is
            // false the method returns false, so the WebView loads the URL itself.
            if ((ctx instanceof Activity) && shouldHandleByOpenX) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));

                OpenStartViewUtil openStartViewUtil = new OpenStartViewUtil(intent, (Activity) ctx, ExApplication.getDataProvider());
                openStartViewUtil.openView();
                ExApplication.getDataProvider().analytics().eventClickBanner(url);

                result = true;
            }

            return result;
        }
    }


}
