/*
 * Keeps a group label's title text and its visibility in step with two variables: a plain String
 * and an ObservableBoolean. Each setter stores its value, sets its dirty bit under the lock and
 * requests a rebind. A set() on the observable itself comes back through onFieldChange, which sets
 * the same bit. executeBindings then takes and clears the bits in one locked step and touches only
 * the views whose mask matches, so visibility and text are updated separately.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.BR;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

/**
 * Binds a group label of the section lists: the title, and the whole label shown only while the
 * shared shouldBeShown flag is true. The flag is observed, so every label follows later changes.
 */
public class MyAccountGroupDividerLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView title;
    // variables
    @Nullable
    private ObservableBoolean mShouldBeShown;
    @Nullable
    private String mTitle;
    /**
     * Bits: 0x1 shouldBeShown (set or changed, local field 0), 0x2 title, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public MyAccountGroupDividerLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; shouldBeShown, as id 0, is the only one.
        super(bindingComponent, root, 1);
        // Two slots, the root at 0 and the title at 1; with no id map both are found by their
        // binding tags, which are cleared below once read.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false only for an id that is neither variable, so a caller can tell whether this
        // layout took the value; a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.shouldBeShown == variableId) {
            setShouldBeShown((ObservableBoolean) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShouldBeShown(@Nullable ObservableBoolean ShouldBeShown) {
        // Moves the listener onto the new flag as local field 0 before it is stored, so its later
        // set() calls reach onFieldChange; with null nothing is observed.
        updateRegistration(0, ShouldBeShown);
        this.mShouldBeShown = ShouldBeShown;
        // The lock keeps this bit from being lost if executeBindings swaps the flags out at the
        // same moment.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shouldBeShown);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getShouldBeShown() {
        return mShouldBeShown;
    }

    /**
     * The title is not observed, so a new title reaches the view only through this setter.
     */
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only registration, so any other id falls through to false.
        switch (localFieldId) {
            case 0:
                return onChangeShouldBeShown((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShouldBeShown(ObservableBoolean ShouldBeShown, int fieldId) {
        // Field id 0 (_all) stands for any change; other ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // A setter called during this pass sets fresh bits and asks for another pass instead
            // of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean shouldBeShown = mShouldBeShown;
        String title = mTitle;
        boolean shouldBeShownGet = false;
        // 0x5 is the flag's bit plus full rebind; after only setTitle the flags are 0x2, 0x2 & 0x5
        // is 0, and the visibility is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null flag hides the label.
            if (shouldBeShown != null) {
                shouldBeShownGet = shouldBeShown.get();
            }
            this.mboundView0.setVisibility(BindingUtils.convertBooleanToVisibility(shouldBeShownGet));
        }
        // 0x6 is the title bit plus full rebind; after only a shouldBeShown change the flags are
        // 0x1, 0x1 & 0x6 is 0, and the text is not set again.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.title, title);
        }
    }

    @NonNull
    public static MyAccountGroupDividerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyAccountGroupDividerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MyAccountGroupDividerLayoutBinding>inflate(inflater, R.layout.my_account_group_divider_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MyAccountGroupDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyAccountGroupDividerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the caller must add the returned root to a container itself.
        return bind(inflater.inflate(R.layout.my_account_group_divider_layout, null, false), bindingComponent);
    }

    @NonNull
    public static MyAccountGroupDividerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyAccountGroupDividerLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of my_account_group_divider_layout carries this tag; any other view throws.
        if (!"layout/my_account_group_divider_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyAccountGroupDividerLayoutBinding(bindingComponent, view);
    }
}
