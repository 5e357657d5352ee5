/*
 * Drives the player's next-item panel from three String variables: the countdown text, which also
 * decides whether the panel is shown, and the next item's title and subtitle. Each setter stores
 * its value, sets its own dirty bit under the lock, notifies property listeners and requests a
 * rebind. executeBindings takes the bits in one locked step and rewrites only the views whose mask
 * matches. Updating the countdown therefore leaves the title and subtitle untouched. Nothing is
 * observed, so values change only through the setters.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.BR;
import app.norvator.tv.norvator.R;

/**
 * Binds the "up next" panel of the player: the countdown text, the next title and its
 * subtitle; the panel shows only while there is a countdown text. DefaultPlayerControls loads
 * nextPoster and sets its click itself.
 */
public class PlayNextContainerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next_poster, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final ImageView nextPoster;
    // variables
    @Nullable
    private String mNextString;
    @Nullable
    private String mNextSubtitle;
    @Nullable
    private String mNextTitle;
    /**
     * Bits: 0x1 nextString, 0x2 nextSubtitle, 0x4 nextTitle, 0x8 full rebind. Each text has
     * its own bit, so changing one leaves the others alone.
     */
    private long mDirtyFlags = -1L;

    public PlayNextContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields: all three variables are plain Strings, so onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0);
        // Five slots: the root and the three texts at 0 to 3, found by their binding tags, and
        // next_poster at 4 from the id map; the first four tags are cleared below because
        // mapBindings has already read them.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        // No setTag(null) here: nextPoster comes from the id map, not from a binding tag, and
        // carries no expression.
        this.nextPoster = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An unknown id leaves variableSet false; a non-String value throws ClassCastException at
        // the cast.
        if (BR.nextString == variableId) {
            setNextString((String) variable);
        } else if (BR.nextSubtitle == variableId) {
            setNextSubtitle((String) variable);
        } else if (BR.nextTitle == variableId) {
            setNextTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNextString(@Nullable String NextString) {
        // The value is stored before the bit is set under the lock, so a pass that sees the bit
        // also sees the new value.
        this.mNextString = NextString;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that nextString changed; the views themselves change
        // only in the rebind requested next.
        notifyPropertyChanged(BR.nextString);
        super.requestRebind();
    }

    @Nullable
    public String getNextString() {
        return mNextString;
    }

    public void setNextSubtitle(@Nullable String NextSubtitle) {
        this.mNextSubtitle = NextSubtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.nextSubtitle);
        super.requestRebind();
    }

    @Nullable
    public String getNextSubtitle() {
        return mNextSubtitle;
    }

    public void setNextTitle(@Nullable String NextTitle) {
        this.mNextTitle = NextTitle;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.nextTitle);
        super.requestRebind();
    }

    @Nullable
    public String getNextTitle() {
        return mNextTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter running during the pass
        // sets a fresh bit and gets another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals hold one value each for the whole pass, even if a setter replaces a field
        // meanwhile.
        String nextString = mNextString;
        String nextSubtitle = mNextSubtitle;
        String nextTitle = mNextTitle;
        // 0x9 is nextString plus full rebind; after setNextTitle alone the flags are 0x4, 0x4 &
        // 0x9 is 0 so visibility and countdown stay, while 0x4 & 0xc is 4 and only the title is
        // rewritten.
        if ((dirtyFlags & 0x9L) != 0) {
            // The panel shows while the countdown to the next item runs, and is gone otherwise.
            this.mboundView0.setVisibility(nextString != null ? View.VISIBLE : View.GONE);
            // An empty string is not null, so it keeps the panel visible with no countdown text.
            TextViewBindingAdapter.setText(this.mboundView1, nextString);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, nextTitle);
        }
        // 0xa is nextSubtitle plus full rebind; a null subtitle is passed to setText as it is.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, nextSubtitle);
        }
    }

    @NonNull
    public static PlayNextContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayNextContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PlayNextContainerBinding>inflate(inflater, R.layout.play_next_container, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayNextContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayNextContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the caller must add the root to a container itself.
        return bind(inflater.inflate(R.layout.play_next_container, null, false), bindingComponent);
    }

    @NonNull
    public static PlayNextContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayNextContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of play_next_container carries this tag; any other view throws.
        if (!"layout/play_next_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayNextContainerBinding(bindingComponent, view);
    }
}
