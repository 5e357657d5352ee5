/*
 * Tracks two dirty bits: 1 when a branding object is set through setDetailsColorVM or setVariable,
 * and 2 for a full rebind from invalidateAll. Each of these marks its bit and requests a rebind.
 * executeBindings then takes and clears the bits, reads the three colors once from the branding
 * object and applies them to the four bound views. The branding object is not observed, so changes
 * inside it show only after it is set again or the binding is invalidated.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.BrandingSettings;

/**
 * Binding of the large-landscape variant of details_description_container_view
 * (layout-large-land/details_description_container_view). Binds branding colors to the
 * description text, the other label and both dividers, like the default implementation; this
 * variant keeps its content between two guidelines, which it passes to the base class.
 */
public class DetailsDescriptionContainerViewBindingLargeLandImpl extends DetailsDescriptionContainerViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no binding expressions. They are found by id and stored at binding
     * indexes 5 to 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Overwritten with 2 by invalidateAll in the constructor, before any pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.details_description_container, 5);
        sViewsWithIds.put(R.id.credits_container, 6);
        sViewsWithIds.put(R.id.left_guideline, 7);
        sViewsWithIds.put(R.id.right_guideline, 8);
    }

    public DetailsDescriptionContainerViewBindingLargeLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine views: indexes 0-4 are tagged and 5-8 are found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DetailsDescriptionContainerViewBindingLargeLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local field ids are observed. Slot 0 is the root ScrollView, kept in
        // mboundView0; slots 1 to 4 are the tagged views bound below, and slots 7 and 8 are the
        // two guidelines.
        super(bindingComponent, root, 0, (GridLayout)bindings[6], (TextView)bindings[2], (LinearLayout)bindings[5], (View)bindings[3], (View)bindings[1], (Guideline)bindings[7], (TextView)bindings[4], (Guideline)bindings[8]);
        this.description.setTag((Object)null);
        this.divider.setTag((Object)null);
        this.dividerTop.setTag((Object)null);
        this.mboundView0 = (ScrollView)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.otherLabel.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, since bit 2 alone passes the mask of 3 in executeBindings
            // and applies all colors.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 31 is the id setDetailsColorVM reports. Other ids return false and change nothing, and a
        // value of another type makes the cast throw.
        if (31 == variableId) {
            this.setDetailsColorVM((BrandingSettings)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setDetailsColorVM(@Nullable BrandingSettings detailsColorVM) {
        // No listener is attached to the object, so only this call or invalidateAll leads to a new
        // pass.
        this.mDetailsColorVM = detailsColorVM;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(31);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Read and cleared under the lock, so a setter that runs during this pass marks a
            // fresh bit for the next one.
            this.mDirtyFlags = 0L;
        }
        BrandingSettings DetailsColorVM = this.mDetailsColorVM;
        int DetailsColorVMTitleColorDef = 0;
        int DetailsColorVMDescriptionColorDef = 0;
        int DetailsColorVMDividerColorDef = 0;
        // With no branding object, all three colors stay 0, which as an ARGB int is fully
        // transparent, and they are still applied below. Example: dirtyFlags 1 gives 1 & 3 = 1, so
        // the colors are read and set.
        if ((dirtyFlags & 3L) != 0L && DetailsColorVM != null) {
            DetailsColorVMTitleColorDef = DetailsColorVM.getTitleColorDef();
            DetailsColorVMDescriptionColorDef = DetailsColorVM.getDescriptionColorDef();
            DetailsColorVMDividerColorDef = DetailsColorVM.getDividerColorDef();
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.description.setTextColor(DetailsColorVMDescriptionColorDef);
            // Both dividers take the one divider color, each as a ColorDrawable of its own.
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(DetailsColorVMDividerColorDef));
            ViewBindingAdapter.setBackground(this.dividerTop, Converters.convertColorToDrawable(DetailsColorVMDividerColorDef));
            this.otherLabel.setTextColor(DetailsColorVMTitleColorDef);
        }
    }
}
