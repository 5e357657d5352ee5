/*
 * Binds a six-view drawer row to a DrawerViewModel and a DrawerAdapter, turning the model's flags
 * into text, visibility, background and icon settings. Setters and invalidateAll record what
 * changed as bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under a lock and pushes only the affected values onto the views. The model's enabled
 * flag decides whether its name goes into the checkable title or into the separator. Its activity,
 * log-out and divider flags decide which of title, separator, divider, icon and lock are shown,
 * and title check changes go to whatever adapter is set when they fire.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.drawer.CheckedTextView;
import app.norvator.tv.norvator.drawer.DrawerAdapter;
import app.norvator.tv.norvator.drawer.DrawerViewModel;
import app.norvator.tv.norvator.ds.BindingUtils;

/**
 * Implements the callback listener interface so that check changes on the title come back through
 * _internalCallbackOnCheckedChanged with source id 1.
 */
public class DrawerListElementBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout drawerListElement;
    @NonNull
    public final CheckedTextView drawerListElementTitle;
    @NonNull
    public final TextView drawerListSeparator;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView lock;
    @Nullable
    private DrawerViewModel mElement;
    @Nullable
    private DrawerAdapter mAdapter;
    /**
     * Created once in the constructor and attached to the title in executeBindings only on a full
     * rebind.
     */
    @Nullable
    private final CheckedTextView.OnCheckedChangeListener mCallback3;

    public DrawerListElementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The slots follow layout position: 0 is the row layout, 1 the separator, 2 the divider, 3
        // the icon, 4 the title and 5 the lock; each view's tag is cleared once it is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[2];
        this.divider.setTag(null);
        this.drawerListElement = (RelativeLayout) bindings[0];
        this.drawerListElement.setTag(null);
        this.drawerListElementTitle = (CheckedTextView) bindings[4];
        this.drawerListElementTitle.setTag(null);
        this.drawerListSeparator = (TextView) bindings[1];
        this.drawerListSeparator.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.lock = (ImageView) bindings[5];
        this.lock.setTag(null);
        setRootTag(root);
        // Source id 1 is passed back as sourceId when the title's checked state changes.
        mCallback3 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 1);
        // Sets bit 0x4 so the first executeBindings runs every block, including the one that
        // attaches the title listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the all-ones starting value;
                // executeBindings treats 0x4 like the element bit through its 0x5 mask and also as
                // the listener bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; no nested bindings are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 and 1 are the same ids the two setters pass to notifyPropertyChanged. Other ids
        // return false so the caller learns the variable does not belong to this layout, and a
        // value of the wrong type fails the cast.
        if (35 == variableId) {
            setElement((DrawerViewModel) variable);
        }
        else if (1 == variableId) {
            setAdapter((DrawerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setElement(@Nullable DrawerViewModel Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x1 marks an element change, which the 0x5 mask in executeBindings picks up.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public DrawerViewModel getElement() {
        return mElement;
    }
    public void setAdapter(@Nullable DrawerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x2 alone triggers no view update, because the check callback reads mAdapter at
            // the moment it fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public DrawerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes a count of 0), so there is
        // never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int elementIcon = 0;
        java.lang.String elementName = null;
        boolean elementShowIcon = false;
        boolean elementShowLockIcon = false;
        boolean elementIsEnabled = false;
        boolean elementIsLogOutItem = false;
        boolean elementIsActivity = false;
        app.norvator.tv.norvator.drawer.DrawerViewModel element = mElement;
        boolean elementIsDivider = false;
        boolean elementIsNotDivider = false;
        boolean logOutItemOrActivity = false;
        boolean activityOrLogOutItem = false;
        boolean titleVisible = false;
        boolean separatorVisible = false;
        app.norvator.tv.norvator.drawer.DrawerAdapter adapter = mAdapter;
        boolean showIconOnActivity = false;
        boolean showLockIconOnActivity = false;
        android.graphics.drawable.Drawable drawerListElementAndroidBackgroundDrawableDrawerCategorySelectorDrawerListElementAndroidBackgroundDrawableRippleSelector = null;
        java.lang.String stringDrawerListElementTitleDrawerListElementTitleValue = null;
        java.lang.String stringDrawerListSeparatorDrawerListElementTitleValue = null;

        // A null element leaves every flag false and the icon at 0, and those defaults are still
        // pushed to the views below.
        if ((dirtyFlags & 0x5L) != 0) {
            if (element != null) {
                // read element.showIcon()
                elementShowIcon = element.showIcon();
                // read element.isLogOutItem
                elementIsLogOutItem = element.isLogOutItem;
                // read element.showLockIcon
                elementShowLockIcon = element.showLockIcon;
                // read element.isActivity
                elementIsActivity = element.isActivity;
                // read element.isDivider
                elementIsDivider = element.isDivider;
                // read element.isEnabled
                elementIsEnabled = element.isEnabled;
                // read element.icon
                elementIcon = element.icon;
            }
            // These bits record which branch of each flag was taken; later blocks test 0x40 or
            // 0x8000 before reading the name and 0x8 before computing elementIsNotDivider.
            if((dirtyFlags & 0x5L) != 0) {
                if(elementShowIcon) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(elementIsLogOutItem) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(elementShowLockIcon) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(elementIsActivity) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(elementIsEnabled) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }
            // An enabled entry gets the ripple background; a disabled one gets the category
            // selector.
            drawerListElementAndroidBackgroundDrawableDrawerCategorySelectorDrawerListElementAndroidBackgroundDrawableRippleSelector = elementIsEnabled ?  getDrawableFromResource(drawerListElement, R.drawable.ripple_selector) : getDrawableFromResource(drawerListElement, R.drawable.drawer_category_selector);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Icon and lock appear only on activity entries, e.g. showIcon() true with isActivity
            // false leaves the icon hidden. The two "or" values are the same condition, kept under
            // separate names.
            showIconOnActivity = elementShowIcon ? elementIsActivity : false;
            logOutItemOrActivity = elementIsLogOutItem ? true : elementIsActivity;
            activityOrLogOutItem = elementIsActivity ? true : elementIsLogOutItem;
            showLockIconOnActivity = elementShowLockIcon ? elementIsActivity : false;
            if((dirtyFlags & 0x5L) != 0) {
                if(logOutItemOrActivity) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(activityOrLogOutItem) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // 0x40 is set for enabled entries and 0x8000 for disabled ones, so the name is read on
        // every element pass with a non-null element.
        if ((dirtyFlags & 0x8040L) != 0 && element != null) {
            // read element.name
            elementName = element.name;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Enabled entries show the name in the title and clear the separator text; disabled
            // ones do the reverse, so a disabled plain entry shows its name as a separator above
            // an empty title.
            stringDrawerListElementTitleDrawerListElementTitleValue = elementIsEnabled ? elementName : "";
            stringDrawerListSeparatorDrawerListElementTitleValue = elementIsEnabled ? "" : elementName;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Needed only when the entry is neither activity nor log-out (bit 0x8), because
            // otherwise the title is visible regardless.
            elementIsNotDivider = !elementIsDivider;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // the separator shows only for plain, non-divider entries
            separatorVisible = !(activityOrLogOutItem ? true : elementIsDivider);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: a divider that is neither activity nor log-out hides its title, while a
            // divider flagged as an activity keeps it visible.
            titleVisible = logOutItemOrActivity ? true : elementIsNotDivider;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null element the divider is hidden, the category background is used, and the
            // title is visible with empty text.
            divider.setVisibility(BindingUtils.convertBooleanToVisibility(elementIsDivider));
            ViewBindingAdapter.setBackground(this.drawerListElement, drawerListElementAndroidBackgroundDrawableDrawerCategorySelectorDrawerListElementAndroidBackgroundDrawableRippleSelector);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.drawerListElementTitle, stringDrawerListElementTitleDrawerListElementTitleValue);
            this.drawerListElementTitle.setVisibility(BindingUtils.convertBooleanToVisibility(titleVisible));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.drawerListSeparator, stringDrawerListSeparatorDrawerListElementTitleValue);
            this.drawerListSeparator.setVisibility(BindingUtils.convertBooleanToVisibility(separatorVisible));
            app.norvator.tv.norvator.ds.BindingUtils.setImageResource(this.icon, elementIcon);
            this.icon.setVisibility(BindingUtils.convertBooleanToVisibility(showIconOnActivity));
            this.lock.setVisibility(BindingUtils.convertBooleanToVisibility(showLockIconOnActivity));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind; replacing the element does not reattach it.
            this.drawerListElementTitle.setOnCheckedChangeListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // adapter
        app.norvator.tv.norvator.drawer.DrawerAdapter adapter = mAdapter;
        // adapter != null
        boolean adapterJavaLangObjectNull = false;

        // The adapter is read once into a local; if none is set, the check change is dropped.
        // callbackArg_0 is the title view and callbackArg_1 its new checked state.
        adapterJavaLangObjectNull = (adapter) != (null);
        if (adapterJavaLangObjectNull) {
            adapter.setChecked(callbackArg_0, callbackArg_1);
        }
    }

    @NonNull
    public static DrawerListElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DrawerListElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DrawerListElementBinding) DataBindingUtil.inflate(inflater, R.layout.drawer_list_element, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static DrawerListElementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DrawerListElementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.drawer_list_element, null, false), bindingComponent);
    }

    @NonNull
    public static DrawerListElementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DrawerListElementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from drawer_list_element by throwing a RuntimeException
        // that carries the tag it found.
        if (!"layout/drawer_list_element_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerListElementBinding(bindingComponent, view);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
