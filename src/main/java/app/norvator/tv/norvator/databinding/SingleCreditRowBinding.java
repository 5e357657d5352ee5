/*
 * Fills a two-TextView row from a Credit. The person name goes into name, and the role name,
 * wrapped in parentheses, goes into roleName. Visibility for roleName is derived from whether the
 * role is non-empty. setData stores the credit and raises dirty bit 0x1; the constructor and
 * invalidateAll set 0x2. executeBindings recomputes and pushes all three view properties together
 * when either bit is set. The static inflate and bind helpers check the root's layout tag before
 * wrapping it.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.ds.models.program.Credit;

public class SingleCreditRowBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private Credit mData;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView roleName;
    /**
     * Bit 0x1 marks new data and 0x2 a full refresh. The value is always read and written under
     * synchronized (this).
     */
    private long mDirtyFlags = -1;

    public SingleCreditRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root LinearLayout, 1 the name view and 2 the role view. All three
        // tags are cleared after capture.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        this.roleName = (TextView) bindings[2];
        this.roleName.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 21 maps to setData. Any other id returns false and changes nothing.
        if (21 == variableId) {
            setData((Credit) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable Credit Data) {
        mData = Data;
        // Only the data bit is raised. Because both branches of executeBindings use the 0x3 mask,
        // this still refreshes every view in the row.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Nullable
    public Credit getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock, so a setData arriving mid-pass raises a new bit
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // data.getRoleName()
        String dataRoleName = null;
        // ( "(" + data.getRoleName() )
        String dataRoleNameSpaceStr = null;
        // !data.getRoleName().isEmpty()
        boolean dataRoleNameIsEmpty1 = false;
        // data.getRoleName().isEmpty()
        boolean dataRoleNameIsEmpty = false;
        Credit data = mData;
        // data.getPersonName()
        String dataPersonName = null;
        // ( "(" + data.getRoleName() + ")" )
        String dataRoleNameJavaLangObjectNullData = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null Credit both strings stay null, so the name view is cleared.
                if (data != null) {
                    // read data.roleName
                    dataRoleName = data.getRoleName();
                    // read data.personName
                    dataPersonName = data.getPersonName();
                }

                // The emptiness test runs only on a non-null role. The parenthesised text and the
                // visibility flag below are built from whatever role was read.
                if (dataRoleName != null) {
                    // data.getRoleName().isEmpty()
                    dataRoleNameIsEmpty = dataRoleName.isEmpty();
                }

                    // ( "(" + data.getRoleName() )
                    dataRoleNameSpaceStr = "(" + dataRoleName;
                    // !data.getRoleName().isEmpty()
                    dataRoleNameIsEmpty1 = !dataRoleNameIsEmpty;
                    // ( "(" + data.getRoleName() + ")" )
                    dataRoleNameJavaLangObjectNullData = dataRoleNameSpaceStr + ")";
        }
        // Example: role "Director" gives text "(Director)" and a visibility flag of true. Role ""
        // gives "()" with a flag of false.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.name, dataPersonName);
            TextViewBindingAdapter.setText(this.roleName, dataRoleNameJavaLangObjectNullData);
            // BindingUtils.convertBooleanToVisibility turns the non-empty flag into the value
            // passed to setVisibility. Its exact mapping is defined in BindingUtils.
            this.roleName.setVisibility(BindingUtils.convertBooleanToVisibility(dataRoleNameIsEmpty1));
        }
    }

    @NonNull
    public static SingleCreditRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleCreditRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row layout under the optional parent and returns its
        // binding, cast to this type.
        return (SingleCreditRowBinding) DataBindingUtil.inflate(inflater, R.layout.single_credit_row, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SingleCreditRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleCreditRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then passes the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.single_credit_row, null, false), bindingComponent);
    }

    @NonNull
    public static SingleCreditRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleCreditRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root lacking this layout's tag fails fast with a RuntimeException that reports the tag
        // actually present.
        if (!"layout/single_credit_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleCreditRowBinding(bindingComponent, view);
    }
}
