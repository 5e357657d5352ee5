/*
 * Binds the showcase_dialog layout to typed view fields. A static bind or inflate call checks the
 * root's layout tag and runs the constructor, which picks the six views out of the array
 * mapBindings returns and then marks everything dirty. Because there is nothing to bind,
 * executeBindings only clears mDirtyFlags, the one mutable state, which every method reads or
 * writes under this object's lock.
 */
package tv.norvator.norvator_components.databinding;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.norvator.norvator_components.R;

/**
 * Binds the showcase bubble. It has no variables and no expressions: every view is found by id,
 * and Showcase fills and places them itself.
 */
public class ShowcaseDialogBinding extends ViewDataBinding {

    /**
     * The layout includes no other layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indexes 1-5 in layout order. Index 0 is the root, dialog_wrapper.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_up, 1);
        sViewsWithIds.put(R.id.showcase_header, 2);
        sViewsWithIds.put(R.id.showcase_text, 3);
        sViewsWithIds.put(R.id.ok_button, 4);
        sViewsWithIds.put(R.id.arrow_down, 5);
    }
    // views
    @NonNull
    public final ImageView arrowDown;
    @NonNull
    public final ImageView arrowUp;
    @NonNull
    public final LinearLayout dialogWrapper;
    @NonNull
    public final Button okButton;
    @NonNull
    public final TextView showcaseHeader;
    @NonNull
    public final TextView showcaseText;
    /**
     * Bit 1 is full invalidation, the only reason this binding has to run.
     */
    private long mDirtyFlags = -1L;

    public ShowcaseDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six is the root plus the five ids above; each view lands at its index from
        // sViewsWithIds, so the array must be long enough to hold index 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.arrowDown = (ImageView) bindings[5];
        this.arrowUp = (ImageView) bindings[1];
        this.dialogWrapper = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once it has been matched; setRootTag then records this
        // binding on the root.
        this.dialogWrapper.setTag(null);
        this.okButton = (Button) bindings[4];
        this.showcaseHeader = (TextView) bindings[2];
        this.showcaseText = (TextView) bindings[3];
        setRootTag(root);
        // Replaces the -1 start value with 1 and asks for a rebind; that pass only resets the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings next runs.
            mDirtyFlags = 0x1L;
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

    /**
     * The layout declares no variables, so every id is reported as not handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions there is nothing to write to the views; resetting the flags under
        // the lock is all that ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ShowcaseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShowcaseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ShowcaseDialogBinding>inflate(inflater, R.layout.showcase_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ShowcaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShowcaseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root gets no layout params from a container; the
        // caller attaches the view itself.
        return bind(inflater.inflate(R.layout.showcase_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static ShowcaseDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShowcaseDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The data binding build puts this tag on the layout's root. A view from another layout
        // throws, and so does binding the same view twice, because the constructor cleared the tag
        // the first time.
        if (!"layout/showcase_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShowcaseDialogBinding(bindingComponent, view);
    }
}
