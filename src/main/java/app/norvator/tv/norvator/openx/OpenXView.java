/*
 * Shows ads in a WebView: it looks up an ad zone id for an AdType, then loads HTML whose scripts
 * fetch banners from the delivery host given by the server params. The HTML is either one banner
 * or a jQuery Owl Carousel built from several hidden banner slots. startLoadAd asks the data
 * provider for the zone id, and the subscription ends early once onDetachedFromWindow completes
 * onEndEmitter. onAdIdRetrieved sets up JavaScript and registers the view as the "android" bridge;
 * onData collects script output into mData, which onPageFinished checks to call onAdLoaded or
 * onAdError. scaleView sizes the layout from the screen width and does not depend on loading.
 */
package app.norvator.tv.norvator.openx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.webpage.WebPageActivity;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class OpenXView extends WebView {

    /**
     * Set by init in every constructor; supplies the zone id lookup and the server params
     * (delivery host, banner slot count).
     */
    private DPi dataProvider;
    /**
     * Text collected from the page through onData. It is reset to empty before each load, and
     * onPageFinished reads it on the UI thread while bridge calls write it from WebView's
     * JavaScript thread.
     */
    private volatile String mData = "";
    /**
     * mAdType and mOptionalData keep the last request so that a repeated identical request does
     * nothing.
     */
    private AdType mAdType;
    OpenXCallback mCallback;
    private String mOptionalData;
    /**
     * Completing this emitter ends the Maybe passed to takeUntil, which disposes the pending zone
     * id lookup; it stays null until the first lookup starts.
     */
    private MaybeEmitter<Object> onEndEmitter;

    public OpenXView(Context context) {
        super(context);
        init();
    }

    public OpenXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenXView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dataProvider = ExApplication.getDataProvider();
    }

    /**
     * Completing the emitter after detach stops a late zone id result from loading an ad into a
     * view that has left the window; only the latest lookup's emitter is held.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onEndEmitter != null) {
            onEndEmitter.onSuccess(true);
        }
    }

    /**
     * Replaces mCallback even when the request below is skipped as a duplicate, so a repeated call
     * moves later results to the new callback.
     */
    public void startLoadAd(final AdType adType, final OpenXCallback callback) {
        mCallback = callback;
        startLoadAd(adType, null, callback);
    }

    /**
     * Null-safe string equality in which two nulls count as equal.
     */
    private boolean areEqual(String s1, String s2) {
        return (s1 == null && s2 == null) || (s1 != null && s2 != null && s1.equals(s2));
    }

    /**
     * A new lookup starts only when the type or the optional data changes; calling twice with the
     * same type and null optional data runs one lookup.
     */
    public void startLoadAd(final AdType adType, String optionalData, final OpenXCallback callback) {
        if (mAdType == null || !mAdType.equals(adType) || !areEqual(mOptionalData, optionalData)) {
            mAdType = adType;
            mCallback = callback;
            mOptionalData = optionalData;
            // The orientation picks which parameter of the AdType is sent to the zone lookup.
            boolean land = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            dataProvider.adZoneTransaction().getAdZoneId(adType.getParameter(land))
                    .takeUntil(Maybe.create(e -> onEndEmitter = e))
                    .subscribe(results -> {
                        // The text "-1" means no zone exists, and it takes the same error path as
                        // a failed lookup.
                        if (!results.equals("-1")) {
                            onAdIdRetrieved(results, adType);
                        } else {
                            onAdIdRetrieved(null, null);
                        }

                    }, throwable -> onAdIdRetrieved(null, null));
        }
    }

    /**
     * A null id, or a missing context, reports onAdError if a callback is set; otherwise this
     * prepares the WebView and loads the built page.
     */
    private void onAdIdRetrieved(String id, AdType adType) {
        if (getContext() != null && id != null) {
            Log.d(getClass().getSimpleName(), "Ad ID retrieved! " + id + "  adtype " + adType.getSource() + " optionalData " + mOptionalData);
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            getSettings().setJavaScriptEnabled(true);
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            // Lets page scripts call android.onData, which the resource hook below depends on.
            addJavascriptInterface(this, "android");
            // Clearing mData here stops output from a previous ad from counting as success for
            // this one.
            mData = "";

            // The two flags come from mAdType. A type that is not a full-screen banner gets the
            // carousel page, and a full-screen type gets the single banner page.
            String adBody = getAdBody(getContext(), id, adType.getSource(), mOptionalData, mAdType.isNotFullScreenBanner(), mAdType.isNormalSizeBanner());
            // The asset base URL lets the relative jquery and owlcarousel paths in the page
            // resolve to files bundled with the app.
            loadDataWithBaseURL("file:///android_asset/openx", adBody, "text/html", "UTF-8", null);

            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(getContext(), WebPageActivity.class);
                    intent.putExtra("webPageUrl", url);
                    intent.putExtra("ShouldHandleByOpenX", url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    getContext().startActivity(intent);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mCallback != null) {
                        if (mData != null && mData.contains("bannerid")) {
                            mCallback.onAdLoaded();
                        } else {
                            mCallback.onAdError();
                        }
                    }
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    loadUrl("javascript:android.onData(getDocumentMaxUsed())");
                }
            });
        } else if (mCallback != null) {
            mCallback.onAdError();
        }
    }


    @JavascriptInterface
    public synchronized void onData(String data) {
        mData += data;
    }

    /**
     * Banner types get a height from the width and the proportion resources, while full-screen
     * types get -1 for both sides. Example: a width of 1080 in portrait with a normal banner uses
     * factor 1; with a 4 by 1 proportion the height is 1080*1/4 = 270.
     */
    public void scaleView(final AdType adType, final Context context) {

        int width = getWidth(context);
        int height;
        if (adType == null || adType.isNotFullScreenBanner()) {
            int usedBannerWidth = adType == null || adType.isNormalSizeBanner() ? getResources().getInteger(R.integer.banner_proportion_width) :getResources().getInteger(R.integer.banner_small_proportion_width);
            int usedBannerHeight = adType == null || adType.isNormalSizeBanner() ? getResources().getInteger(R.integer.banner_proportion_height) :  getResources().getInteger(R.integer.banner_small_proportion_height);
            int croppingWidthFactor;
            if(adType != null && !adType.isNormalSizeBanner())
            {
                croppingWidthFactor = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2;
            }
            else
            {
                croppingWidthFactor = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
            }
            // Division by the factor happens first in integer arithmetic. In landscape the factor
            // halves the width for normal banners and quarters it for small banners.
            height = (width/croppingWidthFactor) * usedBannerHeight / usedBannerWidth;
        } else {
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
            width = -1;
            height = -1;
        }
        // The width is written only for the full-screen case, so banners keep the width from their
        // layout. A view without layout params throws here and is only logged.
        try {
            this.getLayoutParams().height = height;
            if(width == -1)
                this.getLayoutParams().width = width;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String getAdBody(Context context, String addId, String source, String optionalData, boolean isCarousel, boolean isNormalSizeBanner) {
        String addBody;
        // The underscore prefix joins the optional data onto the source parameter; source "abc"
        // with optional data "x" sends source=abc_x.
        if(optionalData != null && !optionalData.isEmpty())
            optionalData = "_" + optionalData;
        if (!isCarousel) {
            addBody = getSimplifiedAddBody(addId, source, optionalData);
        } else {
            boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int width = getWidth(context);
            int padding;
            // Normal banners get a quarter of the width as padding in landscape and none in
            // portrait, while small banners always get a quarter. The carousel script uses this
            // padding only for normal banners.
            if(isNormalSizeBanner) {
                if (land) {
                    padding = width / 4;

                } else {
                    padding = 0;
                }
            } else {
                if (land) {
                    padding = width / 4;
                } else {
                    padding = width / 4;
                }
            }
            // The number of visible carousel items is 1 for normal banners, 2 for small banners in
            // portrait and 4 for small banners in landscape.
            int itemCount = 1;
            if(!isNormalSizeBanner) // small banners always in pairs
                itemCount *= 2;
            if(!isNormalSizeBanner && land) {
                itemCount *= 2;
            }
            itemCount = !isNormalSizeBanner ? itemCount : 1;
            // The visible .owl-carousel div starts empty. createSlider clones every banner image
            // from the hidden .temp div three times into it and rebuilds the carousel on document
            // ready and on each window resize. Autoplay and centering are on only for normal
            // banners.
            addBody = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +
                    "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                    "<head>\n" +
                    "<link rel=\"stylesheet\" href=\"owlcarousel/owl.carousel.min.css\">\n" +
                    "<link rel=\"stylesheet\" href=\"owlcarousel/owl.theme.default.min.css\">\n" +
                    "<script src=\"jquery.min.js\"></script>\n" +
                    "<script src=\"owlcarousel/owl.carousel.min.js\"></script>\n" +
                    "\n" +
                    "<script>\n" +
                    "\n" +
                    "function getDocumentMaxUsed(){\n" +
                    "return document.MAX_used\n" +
                    "}\n" +
                    "\n" +
                    "function createSlider() {\n" +
                    "    if ($('.owl-carousel').data('owlCarousel')) {\n" +
                    "        $('.owl-carousel').data('owlCarousel').destroy();\n" +
                    "        carousel = null\n" +
                    "    }\n" +
                    "    $('.owl-carousel').empty()\n" +
                    "    var copyBanners = function() {\n" +
                    "        $(\".temp .openx center>img\").each(function(){ $(this).parent().parent().clone().appendTo('.owl-carousel'); })    //clone banners without links\n" +
                    "        $(\".temp .openx center>a img\").each(function(){ $(this).parent().parent().parent().clone().appendTo('.owl-carousel');  })  //clone banners with links\n" +
                    "    };\n" +
                    "    copyBanners();\n" +
                    "    copyBanners();\n" +
                    "    copyBanners();\n" +
                    "    \n" +
                    " carousel = $('.owl-carousel').owlCarousel({\n" +
                    "    stagePadding:"+ (!isNormalSizeBanner ? 0 : Utils.pxToDp(padding))  + "," +
                    "    loop:"+ (true) + ",\n" +
                    "    margin:3,\n" +
                    "    nav:false,\n" +
                    "center:"+ (isNormalSizeBanner) +",\n" +
                    "dots:false,\n" +
                    "autoplay:"+ (isNormalSizeBanner) + ",\n" +
                    "smartSpeed:1000,\n" +
                    "autoplayTimeout:5000, \n" +
                    "    responsive:{\n" +
                    "        0:{\n" +
                    "            items:"+itemCount+" },\n" +
                    "        600:{\n" +
                    "           items:"+itemCount+" },\n" +
                    "        1000:{\n" +
                    "             items:"+itemCount+" }\n" +
                    "    }\n" +
                    "});\n" +
                    "}\n" +
                    "\n" +
                    "$(document).ready(function(){\n" +
                    "    createSlider()\n" +
                    "});\n" +
                    "$(window).resize(function(){\n" +
                    "    createSlider()\n" +
                    "});\n" +
                    "\n" +
                    "</script>  <meta name=\"viewport\" content=\"width=device-width, height=device-height, initial-scale=1\" /><style type='text/css'>body { margin: 0; width: 100%; height:100%;}img { margin-left:auto; margin-right:auto; width: 100%; height: 100%;}</style>" +
                    "\n</head> <body>\n" +
                    "<div class=\"owl-carousel\"></div>" +
                    "<div class=\"temp\" style='display:none'>";
            // The same slot markup is repeated getMaxBanners times. From the second slot on, each
            // script can pass the ids already in document.MAX_used as exclude.
            String banner = getBanner(addId, source, optionalData);
            for (int i = 0; i < dataProvider.serverParams().getMaxBanners(); i++) {
                addBody += banner;
            }
            addBody += ("</div>\n" +
                    "</body></html>");
        }
        return addBody;
    }

    /**
     * Each slot writes a script tag pointing to ajs.php on the configured host, with the zone id,
     * a random cache buster and the optional source. Splitting "scr"+"ipt" keeps the HTML parser
     * from ending the inline script early.
     */
    private String getBanner(String addId, String source, String optionalData) {
        return " <div class=\"openx\" >" +
                "<script type=\"text/javascript\">" +
                "function getDocumentMaxUsed(){\n" +
                "return document.MAX_used\n" +
                "}" +
                " /*document.ontouchmove=function(event){   //no bouncing!" +
                "     event.preventDefault();" +
                "    }*/" +
                " var m3_u = 'https://" + dataProvider.serverParams().getOpenXHost() + "/www/delivery/ajs.php';" +
                " var m3_r = Math.floor(Math.random()*99999999999);" +
                " var zoneId = \'" + addId + "\';" +
                " if (!document.MAX_used) document.MAX_used = ',';" +
                " document.write(\"<center>\");" +
                " document.write (\"<scr\"+\"ipt type='text/javascript' src='\"+m3_u);" +
                " document.write (\"?zoneid=\"+zoneId+\"&amp;charset=UTF-8&amp;withtext=0&amp;block=1\");" +
                " document.write ('&amp;cb=' + m3_r);" +
                " if (document.MAX_used != ',') document.write (\"&amp;exclude=\" + document.MAX_used);" +
                " document.write ('" + (source != null ? "&amp;source=" + source + (optionalData == null ? "" : optionalData) : "") + "&amp;charset=UTF-8');" +
                " document.write (\"&amp;loc=\" + escape(window.location));" +
                " if (document.referrer) document.write (\"&amp;referer=\" + escape(document.referrer));" +
                " if (document.context) document.write (\"&context=\" + escape(document.context));" +
                " if (document.mmm_fo) document.write (\"&amp;mmm_fo=1\");" +
                " document.write (\"'><\\/scr\"+\"ipt><\\/center>\");" +
                "</script>" +
                "</div>";
    }


    /**
     * A single banner slot with the same body and image styles but no jQuery or carousel, used for
     * full-screen types.
     */
    private String getSimplifiedAddBody(String addId, String source, String optionalData) {
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "   <head>\n" +
                "      <meta name=\"viewport\" content=\"width=device-width, height=device-height, initial-scale=1\" />\n" +
                "      <style type='text/css'>body { margin: 0; width: 100%; height:100%;}img { margin-left:auto; margin-right:auto; width: 100%; height: 100%}</style>\n" +
                "   </head>\n" +
                "   <body>\n" +
                getBanner(addId, source, optionalData) +
                "   </body>\n" +
                "</html>";
    }

    /**
     * Returns the view with id open_x_1 from the inflated layout, which still has the LinearLayout
     * as its parent. Any failure during inflation is logged and gives null.
     */
    public static OpenXView getOpenxView(Context context) {
        OpenXView openXView = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.open_x_two_banners_view, null);
            openXView = (OpenXView) adView.findViewById(R.id.open_x_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openXView;
    }
    /**
     * Subtracts twice the content margin plus four times the small-banner padding from the display
     * width. Example: 1080 with a margin of 16 and a padding of 8 gives 1080 - (32 + 32) = 1016.
     */
    private static int getWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int margin = (int) context.getResources().getDimension(R.dimen.default_content_margin_with_banners) * 2;
        int padding = (int) context.getResources().getDimension(R.dimen.default_content_padding_small_banner) * 2;
        int paddingSmallBanner = (int) context.getResources().getDimension(R.dimen.default_content_padding_small_banner) * 2;
        int innerMargin =  padding + paddingSmallBanner;
        width -= (margin + innerMargin );
        return width;
    }

    /**
     * onPageFinished calls one of these two methods each time a page finishes, and onAdError is
     * also called when no zone id is found.
     */
    public interface OpenXCallback {
        void onAdLoaded();

        void onAdError();
    }
}
