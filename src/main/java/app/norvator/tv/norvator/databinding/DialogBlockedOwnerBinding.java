/*
 * Binds an owner icon URL and a reason text onto the dialog_blocked_owner layout, which holds one
 * ImageView and one TextView. Each setter stores its value, sets its bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes a snapshot of those bits, clears them and updates
 * only the views whose inputs changed. Instances come from the static inflate overloads or from
 * bind, which checks the root's layout tag first.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.BindingUtils;

public class DialogBlockedOwnerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 4 before any
     * pass runs, so the first pass updates both views.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private String mOwnerIconUrl;
    @Nullable
    private CharSequence mReason;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DialogBlockedOwnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's three tagged views into slots 0 to 2. No views are found by id
        // alone, so both lookup tables are null.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag((Object)null);
        this.ownerIcon = (ImageView)bindings[1];
        this.ownerIcon.setTag((Object)null);
        // Each mapped view's tag was cleared above. The root is instead tagged with this binding,
        // so the binding can be retrieved from the root view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 4 alone matches both masks in executeBindings
            // and any pending single-field bits add nothing.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Matches the same numeric ids that the setters pass to notifyPropertyChanged. Any other id
     * returns false, and a value of the wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (131 == variableId) {
            this.setOwnerIconUrl((String)variable);
        } else if (147 == variableId) {
            this.setReason((CharSequence)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 to the superclass, so no observable fields are tracked and no
        // field change can arrive.
        return false;
    }

    public void setOwnerIconUrl(@Nullable String ownerIconUrl) {
        this.mOwnerIconUrl = ownerIconUrl;
        // Only the flag word is guarded. If this setter runs after executeBindings takes its
        // snapshot, its bit stays set for the next pass that it requests.
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(131);
        super.requestRebind();
    }

    @Nullable
    public String getOwnerIconUrl() {
        return this.mOwnerIconUrl;
    }

    public void setReason(@Nullable CharSequence reason) {
        this.mReason = reason;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(147);
        super.requestRebind();
    }

    @Nullable
    public CharSequence getReason() {
        return this.mReason;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset happen under one lock, so a bit set concurrently is never cleared
            // without being seen.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String ownerIconUrl = this.mOwnerIconUrl;
        CharSequence reason = this.mReason;
        // bit 1: owner icon url, bit 2: reason, bit 4: full rebind
        if ((6L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, reason);
        }

        if ((5L & dirtyFlags) != 0L) {
            // The default drawable is resolved again on each pass that touches the icon, and it is
            // passed with the URL, which may be null.
            BindingUtils.loadImage(this.ownerIcon, ownerIconUrl, this.getDrawableFromResource(this.ownerIcon, R.drawable.owner_default_icon_2), (String)null, false, (Drawable)null);
        }

    }

    @NonNull
    public final ImageView ownerIcon;

    @NonNull
    public static DialogBlockedOwnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBlockedOwnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogBlockedOwnerBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_blocked_owner, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogBlockedOwnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBlockedOwnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_blocked_owner, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static DialogBlockedOwnerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBlockedOwnerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that has no tag or comes from another layout is rejected here, before any binding
        // is built.
        if (!"layout/dialog_blocked_owner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new DialogBlockedOwnerBinding(bindingComponent, view);
        }
    }
}
