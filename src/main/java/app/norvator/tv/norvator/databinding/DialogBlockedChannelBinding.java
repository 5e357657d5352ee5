/*
 * Shows a blocked channel's logo, name and reason, each driven by its own bindable property. The
 * static inflate and bind methods check the root's layout tag and construct the binding, which
 * maps the four tagged views and marks everything dirty. Each setter stores its value, sets one
 * dirty bit, notifies observers and schedules a rebind. executeBindings snapshots and clears the
 * bits under the lock, then touches only the views whose own bit, or the full-rebind bit, is set.
 * The icon goes through the app's loadImage helper and the texts through the data binding TextView
 * adapter.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for dialog_blocked_channel: the channel's logo (loaded from channelIconUrl, the default
 * channel icon until then), its name and the reason it can't be played. Dirty bits: 0x1
 * channelName, 0x2 reason, 0x4 channelIconUrl, 0x8 full rebind.
 */
public class DialogBlockedChannelBinding extends android.databinding.ViewDataBinding  {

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
    public final android.widget.ImageView channelIcon;
    @NonNull
    public final android.widget.TextView channelName;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView reason;
    // variables
    @Nullable
    private java.lang.String mChannelName;
    @Nullable
    private java.lang.CharSequence mReason;
    @Nullable
    private java.lang.String mChannelIconUrl;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogBlockedChannelBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All four slots are tagged views: the root, icon (binding_1), name (binding_2) and
        // reason (binding_3).
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.channelIcon = (android.widget.ImageView) bindings[1];
        // Each binding tag is cleared after mapping, leaving view tags free for other use; for the
        // root this also means bind cannot accept the same root a second time.
        this.channelIcon.setTag(null);
        this.channelName = (android.widget.TextView) bindings[2];
        this.channelName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reason = (android.widget.TextView) bindings[3];
        this.reason.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than ORing is enough, because each mask in executeBindings
                // includes 0x8.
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
        // Ids 15, 147 and 13 route to the three setters; a value of the wrong type throws
        // ClassCastException, null is accepted, and any other id returns false with nothing
        // changed.
        if (15 == variableId) {
            setChannelName((java.lang.String) variable);
        }
        else if (147 == variableId) {
            setReason((java.lang.CharSequence) variable);
        }
        else if (13 == variableId) {
            setChannelIconUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannelName(@Nullable java.lang.String ChannelName) {
        this.mChannelName = ChannelName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id that setVariable matches (15), then schedules the rebind that
        // will update the name view.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getChannelName() {
        return mChannelName;
    }
    public void setReason(@Nullable java.lang.CharSequence Reason) {
        this.mReason = Reason;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(147);
        super.requestRebind();
    }
    @Nullable
    public java.lang.CharSequence getReason() {
        return mReason;
    }
    public void setChannelIconUrl(@Nullable java.lang.String ChannelIconUrl) {
        this.mChannelIconUrl = ChannelIconUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getChannelIconUrl() {
        return mChannelIconUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a setter that runs during the
            // update leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelName = mChannelName;
        java.lang.CharSequence reason = mReason;
        java.lang.String channelIconUrl = mChannelIconUrl;

        // 0xc is channelIconUrl plus full rebind, so the image is reloaded only when the URL is
        // set or everything is invalidated. Example: setChannelName then setReason before a pass
        // leave 0x3, and 0x3 & 0xc = 0, so there is no reload.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.channelIcon, channelIconUrl, getDrawableFromResource(this.channelIcon, R.drawable.channel_default_icon), (java.lang.String) null, false, (android.graphics.drawable.Drawable) null);
        }
        // 0x9 pairs channelName with full rebind, and the 0xa below does the same for reason, so
        // each text view is set only when its own value was set.
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, channelName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.reason, reason);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static DialogBlockedChannelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogBlockedChannelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates into root and attaches if asked; DataBindingUtil creates the binding from the
        // inflated view.
        return android.databinding.DataBindingUtil.<DialogBlockedChannelBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.dialog_blocked_channel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogBlockedChannelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogBlockedChannelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Parentless inflation gives the root no layout params from a container; bind then checks
        // the tag.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.dialog_blocked_channel, null, false), bindingComponent);
    }
    @NonNull
    public static DialogBlockedChannelBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogBlockedChannelBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view that is not an unbound root of dialog_blocked_channel, reporting the
        // tag that was found.
        if (!"layout/dialog_blocked_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBlockedChannelBinding(bindingComponent, view);
    }
}
