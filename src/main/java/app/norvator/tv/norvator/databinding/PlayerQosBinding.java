/*
 * Fills a statistics panel of six text views with formatted playback figures: observed and
 * indicated bitrate, start delay, dropped frames, empty-buffer count and a state string. Each
 * setter stores its value, ORs in its own dirty bit and asks for a rebind; executeBindings later
 * takes the accumulated bits and reformats only the views whose bit, or the invalidate-all bit
 * 0x40, is set. Values may be set in any order and several times before a pass, and only the
 * latest of each is shown. The static inflate and bind methods create the binding from the
 * player_qos layout.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.R;

public class PlayerQosBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView droppedFramesText;
    @NonNull
    public final android.widget.TextView emptyBufferCountText;
    @NonNull
    public final android.widget.TextView indicatedBitrateText;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView observedBitrateText;
    @NonNull
    public final android.widget.TextView startDelayText;
    @NonNull
    public final android.widget.TextView stateText;
    // variables
    @Nullable
    private int mDroppedFrames;
    @Nullable
    private int mEmptyBufferCount;
    @Nullable
    private long mIndicatedBitrate;
    @Nullable
    private long mObservedBitrate;
    @Nullable
    private long mStartDelay;
    @Nullable
    private java.lang.String mState;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlayerQosBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 1 to 6 hold the text views and slot 0 the root layout; each setTag(null) clears
        // the binding tag so the view's tag is free again.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.droppedFramesText = (android.widget.TextView) bindings[3];
        this.droppedFramesText.setTag(null);
        this.emptyBufferCountText = (android.widget.TextView) bindings[4];
        this.emptyBufferCountText.setTag(null);
        this.indicatedBitrateText = (android.widget.TextView) bindings[5];
        this.indicatedBitrateText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.observedBitrateText = (android.widget.TextView) bindings[6];
        this.observedBitrateText.setTag(null);
        this.startDelayText = (android.widget.TextView) bindings[1];
        this.startDelayText.setTag(null);
        this.stateText = (android.widget.TextView) bindings[2];
        this.stateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the bit beyond the six value bits; every mask in executeBindings
                // includes it, so an invalidate rewrites all six texts even if no setter was
                // called.
                mDirtyFlags = 0x40L;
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
        if (91 == variableId) {
            setObservedBitrate((long) variable);
        }
        else if (167 == variableId) {
            setStartDelay((long) variable);
        }
        else if (33 == variableId) {
            setDroppedFrames((int) variable);
        }
        else if (169 == variableId) {
            setState((java.lang.String) variable);
        }
        else if (56 == variableId) {
            setIndicatedBitrate((long) variable);
        }
        else if (36 == variableId) {
            setEmptyBufferCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its bit under the lock, notify
     * property observers, then schedule a rebind; the text views change only when that pass runs,
     * not during this call.
     */
    public void setObservedBitrate(long ObservedBitrate) {
        this.mObservedBitrate = ObservedBitrate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    public long getObservedBitrate() {
        return mObservedBitrate;
    }
    public void setStartDelay(long StartDelay) {
        this.mStartDelay = StartDelay;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(167);
        super.requestRebind();
    }
    public long getStartDelay() {
        return mStartDelay;
    }
    public void setDroppedFrames(int DroppedFrames) {
        this.mDroppedFrames = DroppedFrames;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public int getDroppedFrames() {
        return mDroppedFrames;
    }
    public void setState(@Nullable java.lang.String State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(169);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getState() {
        return mState;
    }
    public void setIndicatedBitrate(long IndicatedBitrate) {
        this.mIndicatedBitrate = IndicatedBitrate;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public long getIndicatedBitrate() {
        return mIndicatedBitrate;
    }
    public void setEmptyBufferCount(int EmptyBufferCount) {
        this.mEmptyBufferCount = EmptyBufferCount;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public int getEmptyBufferCount() {
        return mEmptyBufferCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long observedBitrate = 0;
        long startDelay = 0;
        int droppedFrames = 0;
        java.lang.String state = null;
        long indicatedBitrate = 0;
        int emptyBufferCount = 0;
        java.lang.String androidStringQosObservedBitrateObservedBitrate = null;
        java.lang.String androidStringQosDroppedFramesDroppedFrames = null;
        java.lang.String androidStringQosStartDelayStartDelay = null;
        java.lang.String androidStringQosEmptyBufferCountEmptyBufferCount = null;
        java.lang.String androidStringQosStateState = null;
        java.lang.String androidStringQosIndicatedBitrateIndicatedBitrate = null;

        // The flags are copied and reset under the lock, so a setter running during the pass sets
        // its bit in the fresh word and gets its own later pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All six fields are read, though only flagged ones are used; reading them after the flag
        // reset means the pass shows values at least as new as the bits it took.
        observedBitrate = mObservedBitrate;
        startDelay = mStartDelay;
        droppedFrames = mDroppedFrames;
        state = mState;
        indicatedBitrate = mIndicatedBitrate;
        emptyBufferCount = mEmptyBufferCount;
        // Each mask pairs one value bit with 0x40. For example, after setDroppedFrames(5) alone
        // the snapshot is 0x4, so only the 0x44 checks pass: the dropped-frames string is
        // formatted with 5 and written, and the other five views keep their text.
        if ((dirtyFlags & 0x41L) != 0) {
                        // getString passes the value as a format argument to the string resource,
                        // so the resource's placeholder decides how the number appears.
                        androidStringQosObservedBitrateObservedBitrate = observedBitrateText.getResources().getString(R.string.qos_observed_bitrate, observedBitrate);
        }
        if ((dirtyFlags & 0x44L) != 0) {
                        androidStringQosDroppedFramesDroppedFrames = droppedFramesText.getResources().getString(R.string.qos_dropped_frames, droppedFrames);
        }
        if ((dirtyFlags & 0x42L) != 0) {
                        androidStringQosStartDelayStartDelay = startDelayText.getResources().getString(R.string.qos_start_delay, startDelay);
        }
        if ((dirtyFlags & 0x60L) != 0) {
                        androidStringQosEmptyBufferCountEmptyBufferCount = emptyBufferCountText.getResources().getString(R.string.qos_empty_buffer_count, emptyBufferCount);
        }
        // The state is a String and may be null; it is handed to the resource format unchanged.
        if ((dirtyFlags & 0x48L) != 0) {
                        androidStringQosStateState = stateText.getResources().getString(R.string.qos_state, state);
        }
        if ((dirtyFlags & 0x50L) != 0) {
                        androidStringQosIndicatedBitrateIndicatedBitrate = indicatedBitrateText.getResources().getString(R.string.qos_indicated_bitrate, indicatedBitrate);
        }
        // Formatting and writing use the same masks, so a string is computed only when the
        // matching setText below will write it.
        if ((dirtyFlags & 0x44L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.droppedFramesText, androidStringQosDroppedFramesDroppedFrames);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyBufferCountText, androidStringQosEmptyBufferCountEmptyBufferCount);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.indicatedBitrateText, androidStringQosIndicatedBitrateIndicatedBitrate);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.observedBitrateText, androidStringQosObservedBitrateObservedBitrate);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDelayText, androidStringQosStartDelayStartDelay);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stateText, androidStringQosStateState);
        }
    }
    @NonNull
    public static PlayerQosBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerQosBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PlayerQosBinding>inflate(inflater, R.layout.player_qos, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PlayerQosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerQosBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, so the root's layout parameters are not
        // resolved against any container; the overloads taking a root let DataBindingUtil inflate
        // against a given parent instead.
        return bind(inflater.inflate(R.layout.player_qos, null, false), bindingComponent);
    }
    @NonNull
    public static PlayerQosBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerQosBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag test guards construction: only a root inflated from player_qos carries the
        // expected tag string, and any other view throws RuntimeException.
        if (!"layout/player_qos_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerQosBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): observedBitrate
        flag 1 (0x2L): startDelay
        flag 2 (0x4L): droppedFrames
        flag 3 (0x8L): state
        flag 4 (0x10L): indicatedBitrate
        flag 5 (0x20L): emptyBufferCount
        flag 6 (0x40L): null
    flag mapping end*/
}
