/*
 * Gives field access to the views of details_recommendation_container_view: the title text and a
 * RecyclerView. With no variables, its bind pass only clears a single flag and never changes a
 * view, so whatever the list and text show is set through these fields. The constructor maps three
 * slots, clears the root's layout tag and registers the binding on the root.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for details_recommendation_container_view (RecommendationsViewImp): the section title
 * and the horizontal list, both found by id. No variables.
 */
public class DetailsRecommendationContainerViewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.more_text, 1);
        sViewsWithIds.put(R.id.more_container, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 2; this class sets nothing on it, so it has no adapter or layout manager from here.
     */
    @NonNull
    public final android.support.v7.widget.RecyclerView moreContainer;
    /**
     * Slot 1.
     */
    @NonNull
    public final android.widget.TextView moreText;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DetailsRecommendationContainerViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 by tag, and 1 and 2 by id; the size must exceed the highest
        // index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the two id-found views are left as they are.
        this.mboundView0.setTag(null);
        this.moreContainer = (android.support.v7.widget.RecyclerView) bindings[2];
        this.moreText = (android.widget.TextView) bindings[1];
        // Lets DataBindingUtil.getBinding(root) return this binding.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only dirty bit; there are no variable bits.
                mDirtyFlags = 0x1L;
        }
        // The pass it schedules just clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next executeBindings.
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
            // Reports true for every id and ignores the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No fields are observed, so nothing changes here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flag is the whole pass, and it is what makes hasPendingBindings return
            // false afterwards.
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
    public static DetailsRecommendationContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailsRecommendationContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates details_recommendation_container_view into root and supplies
        // the binding.
        return android.databinding.DataBindingUtil.<DetailsRecommendationContainerViewBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.details_recommendation_container_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DetailsRecommendationContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailsRecommendationContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent; bind then checks the root tag before constructing.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.details_recommendation_container_view, null, false), bindingComponent);
    }
    @NonNull
    public static DetailsRecommendationContainerViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailsRecommendationContainerViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of details_recommendation_container_view carries this tag.
        if (!"layout/details_recommendation_container_view_0".equals(view.getTag())) {
            // A second bind of the same root also lands here, because the constructor cleared the
            // tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailsRecommendationContainerViewBinding(bindingComponent, view);
    }
}
