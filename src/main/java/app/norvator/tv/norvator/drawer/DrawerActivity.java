/*
 * Drawer entry that points at an AbstractDrawerActivity subclass to launch, with a display name,
 * icon resource, selection and category flags, a statistics event name, an optional extras bundle
 * and a lock-icon flag. Every constructor funnels into the seven-argument one. Overloads without
 * an icon pass ICON_NOT_NEEDED (0), and those without a lock flag pass false. getType always
 * reports ACTIVITY.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.DrawableRes;

public class DrawerActivity implements DrawerElement {

    /**
     * Zero is the marker for an entry built without an icon.
     */
    private static int ICON_NOT_NEEDED = 0;
    private final String mName;
    private final boolean mIsSelected;
    private final boolean mIsCategory;
    private final Class<? extends AbstractDrawerActivity> mClass;
    private final String mStatsName;
    @DrawableRes
    private final int mIconResources;
    /**
     * The default is overwritten by every constructor through the seven-argument one.
     */
    private boolean mShowLockIcon = false;

    /**
     * Stays null unless one of the extras-taking overloads sets it after delegating.
     */
    private Bundle mExtras;

    public DrawerActivity(String name, @DrawableRes int resources, Class<? extends AbstractDrawerActivity> clazz, boolean isSelected, boolean isCategory, String statsName, boolean showLockIcon) {
        mName = name;
        mClass = clazz;
        mIsSelected = isSelected;
        mIsCategory = isCategory;
        mStatsName = statsName;
        mIconResources = resources;
        mShowLockIcon = showLockIcon;
    }

    public DrawerActivity(String name, @DrawableRes int resources, Class<? extends AbstractDrawerActivity> clazz, boolean isSelected, boolean isCategory, String statsName, Bundle extras, boolean showLockIcon) {
        this(name, resources, clazz, isSelected, isCategory, statsName, showLockIcon);
        this.mExtras = extras;
    }

    /**
     * Same as the previous overload but with the lock icon off.
     */
    public DrawerActivity(String name, @DrawableRes int resources, Class<? extends AbstractDrawerActivity> clazz, boolean isSelected, boolean isCategory, String statsName, Bundle extras) {
        this(name, resources, clazz, isSelected, isCategory, statsName, false);
        this.mExtras = extras;
    }


    public DrawerActivity(String name, Class<? extends AbstractDrawerActivity> clazz, boolean isSelected, boolean isCategory, String statsName) {
        this(name, ICON_NOT_NEEDED, clazz, isSelected, isCategory, statsName, false);
    }

    public DrawerActivity(String name, Class<? extends AbstractDrawerActivity> clazz, boolean isSelected, boolean isCategory, String statsName, Bundle extras) {
        this(name, ICON_NOT_NEEDED, clazz, isSelected, isCategory, statsName, false);
        this.mExtras = extras;
    }

    public DrawerActivity(String name, @DrawableRes int resources, Class<? extends AbstractDrawerActivity> clazz, boolean isSelected, boolean isCategory, String statsName) {
        this(name, resources, clazz, isSelected, isCategory, statsName, false);
    }

    @Override
    public boolean isCategoryItem() {
        return mIsCategory;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public ElementType getType() {
        return ElementType.ACTIVITY;
    }

    /**
     * Returns the narrower AbstractDrawerActivity class through the wider Activity type the
     * interface requires.
     */
    @Override
    public Class<? extends Activity> getDrawerClassName() {
        return mClass;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public String getStatsEventName() {
        return mStatsName;
    }

    /**
     * Returns 0 when the entry was built by an overload without an icon.
     */
    @DrawableRes
    public int getIcon() {
        return mIconResources;
    }

    public boolean shouldShowLockIcon() {
        return mShowLockIcon;
    }
}
