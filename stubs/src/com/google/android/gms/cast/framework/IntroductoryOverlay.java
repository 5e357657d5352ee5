// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the cast button's introductory overlay.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.view.MenuItem;

/**
 * The overlay that introduces the cast button. Here it draws nothing: show and remove do nothing,
 * and the dismissed listener is never called.
 */
public interface IntroductoryOverlay {

    void show();

    void remove();

    interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    class Builder {

        public Builder(Activity activity, MenuItem menuItem) {
        }

        public Builder setTitleText(String titleText) {
            return this;
        }

        public Builder setOverlayColor(int colorResId) {
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay() {
                @Override
                public void show() {
                }

                @Override
                public void remove() {
                }
            };
        }
    }
}
