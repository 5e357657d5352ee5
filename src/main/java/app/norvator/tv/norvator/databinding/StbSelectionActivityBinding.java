/*
 * Connects the selection screen's layout to two variables: an observable loading flag that sets
 * the progress bar's visibility, and a listener client that the spinner reports selections to.
 * Each setter, and each change inside the observed flag, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes a snapshot of those bits, clears them, and updates only the
 * views whose inputs changed. Instances come from the static inflate and bind factories, which
 * check the root view's layout tag before the constructor pulls the views out of the hierarchy.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class StbSelectionActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array: toolbar
     * goes to slot 3 and container to slot 4. Slots 0 to 2 hold the tagged views with expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.container, 4);
    }
    // views
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner availableBoxesSpinner;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.RelativeLayout boundView0;
    @NonNull
    public final android.support.v4.widget.ContentLoadingProgressBar progressBar;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private android.databinding.ObservableBoolean mIsLoading;
    @Nullable
    private app.norvator.tv.norvator.ds.models.listeners.Client<Integer> mOnBoxSelected;

    /**
     * Bit 0x1 is isLoading, 0x2 is onBoxSelected and 0x4 means rebind everything. The start value
     * of -1 sets every bit, so hasPendingBindings reports true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    
    public StbSelectionActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves one local observable slot. Slot 0 is isLoading, which matches
        // updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the root view and fills a five-slot array by tag or by id. The setTag(null) calls
        // below clear the tags that were used for lookup, but the id-mapped toolbar and container
        // keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.availableBoxesSpinner = (android.support.v7.widget.AppCompatSpinner) bindings[1];
        this.availableBoxesSpinner.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[4];
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        this.boundView0.setTag(null);
        this.progressBar = (android.support.v4.widget.ContentLoadingProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 forces both masks in executeBindings (0x5 and 0x6) to match, so
                // every view gets refreshed on the next pass.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
            // Ids 64 and 94 are the same ids passed to notifyPropertyChanged in the setters. Any
            // other id returns false so the caller knows this layout lacks that variable.
            if (64 == variableId) {
                setIsLoading((android.databinding.ObservableBoolean) variable);
            }
            else if (94 == variableId) {
                setOnBoxSelected((app.norvator.tv.norvator.ds.models.listeners.Client<Integer>) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setIsLoading(@Nullable android.databinding.ObservableBoolean IsLoading) {
        // Moves the change listener in slot 0 to the new ObservableBoolean, so its later set()
        // calls arrive in onFieldChange. Passing null just unregisters the listener.
        updateRegistration(0, IsLoading);
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableBoolean getIsLoading() {
        return mIsLoading;
    }
    /**
     * The client is not observable, so it has no listener registration; only dirty bit 0x2 is set.
     */
    public void setOnBoxSelected(@Nullable app.norvator.tv.norvator.ds.models.listeners.Client<Integer> OnBoxSelected) {
        this.mOnBoxSelected = OnBoxSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Nullable
    public app.norvator.tv.norvator.ds.models.listeners.Client<Integer> getOnBoxSelected() {
        return mOnBoxSelected;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(android.databinding.ObservableBoolean IsLoading, int fieldId) {
        // ObservableBoolean.set notifies with field id 0. Any other id is ignored, and the false
        // return tells the caller that no rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so a setter that runs during binding sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when isLoading is null, so the progress bar is given the visibility for
        // false.
        boolean javaLangBooleanFalseIsLoading = false;
        android.databinding.ObservableBoolean isLoading = mIsLoading;
        app.norvator.tv.norvator.ds.models.listeners.Client<Integer> onBoxSelected = mOnBoxSelected;

        // Example: if only setOnBoxSelected ran, the flags are 0x2. Then 0x2 & 0x5 is 0, so the
        // progress bar is left alone, while 0x2 & 0x6 is nonzero, so the spinner listener is
        // rebound.
        if ((dirtyFlags & 0x5L) != 0) {

                if (isLoading != null) {
                    // read isLoading.get()
                    javaLangBooleanFalseIsLoading = isLoading.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            app.norvator.tv.norvator.common.BindingUtils.onSpinnerItemSelected(this.availableBoxesSpinner, onBoxSelected);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.progressBar.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(javaLangBooleanFalseIsLoading));
        }
    }
    @NonNull
    public static StbSelectionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StbSelectionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<StbSelectionActivityBinding>inflate(inflater, R.layout.stb_selection_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StbSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StbSelectionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.stb_selection_activity, null, false), bindingComponent);
    }
    @NonNull
    public static StbSelectionActivityBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StbSelectionActivityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from a different layout carries a different tag and is rejected here
        // before any casts in the constructor.
        if (!"layout/stb_selection_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StbSelectionActivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): onBoxSelected
        flag 2 (0x4L): null
    flag mapping end*/
}
