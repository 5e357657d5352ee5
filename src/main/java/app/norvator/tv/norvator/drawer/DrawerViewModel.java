/*
 * Flattens one DrawerElement into public fields that a drawer row can read without checking the
 * element's type. The constructor derives every flag once, so later changes to the element are not
 * reflected. An icon shows only when the feature flag was passed as true and the element supplied
 * a non-zero drawable.
 */
package app.norvator.tv.norvator.drawer;

import android.support.annotation.DrawableRes;

public class DrawerViewModel {
    public String name;
    public boolean isSelected;
    public boolean isCategory;
    public boolean isActivity;
    public boolean isDivider;
    public boolean isLogOutItem;
    public boolean isEnabled;
    @DrawableRes
    public int icon;
    public boolean showLockIcon;
    private boolean featureDrawerIcons;

    public DrawerViewModel(DrawerElement element, boolean featureDrawerIcons) {
        this.name = element.getName();
        this.isSelected = element.isSelected();
        this.isCategory = element.isCategoryItem();
        this.isActivity = element.getType() == DrawerElement.ElementType.ACTIVITY;
        this.isDivider = element.getType() == DrawerElement.ElementType.DIVIDER;
        this.isLogOutItem = element.getType() == DrawerElement.ElementType.LOGOUT;
        // Only ACTIVITY, LOGOUT and SELFCARE entries are enabled, so DIVIDER and any other type
        // come out disabled.
        this.isEnabled = element.getType() == DrawerElement.ElementType.ACTIVITY || element.getType() == DrawerElement.ElementType.LOGOUT || element.getType() == DrawerElement.ElementType.SELFCARE;
        // An element of type ACTIVITY must be a DrawerActivity, or this cast throws
        // ClassCastException. Other types get icon 0 and no lock icon.
        this.icon = isActivity ? ((DrawerActivity) element).getIcon() : 0;
        this.showLockIcon = isActivity ? ((DrawerActivity) element).shouldShowLockIcon() : false;
        this.featureDrawerIcons = featureDrawerIcons;
    }

    public boolean showIcon() {
        return featureDrawerIcons && icon != 0;
    }
}
