/*
 * Starts PlayerDetailsActivity above the home page in a rebuilt task and then closes itself, so
 * Back from the player lands on home. TaskStackBuilder.startActivities replaces the current task
 * with the two intents in order.
 */
package app.norvator.tv.norvator.playback.chromecast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;

import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;

public class PhantomPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The home activity class is chosen at runtime by AbstractHomeActivity.getHomePage().
        Intent parentIntent = new Intent(this, AbstractHomeActivity.getHomePage());
        Intent actualIntent = new Intent(this, PlayerDetailsActivity.class);
        stackBuilder.addNextIntent(parentIntent);
        stackBuilder.addNextIntent(actualIntent);
        stackBuilder.startActivities();

        // Finishing at once keeps this activity, which sets no content view, from staying on the
        // stack.
        finish();
    }
}
