/*
 * Wraps the single-episode layout and exposes nine child views as public final fields: image, play
 * icon, play button, title, availability text, spread button, description, delete icon and
 * divider. No view content is set here. It declares no binding variables, so executeBindings only
 * clears the dirty flag and never touches a view. The static block gives each child view id a slot
 * in the array that mapBindings returns, and the constructor casts each slot to its field. The
 * static inflate and bind helpers check the root's layout tag before constructing the binding.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

public class SingleEpisodeLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 9 are the indexes the constructor reads from the bindings array. Slot 0
        // belongs to the root, which has no entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.play_icon, 2);
        sViewsWithIds.put(R.id.play_button, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.available_till, 5);
        sViewsWithIds.put(R.id.spreadBtn, 6);
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.delete_icon, 8);
        sViewsWithIds.put(R.id.episodeDivider, 9);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView availableTill;
    @NonNull
    public final ImageView deleteIcon;
    @NonNull
    public final TextView description;
    @NonNull
    public final View episodeDivider;
    @NonNull
    public final ImageView image;
    @NonNull
    public final View playButton;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView spreadBtn;
    @NonNull
    public final TextView title;
    private long mDirtyFlags = -1;

    public SingleEpisodeLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root plus the nine ids mapped above. Changing a slot number in the static
        // block means changing the matching cast index here, or a field receives the wrong view.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.availableTill = (TextView) bindings[5];
        this.deleteIcon = (ImageView) bindings[8];
        this.description = (TextView) bindings[7];
        this.episodeDivider = (View) bindings[9];
        this.image = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Of all the captured views, only the root has its tag cleared here.
        this.rootLayout.setTag(null);
        this.playButton = (View) bindings[3];
        this.playIcon = (ImageView) bindings[2];
        this.spreadBtn = (ImageView) bindings[6];
        this.title = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, 0x1 is the only bit used. It simply makes hasPendingBindings
            // report true until the next executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // This layout has no variable ids. The method returns true for any id or value and stores
        // nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Resetting the flag is the whole pass: it ends the pending state set by invalidateAll
            // without altering any view.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SingleEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the episode layout under the optional parent and returns its
        // binding, cast to this type.
        return (SingleEpisodeLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.single_episode_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SingleEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then hands the root to bind for validation.
        return bind(inflater.inflate(R.layout.single_episode_layout, null, false), bindingComponent);
    }

    @NonNull
    public static SingleEpisodeLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleEpisodeLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException naming the tag found, before
        // any slot is cast.
        if (!"layout/single_episode_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleEpisodeLayoutBinding(bindingComponent, view);
    }
}
