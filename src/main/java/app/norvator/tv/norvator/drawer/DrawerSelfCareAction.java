/*
 * Describes the drawer's self-care entry, which opens WebPageActivity with a bundle built once in
 * the constructor. It is never selected and never a category, and its SELFCARE type is one that
 * DrawerViewModel counts as enabled.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.webpage.WebPageActivity;

public class DrawerSelfCareAction implements DrawerElement {

    /**
     * Each instance holds one bundle, and getExtras returns this same object, so changes a caller
     * makes to it stay for later reads.
     */
    private final Bundle extras = new Bundle();
    private final String name;

    public DrawerSelfCareAction(String name, String url) {
        extras.putString("webPageUrl", url);
        // The title goes in as an int string resource id under pageTitle, not as text, next to the
        // URL under webPageUrl.
        extras.putInt("pageTitle", R.string.tab_self_care_name);
        this.name = name;
    }

    @Override
    public boolean isCategoryItem() {
        return false;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ElementType getType() {
        return ElementType.SELFCARE;
    }

    @Override
    public Class<? extends Activity> getDrawerClassName() {
        return WebPageActivity.class;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public String getStatsEventName() {
        return "selfcare_page";
    }
}
