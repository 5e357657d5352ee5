/*
 * Holds the views of a search screen and keeps a progress bar's visibility in step with an
 * observable boolean. The constructor finds views once from the static include and id tables.
 * After that, setIsProgressShown or a change in the observed boolean sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the object lock,
 * updates the progress bar only when its bits are set, and always forwards to the included list
 * binding. The static inflate and bind methods build an instance from the layout or from an
 * existing root view.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class OneFrameLayoutSearchBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: slot 1, the frame, hosts the included recycler_view layout, and the
        // binding for that layout goes into slot 3.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"recycler_view"},
            new int[] {3},
            new int[] {app.norvator.tv.norvator.R.layout.recycler_view});
        // Toolbar and search field are found through this id table in slots 4 and 5, so the
        // constructor does not clear their tags as it does for the other slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.toolbar, 4);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.search_query_edit_text, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout flContent;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @Nullable
    public final RecyclerViewBinding recyclerContent;
    @NonNull
    public final android.widget.EditText searchQueryEditText;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private ObservableBoolean mIsProgressShown;

    public OneFrameLayoutSearchBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable local fields: id 0 for the included list binding and id 1 for the
        // progress flag, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // mapBindings fills the array by slot index, and each cast below throws if the layout puts
        // a different view type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flContent = (android.widget.LinearLayout) bindings[0];
        this.flContent.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.recyclerContent = (RecyclerViewBinding) bindings[3];
        // Attaches the included binding as a child, so its pending work is run from this binding's
        // executeBindings.
        setContainedBinding(this.recyclerContent);
        this.searchQueryEditText = (android.widget.EditText) bindings[5];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        // Forces a first full pass, so the progress bar gets a value even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: bit 0x4 alone is enough, because executeBindings
                // tests it inside mask 0x6.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so a full refresh reaches the list views.
        recyclerContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because this binding drives
        // its execution.
        if (recyclerContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 68 is handled; any other id returns false and changes nothing, and a
        // value of the wrong type throws ClassCastException from the cast.
        if (68 == variableId) {
            setIsProgressShown((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsProgressShown(@Nullable ObservableBoolean IsProgressShown) {
        // Registering under local id 1 moves change tracking away from any previous boolean, so
        // later changes to this one arrive in onChangeIsProgressShown.
        updateRegistration(1, IsProgressShown);
        this.mIsProgressShown = IsProgressShown;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings read the new boolean.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Nullable
    public ObservableBoolean getIsProgressShown() {
        return mIsProgressShown;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result reports a change that needs a rebind; unknown local ids report none.
        switch (localFieldId) {
            case 0 :
                return onChangeRecyclerContent((RecyclerViewBinding) object, fieldId);
            case 1 :
                return onChangeIsProgressShown((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecyclerContent(RecyclerViewBinding RecyclerContent, int fieldId) {
        // Only field id 0, the whole-object change, marks bit 0x1; other field ids from the
        // included binding are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsProgressShown(ObservableBoolean IsProgressShown, int fieldId) {
        // ObservableBoolean reports each set with field id 0, so every change lands here and marks
        // 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock, so a change that arrives during
            // this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isProgressShownGet = false;
        ObservableBoolean isProgressShown = mIsProgressShown;

        // Mask 0x6 covers a full refresh (0x4) or a new or changed boolean (0x2); a change that
        // sets only 0x1 skips this. With a null boolean the value stays false.
        if ((dirtyFlags & 0x6L) != 0) {



                if (isProgressShown != null) {
                    // read isProgressShown.get()
                    isProgressShownGet = isProgressShown.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: after the constructor the flags are 0x4; setIsProgressShown raises them to
            // 0x6, so this pass sees 0x6 & 0x6 != 0 and sets the bar from the boolean.
            this.progressBar.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isProgressShownGet));
        }
        // Runs on every pass whatever the flags, so the included list binding always gets its
        // turn.
        executeBindingsOn(recyclerContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recyclerContent
        flag 1 (0x2L): isProgressShown
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static OneFrameLayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OneFrameLayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OneFrameLayoutSearchBinding>inflate(inflater, R.layout.one_frame_layout_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OneFrameLayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OneFrameLayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the root to bind, which
        // checks its layout tag.
        return bind(inflater.inflate(R.layout.one_frame_layout_search, null, false), bindingComponent);
    }
    @NonNull
    public static OneFrameLayoutSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OneFrameLayoutSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout; a view from another layout, or one with no tag, is
        // refused with a RuntimeException.
        if (!"layout/one_frame_layout_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OneFrameLayoutSearchBinding(bindingComponent, view);
    }
}
