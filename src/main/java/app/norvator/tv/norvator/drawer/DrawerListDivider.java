/*
 * Acts as a drawer entry that only marks a separator. It reports the DIVIDER type and gives no
 * name, extras, target activity or stats event, and it is never a category or selected, so
 * DrawerViewModel treats it as disabled.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;

public class DrawerListDivider implements DrawerElement {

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
        return null;
    }

    @Override
    public ElementType getType() {
        return ElementType.DIVIDER;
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
