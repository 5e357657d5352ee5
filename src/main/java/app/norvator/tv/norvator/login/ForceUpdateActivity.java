/*
 * Shows a blocking update screen whose button opens the app's store listing, and asks
 * ForceUpdatePresenter on every resume whether the update is still required. Once it is not, the
 * splash screen is started and this screen closes.
 */
package app.norvator.tv.norvator.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ForceUpdateActivityBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.login.splash.SplashActivity;

public class ForceUpdateActivity extends AppCompatActivity implements StatsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ForceUpdateActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.force_update_activity);
        // The market: scheme is handled by whatever store app is installed. When the user comes
        // back from the store, onResume runs the check again.
        binding.goBtn.setOnClickListener(v -> {
            String uriMarket = "com.example.tvapp";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uriMarket)));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check sits in onResume, not onCreate, so it is re-run after a visit to the store.
        // finish() removes this screen from the back stack, so Back from splash cannot return
        // here.
        if (!new ForceUpdatePresenter(ExApplication.getDataProvider()).forceUpdateNeeded(1534761998)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public String getStatsName() {
        return "force_update_page";
    }
}
