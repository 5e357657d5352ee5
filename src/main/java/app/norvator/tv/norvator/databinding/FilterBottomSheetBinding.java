/*
 * Holds typed references to the eleven views of the filter bottom sheet and binds no data. The
 * constructor finds the views once, using the id table built in the static block plus the root's
 * tag, and callers afterwards only read the fields. The dirty flags use a single bit.
 * executeBindings applies nothing, so a rebind only clears that bit.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

import com.google.android.flexbox.FlexboxLayout;

public class FilterBottomSheetBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. It is filled in the static block before
     * any constructor runs.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final FlexboxLayout choosenFiltersContainer;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final RecyclerView datesList;
    @NonNull
    public final LinearLayout filterContainer;
    @NonNull
    public final FlexboxLayout genreFiltersContainer;
    @NonNull
    public final TextView genresLabel;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final LinearLayout singleChoiceFiltersContainer;
    @NonNull
    public final LinearLayout viewFilterContainer;
    @NonNull
    public final TextView viewsLabel;
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is left for the root, which is found by its tag. Slots 1 to 10 are assigned here,
        // which gives the array length of 11 used in the constructor.
        sViewsWithIds.put(R.id.choosenFiltersContainer, 1);
        sViewsWithIds.put(R.id.nestedScrollView, 2);
        sViewsWithIds.put(R.id.filter_container, 3);
        sViewsWithIds.put(R.id.dateLabel, 4);
        sViewsWithIds.put(R.id.datesList, 5);
        sViewsWithIds.put(R.id.viewsLabel, 6);
        sViewsWithIds.put(R.id.viewFilterContainer, 7);
        sViewsWithIds.put(R.id.genresLabel, 8);
        sViewsWithIds.put(R.id.genreFiltersContainer, 9);
        sViewsWithIds.put(R.id.single_choice_filters_container, 10);
    }

    public FilterBottomSheetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable listener slots, since nothing is registered with updateRegistration.
        super(bindingComponent, root, 0);
        // Views come back at the indices set in the static block; for example, the date list is at
        // slot 5 and the genre container at slot 9.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bottomSheet = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, since it was the one used to locate a view.
        this.bottomSheet.setTag((Object) null);
        this.choosenFiltersContainer = (FlexboxLayout) bindings[1];
        this.dateLabel = (TextView) bindings[4];
        this.datesList = (RecyclerView) bindings[5];
        this.filterContainer = (LinearLayout) bindings[3];
        this.genreFiltersContainer = (FlexboxLayout) bindings[9];
        this.genresLabel = (TextView) bindings[8];
        this.nestedScrollView = (NestedScrollView) bindings[2];
        this.singleChoiceFiltersContainer = (LinearLayout) bindings[10];
        this.viewFilterContainer = (LinearLayout) bindings[7];
        this.viewsLabel = (TextView) bindings[6];
        // Ties this binding to the root so it can be looked up from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which picks the binding class from the layout id, so the
        // cast holds for this layout.
        return (FilterBottomSheetBinding) DataBindingUtil.inflate(inflater, R.layout.filter_bottom_sheet, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then relies on bind's tag check.
        return bind(inflater.inflate(R.layout.filter_bottom_sheet, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static FilterBottomSheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterBottomSheetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from this layout throws, and the message includes the tag that was
        // found.
        if (!"layout/filter_bottom_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FilterBottomSheetBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit stands for everything, because there are no variables to track
            // separately.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observables are registered, so every slot falls through to false and no rebind is
     * requested.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch (localFieldId) {
            default:
                result = false;
        }

        return result;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and cleared under the lock and no views are updated, so after a
            // pass hasPendingBindings returns false.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }
}
