/*
 * Describes the drawer's log-out entry. Its type is LOGOUT, its target is LoginActivity and it
 * carries no extras. Its label and selected state are fixed by the constructor, and choosing it is
 * reported under the stats event name "select_logout".
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;

import app.norvator.tv.norvator.login.LoginActivity;

class DrawerLogOutAction implements DrawerElement {

    private final String name;
    private final boolean selected;

    /**
     * Both values are stored as given, and a null name is not rejected.
     */
    public DrawerLogOutAction(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    @Override
    public boolean isCategoryItem() {
        return false;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ElementType getType() {
        return ElementType.LOGOUT;
    }

    @Override
    public Class<? extends Activity> getDrawerClassName() {
        return LoginActivity.class;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getStatsEventName() {
        return "select_logout";
    }
}
