/*
 * Full-screen splash ad screen. onCreate binds the layout so it draws under the status bar, starts
 * loading the ad, schedules an automatic close after a delay from the flavor constants, and wires
 * the close button. A loaded ad replaces the logo with the web view and close button; a load error
 * or setup exception closes the screen. Every exit goes through closeActivity, which cancels the
 * pending timer, sets RESULT_OK and finishes without animation.
 */
package app.norvator.tv.norvator.openx;

import android.annotation.TargetApi;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.OpenXLayoutBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.models.AdType;

public class OpenXActivity extends AppCompatActivity implements StatsActivity {

    private final AdType adType = new AdType("splash");
    private final Handler handler = new Handler();
    /**
     * A single runnable instance lets removeCallbacks cancel exactly the posted close.
     */
    private final Runnable closeActivityRunnable = OpenXActivity.this::closeActivity;

    private OpenXLayoutBinding binding;

    private void initOpenX() {

        try {

            // Consumes move events so the ad content cannot scroll; other touch events still reach
            // the view.
            binding.openXWebView.setOnTouchListener(new BlockScrollListener());

            binding.openXWebView.startLoadAd(adType, new OpenXView.OpenXCallback() {
                @Override
                public void onAdError() {
                    closeActivity();
                }

                @Override
                public void onAdLoaded() {
                    binding.imageLogo.setVisibility(View.GONE);
                    binding.openXWebView.setVisibility(View.VISIBLE);
                    binding.openXCloseButton.setVisibility(View.VISIBLE);
                }
            });

        } catch (RuntimeException e) {
            // A runtime failure during setup closes the screen at once instead of leaving the logo
            // showing.
            e.printStackTrace();
            closeActivity();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.open_x_layout);
        // These flags let the layout draw behind the status bar while the bar stays visible. On
        // Lollipop and later the bar is also made transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initOpenX();

        // postDelayed takes milliseconds. The timer runs whether or not the ad loads, so a loaded
        // ad is shown only until it fires.
        handler.postDelayed(closeActivityRunnable, ExApplication.getFlavorConstants().getSPLASH_OPEN_X_BANNER_TIME());

        binding.setOnCloseListener(v -> closeActivity());

    }

    private void closeActivity() {
        handler.removeCallbacks(closeActivityRunnable);
        // RESULT_OK is set on every path (timeout, error, close button, back), so the caller
        // cannot tell them apart from the result code.
        setResult(RESULT_OK);
        finish();
        // Called right after finish, this disables the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer again for the case where the activity is destroyed without
        // closeActivity, so the runnable never runs on a destroyed activity.
        handler.removeCallbacks(closeActivityRunnable);
        binding.imageLogo.setImageDrawable(null);
        binding.unbind();
        super.onDestroy();
    }

    @Override
    public String getStatsName() {
        return "openx_page";
    }

    private static class BlockScrollListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true, consuming the event, only for ACTION_MOVE.
            return event.getAction() == MotionEvent.ACTION_MOVE;
        }
    }
}
