/*
 * Binds one player channel item. A channel supplies the icon URL and lock state, a view holder
 * receives clicks on the whole item, and a boolean sets the visibility of the plain view in slot
 * 2. Each setter marks one bit and requests a rebind. executeBindings snapshots and clears the
 * bits, computes only the values whose masks match, then applies them. Clicks pass through one
 * reusable OnClickListenerImpl that forwards to the current holder's onClick.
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
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.playback.controls.PlayerChannelViewHolder;

public class ItemPlayerChannelBinding extends android.databinding.ViewDataBinding  {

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
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.FrameLayout itemPlayerChannelContainer;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    public final android.widget.ImageView playerChannelLock;
    // variables
    @Nullable
    private Channel mCh;
    @Nullable
    private PlayerChannelViewHolder mVh;
    @Nullable
    private boolean mIsSelected;
    // listeners
    private OnClickListenerImpl mVhOnClickAndroidViewViewOnClickListener;

    public ItemPlayerChannelBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All four views are found by binding tag into slots 0 to 3. None is id-only, so
        // sViewsWithIds stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.image = (android.widget.ImageView) bindings[1];
        this.image.setTag(null);
        this.itemPlayerChannelContainer = (android.widget.FrameLayout) bindings[0];
        this.itemPlayerChannelContainer.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.playerChannelLock = (android.widget.ImageView) bindings[3];
        this.playerChannelLock.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit and is in each mask 0x9, 0xa and 0xc, so the
                // first pass applies icon, lock, click listener and visibility together.
                mDirtyFlags = 0x8L;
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
            if (12 == variableId) {
                setCh((Channel) variable);
            }
            else if (180 == variableId) {
                setVh((PlayerChannelViewHolder) variable);
            }
            else if (69 == variableId) {
                // The cast unboxes the incoming Boolean before it reaches setIsSelected, which
                // takes a primitive.
                setIsSelected((boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setCh(@Nullable Channel Ch) {
        this.mCh = Ch;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public Channel getCh() {
        return mCh;
    }
    public void setVh(@Nullable PlayerChannelViewHolder Vh) {
        this.mVh = Vh;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(180);
        super.requestRebind();
    }
    @Nullable
    public PlayerChannelViewHolder getVh() {
        return mVh;
    }
    public void setIsSelected(boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    public boolean getIsSelected() {
        return mIsSelected;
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
            // Reading and zeroing under one lock lets a setter that runs mid-pass set its bit
            // again for the next rebind.
            mDirtyFlags = 0;
        }
        java.lang.String chIconUrl = null;
        Channel ch = mCh;
        android.view.View.OnClickListener vhOnClickAndroidViewViewOnClickListener = null;
        app.norvator.tv.norvator.playback.controls.PlayerChannelViewHolder vh = mVh;
        int isSelectedViewVISIBLEViewGONE = 0;
        boolean isSelected = mIsSelected;

        // 0x9 is the channel bit plus full invalidation. A null channel leaves chIconUrl null, and
        // setLockIcon below still receives the null channel.
        if ((dirtyFlags & 0x9L) != 0) {


                if (ch != null) {
                    // read ch.iconUrl
                    chIconUrl = ch.getIconUrl();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {


                // The listener object is created on first use and reused afterwards; setValue
                // swaps in the new holder. With vh null the local stays null, so the container's
                // click listener is cleared.
                if (vh != null) {
                    // read vh::onClick
                    vhOnClickAndroidViewViewOnClickListener = (((mVhOnClickAndroidViewViewOnClickListener == null) ? (mVhOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVhOnClickAndroidViewViewOnClickListener).setValue(vh));
                }
        }
        // 0xc is the isSelected bit plus full invalidation.
        // BindingUtils.convertBooleanToVisibility turns the flag into the int passed to
        // setVisibility on the slot 2 view.
        if ((dirtyFlags & 0xcL) != 0) {


                // read BindingUtils.convertBooleanToVisibility(isSelected)
                isSelectedViewVISIBLEViewGONE = BindingUtils.convertBooleanToVisibility(isSelected);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Both image updates go through static helpers on PlayerChannelViewHolder: the icon
            // receives only the URL string, while the lock receives the whole channel.
            PlayerChannelViewHolder.setChannelIcon(this.image, chIconUrl);
            PlayerChannelViewHolder.setLockIcon(this.playerChannelLock, ch);
        }
        // Only a vh change or a full invalidation touches the listener. Changing the channel or
        // the selection keeps the existing click target.
        if ((dirtyFlags & 0xaL) != 0) {

            this.itemPlayerChannelContainer.setOnClickListener(vhOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView2.setVisibility(isSelectedViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static ItemPlayerChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayerChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemPlayerChannelBinding) DataBindingUtil.inflate(inflater, R.layout.item_player_channel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPlayerChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayerChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_player_channel, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPlayerChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayerChannelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_player_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPlayerChannelBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The holder that clicks are forwarded to. It is replaced whenever executeBindings runs
         * with a changed, non-null vh.
         */
        private PlayerChannelViewHolder value;
        public OnClickListenerImpl setValue(PlayerChannelViewHolder value) {
            this.value = value;
            // Returning this lets the caller set and assign in one expression. A null holder
            // returns null, so no listener is installed for it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view straight to the holder. executeBindings calls setValue only
            // with a non-null holder before installing this listener.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ch
        flag 1 (0x2L): vh
        flag 2 (0x4L): isSelected
        flag 3 (0x8L): null
    flag mapping end*/
}
