/*
 * Shows the activity_images_test layout and does nothing else: no state, no listeners, no logic.
 */
package app.norvator.tv.norvator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ImagesTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_test);
    }
}
