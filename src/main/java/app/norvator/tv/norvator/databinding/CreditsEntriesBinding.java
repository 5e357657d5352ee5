/*
 * Binds a LinearLayout to a nullable List of credit entries. setEntries stores the list, sets bit
 * 1 and requests a rebind, and invalidateAll sets bit 2. When either bit is set, executeBindings
 * passes the current list and the single_credit_row layout to BindingUtils.setEntries.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.BindingUtils;

import java.util.List;

public class CreditsEntriesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    public final LinearLayout content;
    /**
     * Bit 1 means the list was set and bit 2 means a full refresh. The initial -1 is replaced by 2
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private List mEntries;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The super call registers no observed fields, so only the setter and invalidateAll mark this
     * binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 38 is the only id accepted. A value that is not a List throws ClassCastException, and
        // any other id returns false.
        if (38 == variableId) {
            this.setEntries((List) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @NonNull
    public static CreditsEntriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CreditsEntriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CreditsEntriesBinding) DataBindingUtil.inflate(inflater, R.layout.credits_entries, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CreditsEntriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CreditsEntriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.credits_entries, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static CreditsEntriesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CreditsEntriesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected with a RuntimeException that shows the tag
        // it has.
        if (!"layout/credits_entries_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CreditsEntriesBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        List entries = this.mEntries;
        // Mask 3 covers both bits. A full refresh therefore re-applies the list even if setEntries
        // was never called, and passes null in that case.
        if ((dirtyFlags & 3) != 0) {
            BindingUtils.setEntries(this.content, entries, R.layout.single_credit_row);
        }

    }

    @Nullable
    public List getEntries() {
        return this.mEntries;
    }

    /**
     * There are no child bindings here, so pending work means only that this binding's own bits
     * are non-zero.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }

        this.requestRebind();
    }

    /**
     * The list is stored before bit 1 is set under the lock, so the next pass reads the new list.
     * Id 38 is then notified and a rebind requested.
     */
    public void setEntries(@Nullable List entries) {
        this.mEntries = entries;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }

        this.notifyPropertyChanged(38);
        super.requestRebind();
    }

    public CreditsEntriesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields and one mapped view, whose tag is cleared after mapping.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.content = (LinearLayout) bindings[0];
        this.content.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
