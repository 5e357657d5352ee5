/*
 * Holds typed references to the views of the single_tab_layout layout and binds no data to them.
 * The static inflate and bind helpers check the root's layout tag and then call the constructor.
 * The constructor uses mapBindings to gather the root plus five id-marked views into slots 0 to 5.
 * A single dirty bit tracks pending work: invalidateAll sets it, and executeBindings only clears
 * it because no view here takes a bound value.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import app.norvator.tv.norvator.R;

public class SingleTabLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is left for
        // the root layout, so these ids take slots 1 to 5, and the constructor casts each slot to
        // its view type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.images_container, 1);
        sViewsWithIds.put(R.id.channel_icon, 2);
        sViewsWithIds.put(R.id.lock_image, 3);
        sViewsWithIds.put(R.id.single_tab_layout_title, 4);
        sViewsWithIds.put(R.id.selector, 5);
    }
    // views
    @NonNull
    public final android.widget.ImageView channelIcon;
    @NonNull
    public final android.widget.FrameLayout imagesContainer;
    @NonNull
    public final android.widget.ImageView lockImage;
    @NonNull
    public final android.widget.LinearLayout selector;
    @NonNull
    public final android.widget.TextView singleTabLayoutTitle;

    public SingleTabLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 6 is the root plus the five ids above. The 0 passed to super means no
        // observable fields are tracked, which is why onFieldChange returns false.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.channelIcon = (android.widget.ImageView) bindings[2];
        this.imagesContainer = (android.widget.FrameLayout) bindings[1];
        this.lockImage = (android.widget.ImageView) bindings[3];
        // The root's tag is cleared here and then replaced by setRootTag below, which stores this
        // binding on the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selector = (android.widget.LinearLayout) bindings[5];
        this.singleTabLayoutTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, because 0x1 is the only bit this layout
            // uses; requestRebind schedules executeBindings to consume it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // this layout declares no variables
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock so that hasPendingBindings turns false; there
        // are no views to write afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout mboundView0;



    @NonNull
    public static SingleTabLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleTabLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which passes the inflated root to this class; the
        // overloads without a component use the default one.
        return android.databinding.DataBindingUtil.<SingleTabLayoutBinding>inflate(inflater, R.layout.single_tab_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SingleTabLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleTabLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then handed to bind, which checks the root's
        // tag before constructing.
        return bind(inflater.inflate(R.layout.single_tab_layout, null, false), bindingComponent);
    }
    @NonNull
    public static SingleTabLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleTabLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks the root of this layout. A view from any other layout, or one with no tag,
        // makes bind throw a RuntimeException that shows the tag it found.
        if (!"layout/single_tab_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleTabLayoutBinding(bindingComponent, view);
    }
}
