/*
 * Wraps a layout that has a close button, a logo image and a web view, and binds a click listener
 * and a formatted label to the button. No observable objects are watched, so only
 * setOnCloseListener and invalidateAll mark work in mDirtyFlags. executeBindings then clears the
 * flags and reapplies the listener, the label, or both, as their bits require. Static inflate and
 * bind methods create an instance from the layout or from an already inflated root.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class OpenXLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts: the web view and logo come from the id table in slots 2 and 3, and
        // the root and button in slots 0 and 1 are filled without it and have their tags cleared.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.open_x_webView, 2);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.imageLogo, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView imageLogo;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.Button openXCloseButton;
    @NonNull
    public final app.norvator.tv.norvator.openx.OpenXView openXWebView;
    // variables
    @Nullable
    private View.OnClickListener mOnCloseListener;

    public OpenXLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageLogo = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.openXCloseButton = (android.widget.Button) bindings[1];
        this.openXCloseButton.setTag(null);
        this.openXWebView = (app.norvator.tv.norvator.openx.OpenXView) bindings[2];
        setRootTag(root);
        // The first full pass sets the button label even if no listener is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; through mask 0x3 it also reapplies the
                // listener.
                mDirtyFlags = 0x2L;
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
        // Only variable id 96 is handled; other ids leave state alone and return false, and a
        // value of the wrong type throws ClassCastException.
        if (96 == variableId) {
            setOnCloseListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnCloseListener(@Nullable View.OnClickListener OnCloseListener) {
        // A plain listener is not observable, so nothing is registered for it; the new listener
        // reaches the button only when the requested rebind runs.
        this.mOnCloseListener = OnCloseListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnCloseListener() {
        return mOnCloseListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for change tracking, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a listener set during this pass schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onCloseListener = mOnCloseListener;

        // Mask 0x3 fires on a new listener (0x1) or a full refresh (0x2); a null listener is
        // passed to the button as null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.openXCloseButton.setOnClickListener(onCloseListener);
        }
        // The label depends only on resources, so it is set on full refreshes (0x2) and not when
        // only the listener changes.
        if ((dirtyFlags & 0x2L) != 0) {

            // app_name is looked up first and passed as the format argument of the close button
            // text string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.openXCloseButton, this.openXCloseButton.getResources().getString(R.string.open_x_close_button_text, this.openXCloseButton.getResources().getString(R.string.app_name)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onCloseListener
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static OpenXLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OpenXLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OpenXLayoutBinding>inflate(inflater, R.layout.open_x_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OpenXLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OpenXLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and lets bind check the root tag.
        return bind(inflater.inflate(R.layout.open_x_layout, null, false), bindingComponent);
    }
    @NonNull
    public static OpenXLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OpenXLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses any root whose tag does not name this layout, throwing a RuntimeException.
        if (!"layout/open_x_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OpenXLayoutBinding(bindingComponent, view);
    }
}
