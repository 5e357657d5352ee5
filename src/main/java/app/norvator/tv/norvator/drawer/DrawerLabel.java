/*
 * A non-clickable section heading in the drawer that carries only its name. Its LABEL type makes
 * DrawerHandler ignore taps on it. It returns null for extras, target class and stats name, and is
 * never selected.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;

public class DrawerLabel implements DrawerElement {

    private final String mName;

    public DrawerLabel(String name) {
        this.mName = name;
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
        return mName;
    }

    @Override
    public ElementType getType() {
        return ElementType.LABEL;
    }

    @Override
    public Class<? extends Activity> getDrawerClassName() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public String getStatsEventName() {
        return null;
    }

}
