/*
 * Wraps the player screen layout, giving typed access to its video frame, surface, subtitle view,
 * controls container and progress bar after inflation. Every static inflate and bind entry point
 * ends in the constructor, which collects the views from the tree into an index array and casts
 * each slot into a field. The layout declares no variables, so the dirty-flag word only ever holds
 * the single invalidate-all bit, and a binding pass does nothing but clear it.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.R;

public class PlayerLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids of views that carry no binding expressions to their slot in the array filled
     * by mapBindings; slots 1 to 5 are listed here and slot 0 is the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.video_frame, 1);
        sViewsWithIds.put(R.id.surface_view, 2);
        sViewsWithIds.put(R.id.subtitle_view, 3);
        sViewsWithIds.put(R.id.controls_container, 4);
        sViewsWithIds.put(R.id.player_progress, 5);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout controlsContainer;
    @NonNull
    public final android.widget.FrameLayout mainContainer;
    @NonNull
    public final android.widget.ProgressBar playerProgress;
    @NonNull
    public final app.norvator.tv.norvator.playback.subtitles.SubtitleView subtitleView;
    @NonNull
    public final android.view.SurfaceView surfaceView;
    @NonNull
    public final com.google.android.exoplayer2.ui.AspectRatioFrameLayout videoFrame;
    /**
     * Starts with every bit set so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to the one bit it uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlayerLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 6 sizes the array to slots 0 through 5; each cast below must match the view
        // type found at that slot, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.controlsContainer = (android.widget.FrameLayout) bindings[4];
        this.mainContainer = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag the layout put on the root so the tag is free again; setRootTag
        // then records this binding on the root view.
        this.mainContainer.setTag(null);
        this.playerProgress = (android.widget.ProgressBar) bindings[5];
        this.subtitleView = (app.norvator.tv.norvator.playback.subtitles.SubtitleView) bindings[3];
        this.surfaceView = (android.view.SurfaceView) bindings[2];
        this.videoFrame = (com.google.android.exoplayer2.ui.AspectRatioFrameLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout has, so this replaces the all-ones start
                // value and marks a rebind as pending.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock is all this pass does, which makes
        // hasPendingBindings report false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PlayerLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.player_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.player_layout, null, false), bindingComponent);
    }
    @NonNull
    public static PlayerLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/player_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
