/*
 * Wraps an inflated dialog_single_choice_item row so callers reach its casting icon and name as
 * fields instead of calling findViewById. Each inflate overload ends in DataBindingUtil.inflate or
 * in bind, and bind checks the root's layout tag before the constructor maps the view tree. The
 * constructor stores the views, clears the root tag, attaches the binding to the root and queues a
 * first pass. With no variables or expressions, every pass only resets the dirty flags and never
 * touches the views.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for dialog_single_choice_item (TvStickListAdapter row): the casting indicator and the
 * name, found by id and set by the adapter. No variables.
 */
public class DialogSingleChoiceItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to the slot it fills in the array mapBindings returns; views that have an id
     * but no binding tag are found this way.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_casting, 1);
        sViewsWithIds.put(R.id.name, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView imageCasting;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView name;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogSingleChoiceItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable fields this binding listens to; there are none, which
        // is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // Three slots: the root plus image_casting and name, at the indexes given in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageCasting = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, leaving the view's plain tag null; calling bind
        // again on this root therefore fails the tag check.
        this.mboundView0.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        // Stores this binding on the root, where DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits rather than ORing them; 0x1 is the only bit this
                // class uses and means a full rebind.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the same lock invalidateAll uses, so a request that
            // arrives during a pass is kept for the next one.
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
    public static DialogSingleChoiceItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogSingleChoiceItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogSingleChoiceItemBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.dialog_single_choice_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogSingleChoiceItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogSingleChoiceItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then passes the root through bind so the
        // tag check still applies.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.dialog_single_choice_item, null, false), bindingComponent);
    }
    @NonNull
    public static DialogSingleChoiceItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogSingleChoiceItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of dialog_single_choice_item carries this tag.
        if (!"layout/dialog_single_choice_item_0".equals(view.getTag())) {
            // Reached for a view from any other layout, or for a root this class already bound,
            // whose tag the constructor cleared.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSingleChoiceItemBinding(bindingComponent, view);
    }
}
