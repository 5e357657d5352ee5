/*
 * Builds a back stack with the home page under PlayerDetailsActivity and copies the incoming
 * extras onto the details intent. It starts both activities at once and then finishes itself, so
 * pressing back from details lands on the home page.
 */
package app.norvator.tv.norvator.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.norvator.tv.norvator.homepage.AbstractHomeActivity;

public class PlayerStarterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent[] intents = {new Intent(this, AbstractHomeActivity.getHomePage()),
                new Intent(this, PlayerDetailsActivity.class)};

        intents[0].addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        Log.i("PlayerStarterActivity", "redirecting to: " + intents[0].getComponent());

        intents[1].putExtras(intent);

        startActivities(intents);
        finish();
    }
}
