/*
 * Gives code that inflates or binds activity_more_information a typed field for its description
 * view and nothing more. The root is found by its layout tag and the description view by id, the
 * constructor copies both slots into fields, and the dirty flag only marks a rebind as pending,
 * since executeBindings has no views to update. Each inflate and bind overload ends in the
 * constructor after bind's root tag check.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for activity_more_information (MoreInformationActivity): exposes the description block,
 * found by id. No variables.
 */
public class ActivityMoreInformationBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // The 1 is this view's index in the array mapBindings fills, read back as bindings[1] in
        // the constructor.
        sViewsWithIds.put(R.id.description_view, 1);
    }
    // views
    @NonNull
    public final app.norvator.tv.norvator.details2.views.DescriptionContainerViewImp descriptionView;
    /**
     * Held only so the constructor can clear its tag; nothing else reads it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityMoreInformationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        // Two slots, root and description view; a view of another class than
        // DescriptionContainerViewImp under that id fails the cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.descriptionView = (app.norvator.tv.norvator.details2.views.DescriptionContainerViewImp) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Once the tag is null, calling bind on this root again throws.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Runs from the constructor too, so the flags go from the all-ones start value to
                // 0x1 and hasPendingBindings stays true until the first executeBindings.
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
            // Taken and cleared under the writers' lock; the copy goes unused because no
            // expression depends on it.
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
    public static ActivityMoreInformationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMoreInformationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses the data binding library's own inflate, which honours root and attachToRoot before
        // binding.
        return android.databinding.DataBindingUtil.<ActivityMoreInformationBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.activity_more_information, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMoreInformationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMoreInformationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked by bind like any other view.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.activity_more_information, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMoreInformationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMoreInformationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of activity_more_information carries this tag.
        if (!"layout/activity_more_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMoreInformationBinding(bindingComponent, view);
    }
}
