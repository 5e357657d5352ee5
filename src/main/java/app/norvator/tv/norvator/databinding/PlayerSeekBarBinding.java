/*
 * Binds a player seek bar layout, a SeekBar plus an end-time TextView, to a type, a start time and
 * two ObservableLong values for duration and progress. Each setter records a bit in mDirtyFlags
 * and requests a rebind. Changes made inside the observed duration or progress objects arrive
 * through onFieldChange and set the same bits. executeBindings then takes and clears the flags and
 * recomputes only the outputs those bits feed: the remaining-time text from duration minus
 * progress, and the seek bar position, which for type 0 is shifted back by the start time.
 * Instances come from the inflate or bind factories, which check the root view's layout tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.playback.controls.PlayerSeekBarControl;

public class PlayerSeekBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 duration, 2 progress, 4 type, 8 start time, 16 full invalidation; executeBindings
     * adds 32 to 256 to its local copy to pick live or non-live inputs.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView endTime;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ObservableLong mDuration;
    @Nullable
    private ObservableLong mProgress;
    @Nullable
    private long mStartTime;
    @Nullable
    private int mType;
    @NonNull
    public final SeekBar seekBar;

    public PlayerSeekBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observable listener slots, used through updateRegistration as slot 0
        // for duration and slot 1 for progress.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // Three tagged views at indexes 0 to 2 are found by their binding tags; no includes or
        // id-only views are mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.endTime = (TextView) bindings[2];
        this.endTime.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seekBar = (SeekBar) bindings[1];
        this.seekBar.setTag(null);
        setRootTag(root);
        // The first bind pass therefore uses every input, even ones never set, so a null duration
        // or progress reads as 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every mask tested in executeBindings (31 and 19), so this forces all
            // outputs to be recomputed.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    /**
     * Unknown ids return false and change nothing. The Integer and Long casts unbox, so passing
     * null for type or start time throws a NullPointerException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (177 == variableId) {
            setType(((Integer) variable).intValue());
        } else if (168 == variableId) {
            setStartTime(((Long) variable).longValue());
        } else if (34 == variableId) {
            setDuration((ObservableLong) variable);
        } else if (144 == variableId) {
            setProgress((ObservableLong) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setType(int type) {
        this.mType = type;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(177);
        super.requestRebind();
    }

    public int getType() {
        return this.mType;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(168);
        super.requestRebind();
    }

    public long getStartTime() {
        return this.mStartTime;
    }

    public void setDuration(@Nullable ObservableLong duration) {
        // Moves listener slot 0 to the new object so its later set calls reach onFieldChange;
        // passing null just drops the old registration.
        updateRegistration(0, duration);
        this.mDuration = duration;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Nullable
    public ObservableLong getDuration() {
        return this.mDuration;
    }

    public void setProgress(@Nullable ObservableLong progress) {
        updateRegistration(1, progress);
        this.mProgress = progress;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(144);
        super.requestRebind();
    }

    @Nullable
    public ObservableLong getProgress() {
        return this.mProgress;
    }

    /**
     * localFieldId is the slot given to updateRegistration; returning true tells the base class to
     * schedule a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDuration((ObservableLong) object, fieldId);
            case 1:
                return onChangeProgress((ObservableLong) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDuration(ObservableLong observableLong, int fieldId) {
        // Only fieldId 0, the whole-value notification an ObservableLong sends on set, marks
        // duration dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeProgress(ObservableLong observableLong, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change arriving during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        long remainingTime = 0;
        long liveProgress = 0;
        boolean isLive = false;
        long progressValue = 0;
        long liveDuration = 0;
        int type = this.mType;
        long startTime = this.mStartTime;
        ObservableLong duration = this.mDuration;
        long shownDuration = 0;
        ObservableLong progress = this.mProgress;
        long durationValue = 0;
        long shownProgress = 0;
        if ((31 & dirtyFlags) != 0) {
            // type 0 is live: positions are shown relative to the start time
            isLive = type == 0;
            if ((31 & dirtyFlags) != 0) {
                if (isLive) {
                    // 64 and 256 request the live duration and progress, 32 and 128 the raw ones;
                    // these bits live only in this local copy.
                    dirtyFlags |= 64 | 256;
                } else {
                    dirtyFlags |= 32 | 128;
                }
            }
        }
        // Remaining time depends only on duration and progress, so a type or start-time change
        // alone (bits 4 and 8) skips it. Example: duration 5000 and progress 3000 give 2000.
        if ((19 & dirtyFlags) != 0) {
            if (duration != null) {
                durationValue = duration.get();
            }
            if (progress != null) {
                progressValue = progress.get();
            }
            remainingTime = durationValue - progressValue;
        }
        if ((96 & dirtyFlags) != 0) {
            if (duration != null) {
                durationValue = duration.get();
            }
            if ((64 & dirtyFlags) != 0) {
                // Example: start time 1000 and duration 5000 give a live duration of 4000.
                liveDuration = durationValue - startTime;
            }
        }
        if ((384 & dirtyFlags) != 0) {
            if (progress != null) {
                progressValue = progress.get();
            }
            if ((256 & dirtyFlags) != 0) {
                liveProgress = progressValue - startTime;
            }
        }
        if ((31 & dirtyFlags) != 0) {
            // Example: start 1000, duration 5000, progress 3000 puts the bar at 2000 of 4000 for
            // type 0; any other type gives 3000 of 5000.
            shownDuration = isLive ? liveDuration : durationValue;
            shownProgress = isLive ? liveProgress : progressValue;
        }
        if ((19 & dirtyFlags) != 0) {
            PlayerSeekBarControl.setTimeText(this.endTime, remainingTime);
        }
        if ((31 & dirtyFlags) != 0) {
            PlayerSeekBarControl.setProgress(this.seekBar, shownProgress, shownDuration);
        }
    }

    static {
        // With both null, mapBindings fills exactly the three tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    public static PlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the two-argument inflate, this path can attach the new view to root.
        return (PlayerSeekBarBinding) DataBindingUtil.inflate(inflater, R.layout.player_seek_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the XML root's layout params are not applied, then goes
        // through the tag check in bind.
        return bind(inflater.inflate(R.layout.player_seek_bar, null, false), bindingComponent);
    }

    @NonNull
    public static PlayerSeekBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerSeekBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from player_seek_bar carries this tag; any other view, or one whose
        // tag an earlier binding already cleared, throws.
        if ("layout/player_seek_bar_0".equals(view.getTag())) {
            return new PlayerSeekBarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
