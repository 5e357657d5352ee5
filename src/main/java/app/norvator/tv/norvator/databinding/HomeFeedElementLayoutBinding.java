/*
 * Binds the home feed element layout to one Runnable variable, which goes to
 * BindingUtils.onSimpleClickEvents together with the owner image view. setOwnerAction or
 * invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings then reads and
 * clears those bits under the object lock and passes the current Runnable on. The static inflate
 * and bind methods all end in the constructor, which maps the two views and schedules the first
 * bind.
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
import app.norvator.tv.norvator.ds.BindingUtils;

public class HomeFeedElementLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.ImageView imageOwner;
    @NonNull
    public final android.widget.RelativeLayout mainContainer;
    // variables
    @Nullable
    private java.lang.Runnable mOwnerAction;

    public HomeFeedElementLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a two-slot array from the view tree: slot 0 holds the root container
        // and slot 1 the owner image. There are no included layouts and no views found only by id,
        // so both static tables stay null.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imageOwner = (android.widget.ImageView) bindings[1];
        this.imageOwner.setTag(null);
        this.mainContainer = (android.widget.RelativeLayout) bindings[0];
        this.mainContainer.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the click wiring runs once even if setOwnerAction is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. It replaces every other bit rather than being
                // ORed in, and the mask 0x3 in executeBindings accepts it.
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
            // 129 is the only variable id this binding accepts. Any other id leaves it unchanged
            // and returns false.
            if (129 == variableId) {
                setOwnerAction((java.lang.Runnable) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setOwnerAction(@Nullable java.lang.Runnable OwnerAction) {
        this.mOwnerAction = OwnerAction;
        synchronized(this) {
            // The bit is ORed in under the same lock that executeBindings uses to take and clear
            // the flags, so a change is either picked up now or on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(129);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Runnable getOwnerAction() {
        return mOwnerAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Runnable ownerAction = mOwnerAction;
        // Runs when ownerAction changed (0x1) or after a full invalidation (0x2). Example: after
        // setOwnerAction alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the new Runnable,
        // possibly null, is passed on.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtils.onSimpleClickEvents(this.imageOwner, ownerAction);
        }
    }

    @NonNull
    public static HomeFeedElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFeedElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeFeedElementLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.home_feed_element_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeFeedElementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFeedElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_feed_element_layout, null, false), bindingComponent);
    }
    @NonNull
    public static HomeFeedElementLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFeedElementLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. Any other tag, including null, means the
        // view is not this layout, and the exception reports the tag it found.
        if (!"layout/home_feed_element_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFeedElementLayoutBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ownerAction
        flag 1 (0x2L): null
    flag mapping end*/
}
