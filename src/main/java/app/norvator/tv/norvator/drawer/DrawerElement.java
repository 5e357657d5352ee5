/*
 * Contract for one drawer menu row: its kind, label, target activity class, selection and category
 * flags, stats event name and launch extras.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;

public interface DrawerElement {
    enum ElementType {
        LABEL,
        ACTIVITY,
        LOGOUT,
        DIVIDER,
        SELFCARE,
    }

    String getName();

    ElementType getType();

    Class<? extends Activity> getDrawerClassName();

    boolean isCategoryItem();

    boolean isSelected();

    String getStatsEventName();

    Bundle getExtras();
}
