/*
 * Contract for a view that holds content and a progress indicator and shows one of the two.
 */
package app.norvator.tv.norvator.base_for_views;

import android.support.annotation.AnimRes;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Switches between content and progress views
 */

public interface Switcher {

	void setContentView(@LayoutRes int layout);

	void setContentView(View view);

	void addContentView(@LayoutRes int layout);

	void addContentView(View v);

	View getContentView();

	/**
	 * The boolean variants choose whether the switch is animated.
	 */
	void showContent(boolean animate);

	void showContent();

	void showProgress();

	void showProgress(boolean animate);

	void setCustomAnimation(@AnimRes int enter, @AnimRes int exit);

	boolean isContentDisplayed();

	boolean isProgressDisplayed();


}
