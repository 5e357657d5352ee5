/*
 * Exposes the series remove dialog's radio group and its three radio buttons as typed fields, with
 * no variables or bound values. The constructor finds all five views in one mapBindings pass and
 * marks a rebind pending. executeBindings just clears the flag. Callers obtain the binding through
 * the static inflate or bind methods, which check the root's layout tag first.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for dialog_series_remove_layout: the radio group and its three options, found by id. The
 * caller listens to the group and maps the checked id. No variables.
 */
public class DialogSeriesRemoveLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers, not field order, decide which cast reads which view: the constructor reads
        // the all-episodes button from 3 and the series button from 4.
        sViewsWithIds.put(R.id.r_group_remove_actions, 1);
        sViewsWithIds.put(R.id.r_remove_this_episode, 2);
        sViewsWithIds.put(R.id.r_remove_all_episode, 3);
        sViewsWithIds.put(R.id.r_remove_serie, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RadioGroup rGroupRemoveActions;
    @NonNull
    public final android.widget.RadioButton rRemoveAllEpisode;
    @NonNull
    public final android.widget.RadioButton rRemoveSerie;
    @NonNull
    public final android.widget.RadioButton rRemoveThisEpisode;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogSeriesRemoveLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four views found by id at 1 to 4; the count must
        // exceed the highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rGroupRemoveActions = (android.widget.RadioGroup) bindings[1];
        // Views found by id keep their tags; only the root's binding tag is cleared above.
        this.rRemoveAllEpisode = (android.widget.RadioButton) bindings[3];
        this.rRemoveSerie = (android.widget.RadioButton) bindings[4];
        this.rRemoveThisEpisode = (android.widget.RadioButton) bindings[2];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A lone full-rebind bit: no view depends on it, but it keeps hasPendingBindings
                // true until the first pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
        // The layout declares no variables, so there is nothing to set.
        boolean variableSet = true;
            // True for any id, and the value is ignored; there is nothing to store.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The pass consists only of clearing the flags under the lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static DialogSeriesRemoveLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, like the other convenience overloads.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogSeriesRemoveLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogSeriesRemoveLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.dialog_series_remove_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogSeriesRemoveLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogSeriesRemoveLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root has no container layout
        // params; bind then verifies the tag.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.dialog_series_remove_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DialogSeriesRemoveLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogSeriesRemoveLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of dialog_series_remove_layout carries this tag.
        if (!"layout/dialog_series_remove_layout_0".equals(view.getTag())) {
            // Thrown for any view but an unbound root of this layout; the constructor's
            // setTag(null) on the root makes a second bind fail here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSeriesRemoveLayoutBinding(bindingComponent, view);
    }
}
