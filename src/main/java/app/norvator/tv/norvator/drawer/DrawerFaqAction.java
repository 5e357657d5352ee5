/*
 * A drawer entry that opens WebPageActivity with the FAQ URL and the FAQ title in its extras. It
 * reports the SELFCARE type and the "selfcare_page" stats event, and it is never selected.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.webpage.WebPageActivity;

public class DrawerFaqAction implements DrawerElement {

    private final Bundle extras;
    private final String name;

    /**
     * Extras are built once here; pageTitle holds the string resource id, not the resolved text,
     * and a null uri is stored as is.
     */
    public DrawerFaqAction(String name, String uri) {
        this.extras = new Bundle();
        this.extras.putString("webPageUrl", uri);
        this.extras.putInt("pageTitle", R.string.tab_faq_name);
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
        // Because the type is neither LABEL nor LOGOUT, DrawerHandler treats a tap as navigation
        // and starts WebPageActivity with these extras.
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
