/*
 * Binds one CheckableImageView, the root of its layout, to five values: a click Runnable, an
 * in-progress flag, a visibility flag, an icon and a checked state. Setters store the value, set a
 * bit in mDirtyFlags and request a rebind. executeBindings takes and clears the bits and updates
 * only the view properties whose bits are set. The view is disabled while in progress. The static
 * inflate and bind methods build instances after checking the root's layout tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class DetailSingleCheckButtonLayoutBinding extends ViewDataBinding  {

    /**
     * Null here means no included layouts and no id-bearing child views, so mapBindings maps just
     * the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final app.norvator.tv.norvator.common.ui.CheckableImageView mboundView0;
    // variables
    @Nullable
    private boolean mDetailActionButtonInProgress;
    @Nullable
    private Runnable mDetailActionButtonOnClick;
    @Nullable
    private boolean mDetailActionButtonVisibility;
    @Nullable
    private android.graphics.drawable.Drawable mDetailActionButtonIcon;
    @Nullable
    private boolean mDetailActionButtonChecked;

    /**
     * The 0 given to super registers no observable fields. invalidateAll then marks everything for
     * the first bind.
     */
    public DetailSingleCheckButtonLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (app.norvator.tv.norvator.common.ui.CheckableImageView) bindings[0];
        // Drops the layout tag once mapped; setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x20, a bit every mask in executeBindings contains, so one bind
     * updates all five view properties.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any setter bit or the full-refresh bit remains uncleared.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setDetailActionButtonOnClick((Runnable) variable);
        }
        else if (26 == variableId) {
            setDetailActionButtonInProgress((Boolean) variable);
        }
        else if (30 == variableId) {
            setDetailActionButtonVisibility((Boolean) variable);
        }
        else if (25 == variableId) {
            setDetailActionButtonIcon((Drawable) variable);
        }
        else if (24 == variableId) {
            setDetailActionButtonChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter stores the value, ORs its bit into mDirtyFlags under the lock, notifies
     * listeners with its id and requests a rebind. Repeated calls before the rebind keep only the
     * latest value.
     */
    public void setDetailActionButtonOnClick(@Nullable Runnable DetailActionButtonOnClick) {
        this.mDetailActionButtonOnClick = DetailActionButtonOnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public Runnable getDetailActionButtonOnClick() {
        return mDetailActionButtonOnClick;
    }
    public void setDetailActionButtonInProgress(boolean DetailActionButtonInProgress) {
        this.mDetailActionButtonInProgress = DetailActionButtonInProgress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public boolean getDetailActionButtonInProgress() {
        return mDetailActionButtonInProgress;
    }
    public void setDetailActionButtonVisibility(boolean DetailActionButtonVisibility) {
        this.mDetailActionButtonVisibility = DetailActionButtonVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public boolean getDetailActionButtonVisibility() {
        return mDetailActionButtonVisibility;
    }
    public void setDetailActionButtonIcon(@Nullable android.graphics.drawable.Drawable DetailActionButtonIcon) {
        this.mDetailActionButtonIcon = DetailActionButtonIcon;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public android.graphics.drawable.Drawable getDetailActionButtonIcon() {
        return mDetailActionButtonIcon;
    }
    /**
     * Uses bit 0x10, which only the setChecked block tests. Example:
     * setDetailActionButtonChecked(true) alone gives dirtyFlags 0x10, so executeBindings calls
     * only setChecked(true).
     */
    public void setDetailActionButtonChecked(boolean DetailActionButtonChecked) {
        this.mDetailActionButtonChecked = DetailActionButtonChecked;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public boolean getDetailActionButtonChecked() {
        return mDetailActionButtonChecked;
    }

    /**
     * Always false, since no observable fields were registered in the constructor.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the bits and resets them atomically, so a setter that runs
        // afterwards schedules its own bind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // detailActionButtonOnClick
        java.lang.Runnable detailActionButtonOnClick = mDetailActionButtonOnClick;
        // detailActionButtonInProgress
        boolean detailActionButtonInProgress = mDetailActionButtonInProgress;
        // detailActionButtonEnabled
        boolean detailActionButtonEnabled = false;
        // detailActionButtonVisibility
        boolean detailActionButtonVisibility = mDetailActionButtonVisibility;
        // detailActionButtonIcon
        android.graphics.drawable.Drawable detailActionButtonIcon = mDetailActionButtonIcon;
        // detailActionButtonChecked
        boolean detailActionButtonChecked = mDetailActionButtonChecked;

        // The mask 0x22 covers the inProgress bit or a full refresh. The view is enabled only
        // while not in progress. Here the icon does not change with progress.
        if ((dirtyFlags & 0x22L) != 0) {

                    // read !detailActionButtonInProgress
                    detailActionButtonEnabled = !detailActionButtonInProgress;
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.mboundView0.setEnabled(detailActionButtonEnabled);
        }
        // The mask 0x24 covers the visibility bit or a full refresh. BindingUtils converts the
        // boolean for setVisibility.
        if ((dirtyFlags & 0x24L) != 0) {

            this.mboundView0.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(detailActionButtonVisibility));
        }
        // The mask 0x21 covers the Runnable bit or a full refresh. The Runnable, possibly null,
        // goes to BindingUtils.
        if ((dirtyFlags & 0x21L) != 0) {

            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.mboundView0, detailActionButtonOnClick);
        }
        // The mask 0x28 covers the icon bit or a full refresh. A null icon is passed through to
        // the adapter as is.
        if ((dirtyFlags & 0x28L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView0, detailActionButtonIcon);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.mboundView0.setChecked(detailActionButtonChecked);
        }
    }

    @NonNull
    public static DetailSingleCheckButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the optional parent through DataBindingUtil, which creates the binding for
     * this layout.
     */
    @NonNull
    public static DetailSingleCheckButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.detail_single_check_button_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DetailSingleCheckButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached with no parent, then validates the tag via bind.
     */
    @NonNull
    public static DetailSingleCheckButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.detail_single_check_button_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DetailSingleCheckButtonLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException when the view's tag is not this layout's root tag string.
     */
    @NonNull
    public static DetailSingleCheckButtonLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/detail_single_check_button_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailSingleCheckButtonLayoutBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailActionButtonOnClick
        flag 1 (0x2L): detailActionButtonInProgress
        flag 2 (0x4L): detailActionButtonVisibility
        flag 3 (0x8L): detailActionButtonIcon
        flag 4 (0x10L): detailActionButtonChecked
        flag 5 (0x20L): null
    flag mapping end*/
}
