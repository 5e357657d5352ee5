/*
 * Holds the views of the activity_details2 layout for code that inflates or binds it, and runs no
 * binding logic of its own. The static tables give each view an array slot, the constructor has
 * mapBindings fill those slots in one pass over the hierarchy and casts each entry into its field,
 * and the dirty flag only records that a rebind was asked for until executeBindings clears it.
 * Every static inflate and bind method ends in the constructor, and bind refuses any view that is
 * not this layout's root.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for activity_details2 (DetailsMainFragment). No view has an expression: the root
 * main_container is found by its layout tag, the title, action and footer blocks and the progress
 * bar by id, and the binding has no variables.
 */
public class ActivityDetails2Binding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each number is the view's index in the array mapBindings returns, so the constructor's
        // bindings[1] to bindings[4] must match these values; changing one means changing the
        // matching cast.
        sViewsWithIds.put(R.id.title_container, 1);
        sViewsWithIds.put(R.id.action_container, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.footer_container, 4);
    }
    // views
    @NonNull
    public final app.norvator.tv.norvator.details2.views.ActionContainerViewImp actionContainer;
    @NonNull
    public final app.norvator.tv.norvator.details2.views.FooterContainerView footerContainer;
    @NonNull
    public final android.widget.FrameLayout mainContainer;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final app.norvator.tv.norvator.details2.views.TitleContainerViewImp titleContainer;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityDetails2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 0 is the count of observed local fields, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids above. A view whose class differs from its
        // field's type makes the matching cast below throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.actionContainer = (app.norvator.tv.norvator.details2.views.ActionContainerViewImp) bindings[2];
        this.footerContainer = (app.norvator.tv.norvator.details2.views.FooterContainerView) bindings[4];
        this.mainContainer = (android.widget.FrameLayout) bindings[0];
        // With the layout tag cleared, passing this same root to bind again fails the tag check
        // and throws.
        this.mainContainer.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.titleContainer = (app.norvator.tv.norvator.details2.views.TitleContainerViewImp) bindings[1];
        // Links this binding to the root view so the data binding library can find it from the
        // view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor also calls this, replacing the all-ones start value with 0x1;
                // any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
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
            // Snapshot and clear happen under the same lock as invalidateAll, so a request made
            // meanwhile is either taken here or left pending; no view is updated because the
            // layout has no expressions.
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
    public static ActivityDetails2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDetails2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates, attaches to root only when attachToRoot is true, and then
        // binds the result.
        return android.databinding.DataBindingUtil.<ActivityDetails2Binding>inflate(inflater, app.norvator.tv.norvator.R.layout.activity_details2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDetails2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDetails2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent drops the root's parent-dependent layout parameters; the
        // view then goes through bind and its tag check.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.activity_details2, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDetails2Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDetails2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of activity_details2 carries this tag.
        if (!"layout/activity_details2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDetails2Binding(bindingComponent, view);
    }
}
