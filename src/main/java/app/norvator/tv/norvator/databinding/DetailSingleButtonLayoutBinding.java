/*
 * Binds one TextView, the root of its layout, to six values: a click Runnable, an in-progress
 * flag, text, a normal icon, a progress icon and a visibility flag. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and pushes only the affected properties onto the view. The top drawable is the progress
 * icon while in progress and the normal icon otherwise, and the view is disabled while in
 * progress. The static inflate and bind methods create instances, checking the root's layout tag
 * first.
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

public class DetailSingleButtonLayoutBinding extends ViewDataBinding  {

    /**
     * Both are null: there are no included layouts and no extra views with ids, so mapBindings
     * below maps only the single root view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.TextView mboundView0;
    // variables
    @Nullable
    private Drawable mDetailActionButtonIcon;
    @Nullable
    private String mDetailActionButtonText;
    @Nullable
    private boolean mDetailActionButtonInProgress;
    @Nullable
    private Runnable mDetailActionButtonOnClick;
    @Nullable
    private Drawable mDetailActionButtonProgressIcon;
    @Nullable
    private boolean mDetailActionButtonVisibility;

    /**
     * The 0 passed to super means no observable fields are tracked, which matches onFieldChange
     * always returning false. invalidateAll at the end schedules the first full bind.
     */
    public DetailSingleButtonLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // Clears the layout tag once the view is mapped; setRootTag then attaches this binding to
        // the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns bit 0x40 rather than ORing it in. Every mask in executeBindings includes 0x40, so
     * the next bind refreshes every view property at once whatever bits were set before.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True whenever any bit is set, whether by a setter or by invalidateAll.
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
        else if (29 == variableId) {
            setDetailActionButtonText((String) variable);
        }
        else if (28 == variableId) {
            setDetailActionButtonProgressIcon((Drawable) variable);
        }
        else if (30 == variableId) {
            setDetailActionButtonVisibility((Boolean) variable);
        }
        else if (25 == variableId) {
            setDetailActionButtonIcon((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its own dirty bit under the lock (see the flag mapping at
     * the end), notifies property listeners with its id, then requests a rebind. Two calls before
     * a rebind leave only the last value, since the bit is already set.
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
    public void setDetailActionButtonText(@Nullable String DetailActionButtonText) {
        this.mDetailActionButtonText = DetailActionButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public String getDetailActionButtonText() {
        return mDetailActionButtonText;
    }
    public void setDetailActionButtonProgressIcon(@Nullable Drawable DetailActionButtonProgressIcon) {
        this.mDetailActionButtonProgressIcon = DetailActionButtonProgressIcon;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public Drawable getDetailActionButtonProgressIcon() {
        return mDetailActionButtonProgressIcon;
    }
    public void setDetailActionButtonVisibility(boolean DetailActionButtonVisibility) {
        this.mDetailActionButtonVisibility = DetailActionButtonVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public boolean getDetailActionButtonVisibility() {
        return mDetailActionButtonVisibility;
    }
    public void setDetailActionButtonIcon(@Nullable Drawable DetailActionButtonIcon) {
        this.mDetailActionButtonIcon = DetailActionButtonIcon;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public Drawable getDetailActionButtonIcon() {
        return mDetailActionButtonIcon;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits in one locked step, so a setter that runs afterwards sets a
        // fresh bit and triggers another bind instead of being lost.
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
        // detailActionButtonText
        java.lang.String detailActionButtonText = mDetailActionButtonText;
        // detailActionButtonProgressIcon
        android.graphics.drawable.Drawable detailActionButtonProgressIcon = mDetailActionButtonProgressIcon;
        // detailActionButtonEnabled
        boolean detailActionButtonEnabled = false;
        // detailActionButtonVisibility
        boolean detailActionButtonVisibility = mDetailActionButtonVisibility;
        // detailActionButtonIcon
        android.graphics.drawable.Drawable detailActionButtonIcon = mDetailActionButtonIcon;
        // detailActionButtonInProgress ? detailActionButtonProgressIcon : detailActionButtonIcon
        android.graphics.drawable.Drawable detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon = null;

        if ((dirtyFlags & 0x6aL) != 0) {

                // read detailActionButtonInProgress ? detailActionButtonProgressIcon : detailActionButtonIcon
                detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon = ((detailActionButtonInProgress) ? (detailActionButtonProgressIcon) : (detailActionButtonIcon));
            }
            // The mask 0x42 covers the inProgress bit and the full-refresh bit. The button is
            // enabled only while not in progress.
            if ((dirtyFlags & 0x42L) != 0) {

                    // read !detailActionButtonInProgress
                    detailActionButtonEnabled = !detailActionButtonInProgress;
            }

        if ((dirtyFlags & 0x6aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.mboundView0, detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon);
        }
        // The mask 0x50 covers the visibility bit or a full refresh. BindingUtils turns the
        // boolean into a View visibility value.
        if ((dirtyFlags & 0x50L) != 0) {

            this.mboundView0.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(detailActionButtonVisibility));
        }
        // The mask 0x41 covers the Runnable bit or a full refresh. The Runnable, which may be
        // null, is handed to BindingUtils again on each change.
        if ((dirtyFlags & 0x41L) != 0) {

            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.mboundView0, detailActionButtonOnClick);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.mboundView0.setEnabled(detailActionButtonEnabled);
        }
        // The mask 0x44 covers the text bit or a full refresh. Example: after only
        // setDetailActionButtonText, dirtyFlags is 0x4, and this is the only block that runs.
        if ((dirtyFlags & 0x44L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, detailActionButtonText);
        }
    }

    @NonNull
    public static DetailSingleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets DataBindingUtil inflate the layout into the optional parent and build the matching
     * binding.
     */
    @NonNull
    public static DetailSingleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.detail_single_button_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DetailSingleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then checks the tag through bind.
     */
    @NonNull
    public static DetailSingleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.detail_single_button_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DetailSingleButtonLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the view carries this layout's root tag string.
     */
    @NonNull
    public static DetailSingleButtonLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/detail_single_button_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailSingleButtonLayoutBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailActionButtonOnClick
        flag 1 (0x2L): detailActionButtonInProgress
        flag 2 (0x4L): detailActionButtonText
        flag 3 (0x8L): detailActionButtonProgressIcon
        flag 4 (0x10L): detailActionButtonVisibility
        flag 5 (0x20L): detailActionButtonIcon
        flag 6 (0x40L): null
    flag mapping end*/
}
