/*
 * Resolves the nine views of details_title_container_view once at construction (the root
 * LinearLayout and eight text views by id) and keeps them as fields. No binding expression touches
 * them: the pass only clears one dirty flag, so any text or visibility change is made through the
 * fields. The slot numbers in sViewsWithIds, the array size passed to mapBindings and the indexes
 * read in the constructor must all agree.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for details_title_container_view (TitleContainerViewImp). Every text view is found by
 * id and filled by TitleContainerViewImp; the binding has no variables.
 */
public class DetailsTitleContainerViewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets its own slot from 1 to 8, and the constructor reads the views back by these
        // numbers.
        sViewsWithIds.put(R.id.promo_label, 1);
        sViewsWithIds.put(R.id.pre_title, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.subtitle, 4);
        sViewsWithIds.put(R.id.genre_label, 5);
        sViewsWithIds.put(R.id.genre_text, 6);
        sViewsWithIds.put(R.id.description, 7);
        // Slot 8 is the highest index, which is why the array size is 9.
        sViewsWithIds.put(R.id.more_information_text_view, 8);
    }
    // views
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.TextView genreLabel;
    @NonNull
    public final android.widget.TextView genreText;
    /**
     * Slot 0; kept only so its layout tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView moreInformationTextView;
    @NonNull
    public final android.widget.TextView preTitle;
    @NonNull
    public final android.widget.TextView promoLabel;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.widget.TextView title;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DetailsTitleContainerViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: 0 is the root by tag, and 1 to 8 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each cast uses the slot number from sViewsWithIds, not field order; for example,
        // description is slot 7 and title is slot 3.
        this.description = (android.widget.TextView) bindings[7];
        this.genreLabel = (android.widget.TextView) bindings[5];
        this.genreText = (android.widget.TextView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is the only view with a binding tag to clear, and clearing it makes a later
        // bind on this root fail.
        this.mboundView0.setTag(null);
        this.moreInformationTextView = (android.widget.TextView) bindings[8];
        this.preTitle = (android.widget.TextView) bindings[2];
        this.promoLabel = (android.widget.TextView) bindings[1];
        this.subtitle = (android.widget.TextView) bindings[4];
        this.title = (android.widget.TextView) bindings[3];
        // Registers the binding on the root so DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for a full rebind; there are no variables.
                mDirtyFlags = 0x1L;
        }
        // The scheduled pass only clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only until the next executeBindings has run.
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
            // Returns true for any id and ignores the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no observed fields, no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting the flag is all the pass does; no view is written.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static DetailsTitleContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailsTitleContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates details_title_container_view into root and returns its binding.
        return android.databinding.DataBindingUtil.<DetailsTitleContainerViewBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.details_title_container_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DetailsTitleContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailsTitleContainerViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attach; the result then passes the tag check in bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.details_title_container_view, null, false), bindingComponent);
    }
    @NonNull
    public static DetailsTitleContainerViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailsTitleContainerViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of details_title_container_view carries this tag.
        if (!"layout/details_title_container_view_0".equals(view.getTag())) {
            // This also fires when the root was already bound, since its tag was cleared then.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailsTitleContainerViewBinding(bindingComponent, view);
    }
}
