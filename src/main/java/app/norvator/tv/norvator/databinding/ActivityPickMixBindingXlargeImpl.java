/*
 * Tracks three dirty bits in mDirtyFlags: 0x1 when the included toolbar binding reports a change,
 * 0x2 when the loading flag is replaced or toggles, and 0x4 for a full rebind. setLoading,
 * onFieldChange and invalidateAll set a bit and ask for a rebind. executeBindings then takes and
 * clears the bits, refreshes the progress bar when 0x2 or 0x4 is set, and always lets the toolbar
 * binding run its own pass. The toolbar keeps its own pending state, which invalidateAll and
 * hasPendingBindings pass through to.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

/**
 * Binding of the xlarge variant of activity_pick_mix (layout-xlarge/activity_pick_mix). It
 * binds the loading flag to the progress bar's visibility and drives the included toolbar
 * binding, like the default implementation; this variant stacks the picked list above the
 * channel list and has no vertical divider, so vertDiv is null.
 */
public class ActivityPickMixBindingXlargeImpl extends ActivityPickMixBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Overwritten with 0x4 by invalidateAll in the constructor, before any pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight slots in all. The toolbar layout is included under the root (slot 0) and lands in
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{
            "toolbar"
        }, new int[]{
            2
        }, new int[]{
            R.layout.toolbar
        });
        // Views looked up only by id fill slots 3 to 7. The progress bar in slot 1 carries an
        // expression and is found by its tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerText, 3);
        sViewsWithIds.put(R.id.topDiv, 4);
        sViewsWithIds.put(R.id.pickedList, 5);
        sViewsWithIds.put(R.id.channelList, 6);
        sViewsWithIds.put(R.id.saveBtn, 7);
    }

    public ActivityPickMixBindingXlargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityPickMixBindingXlargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of local field ids this binding observes: 0 for the toolbar binding
        // and 1 for the loading flag, as in onFieldChange. Slot 0 is the root container and slot 1
        // the progress bar.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (RecyclerView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.Button) bindings[7]
            , (app.norvator.tv.norvator.databinding.ToolbarBinding) bindings[2]
            , (android.view.View) bindings[4]
            , null
        );
        // These views were found through their binding tags, and the tags are cleared once mapping
        // is done.
        this.container.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, since bit 0x4 alone makes executeBindings refresh the
            // progress bar.
            mDirtyFlags = 0x4L;
        }
        toolbarContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 78 is the id setLoading reports. Any other id returns false and changes nothing, and a
        // value that is not an ObservableBoolean makes the cast throw.
        if (78 == variableId) {
            setLoading((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoading(@Nullable ObservableBoolean Loading) {
        // Registers the new flag under local field id 1, so its later toggles reach onFieldChange
        // case 1. With null, nothing is observed and loadingGet stays false.
        updateRegistration(1, Loading);
        this.mLoading = Loading;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarContainer((app.norvator.tv.norvator.databinding.ToolbarBinding) object, fieldId);
            case 1:
                return onChangeLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarContainer(app.norvator.tv.norvator.databinding.ToolbarBinding ToolbarContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        // ObservableBoolean reports a change of its value with field id 0. That id sets bit 0x2,
        // and the true result tells the base class to schedule a rebind; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a change during this pass sets
            // fresh bits and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean loading = mLoading;
        boolean loadingGet = false;

        // The mask 0x6 means the flag was replaced or toggled, or a full rebind is due. Example:
        // dirtyFlags 0x1 gives 0x1 & 0x6 = 0, so the bar is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            if (loading != null) {
                // read loading.get()
                loadingGet = loading.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.progressBar.setVisibility(BindingUtils.convertBooleanToVisibility(loadingGet));
        }
        // Runs in every pass, whatever bits were set, so the toolbar's own pending changes are
        // applied too.
        executeBindingsOn(toolbarContainer);
    }
}
