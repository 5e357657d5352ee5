/*
 * Gives field access to the views of pick_mix_pin_activity: an EditText for the pin, a message
 * TextView, confirm and cancel Buttons and a ProgressBar. No variables or expressions are bound,
 * so all behaviour lives in the code that holds this binding. The flag methods only mark a rebind
 * as pending and clear it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

public class PickMixPinActivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    public final EditText pin;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button confirmBtn;
    @NonNull
    public final Button cancelBtn;
    @NonNull
    public final ProgressBar progressBar;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pin, 1);
        sViewsWithIds.put(R.id.message, 2);
        sViewsWithIds.put(R.id.confirmBtn, 3);
        sViewsWithIds.put(R.id.cancelBtn, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }

    public PickMixPinActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields: nothing here registers an observable, so onFieldChange can always
        // return false.
        super(bindingComponent, root, 0);
        // Six slots, the root at 0 and the five views at 1 to 5 as the id map assigns; the casts
        // below rely on each id naming a view of that type.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        bindings[0] = root;
        // The root's layout tag is needed only for the check in bind, and is cleared before
        // setRootTag attaches this binding.
        root.setTag(null);
        this.pin = (EditText) bindings[1];
        this.message = (TextView) bindings[2];
        this.confirmBtn = (Button) bindings[3];
        this.cancelBtn = (Button) bindings[4];
        this.progressBar = (ProgressBar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, then asks for a pass that will clear it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is accepted and nothing is kept.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // With no bound views, a pass has nothing to apply beyond resetting the flag.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static PickMixPinActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PickMixPinActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PickMixPinActivityBinding) DataBindingUtil.inflate(inflater, R.layout.pick_mix_pin_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PickMixPinActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PickMixPinActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag marks the root of pick_mix_pin_activity; any other view, including one with no
        // tag, falls through to the exception.
        if ("layout/pick_mix_pin_activity_0".equals(view.getTag())) {
            return new PickMixPinActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
