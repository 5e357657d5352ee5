/*
 * Exposes the two FrameLayout containers of player_details_activity, playerContainer and
 * detailsContainer, as fields, so callers fill them directly. The layout binds no variables, and a
 * rebind pass only resets the pending flag.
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
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;

public class PlayerDetailsActivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout playerContainer;
    @NonNull
    public final FrameLayout detailsContainer;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.playerContainer, 1);
        sViewsWithIds.put(R.id.detailsContainer, 2);
    }

    public PlayerDetailsActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, and the two containers at 1 and 2 by their ids.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        bindings[0] = root;
        // Slot 0 is set to the root directly and its layout tag cleared; setRootTag then stores
        // this binding on the root.
        root.setTag(null);
        this.playerContainer = (FrameLayout) bindings[1];
        this.detailsContainer = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit used: it marks the binding, which has nothing to apply, as pending
            // until executeBindings runs.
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
        // No variables exist, so any id is reported as taken and nothing is stored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Clearing the flag is the whole pass; hasPendingBindings returns false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static PlayerDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PlayerDetailsActivityBinding) DataBindingUtil.inflate(inflater, R.layout.player_details_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerDetailsActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerDetailsActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of player_details_activity carries this tag; any other view, including one with
        // no tag, ends in the exception.
        if ("layout/player_details_activity_0".equals(view.getTag())) {
            return new PlayerDetailsActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
