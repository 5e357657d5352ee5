/*
 * Binds one program-guide row to a ProgramGuideViewModel. setVm registers the model, and
 * onChangeVm turns each property change the model reports into a dirty bit. executeBindings later
 * snapshots and clears those bits under the object lock, reads only the model values whose bits
 * are set, and pushes them into the title and time text, the row click handler, and the alarm,
 * recording and replay icons. Every mask tested there includes bit 1 (model replaced) and bit 512
 * (full invalidate), so either one refreshes every view it gates. Instances come from the static
 * inflate and bind methods, which require the layout's root tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.CheckableImageView;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.tvguide.ProgramGuideViewModel;

public class ProgramsGuideListItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView alarmIcon;
    @NonNull
    public final LinearLayout iconsContainer;
    /**
     * Pending-update bits shared by setVm, onChangeVm, invalidateAll and executeBindings, and
     * changed only under this object's lock. Bits 1 to 256 track the model and its properties, and
     * 512 means everything. Bits above 512 are only added to the local copy in executeBindings.
     * The field starts as all bits set, but the constructor's invalidateAll replaces that with
     * 512.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ProgramGuideViewModel mVm;
    @NonNull
    public final RelativeLayout itemView;
    @NonNull
    private final FrameLayout boundFrame;
    @NonNull
    public final CheckableImageView recordingIcon;
    @NonNull
    public final ImageButton replayIcon;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;


    public ProgramsGuideListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observed local field; slot 0 is the view model registered in setVm.
        super(bindingComponent, root, 1);
        // Collects the layout's 8 views into an array by index; each cast below depends on that
        // index order.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.alarmIcon = (ImageView) bindings[3];
        this.alarmIcon.setTag(null);
        this.iconsContainer = (LinearLayout) bindings[5];
        this.iconsContainer.setTag(null);
        this.itemView = (RelativeLayout) bindings[1];
        this.itemView.setTag(null);
        this.boundFrame = (FrameLayout) bindings[0];
        this.boundFrame.setTag(null);
        this.recordingIcon = (CheckableImageView) bindings[6];
        this.recordingIcon.setTag(null);
        this.replayIcon = (ImageButton) bindings[7];
        this.replayIcon.setTag(null);
        this.time = (TextView) bindings[2];
        this.time.setTag(null);
        this.title = (TextView) bindings[4];
        this.title.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can find it from the view
        // later.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view, including the replay drawable
        // that only bit 512 sets.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 512 falls inside every mask in executeBindings and is the only trigger for loading
            // the replay icon drawable.
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 182 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (182 != variableId) {
            variableSet = false;
        } else {
            setVm((ProgramGuideViewModel) variable);
        }
        return variableSet;
    }

    public void setVm(@Nullable ProgramGuideViewModel Vm) {
        // Moves the change listener from the old model to the new one under local field slot 0, so
        // onFieldChange receives the new model's property changes; a null model just drops the
        // listener.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            // Bit 1 is part of every mask, so a new model refreshes all model-driven views on the
            // next pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public ProgramGuideViewModel getVm() {
        return this.mVm;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((ProgramGuideViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVm(ProgramGuideViewModel Vm, int fieldId) {
        // Each known property id sets one bit and returns true, which asks for a rebind; id 0
        // means all properties changed and is treated like a new model. Example: id 150 sets bit
        // 2, and mask 515 (512|2|1) in executeBindings then re-reads isReminderSet and updates the
        // alarm icon.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 150) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 114) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 152) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 118) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set while the views are being updated stay
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean localShouldShowIconsContainer = false;
        ProgramGuideViewModel Vm = this.mVm;
        boolean isRecordingInUserOffer = false;
        boolean isReplayInUserOffer = false;
        String titleText = null;
        Runnable onItemClickRunnable = null;
        String durationText = null;
        boolean shouldRecordIconBeShown = false;
        Runnable onReplayClickRunnable = null;
        boolean hasRecording = false;
        boolean replayable = false;
        Runnable onRecClickRunnable = null;
        float replayIconAlpha = 0.0f;
        boolean reminderSet = false;
        float recordingIconAlpha = 0.0f;
        // 1023 covers bits 1 through 512. If none of them is set, nothing below runs either,
        // because every later mask lies within 1023 apart from 1024, which is only set inside this
        // block.
        if ((1023 & dirtyFlags) != 0) {
            // 529 is 512|16|1: a new model, a full refresh, or property id 149 (bit 16). The
            // result sets the recording icon alpha to 1.0 when true and 0.5 otherwise, which
            // includes a null model.
            if ((529 & dirtyFlags) != 0) {
                if (Vm != null) {
                    isRecordingInUserOffer = Vm.isRecordingInUserOffer();
                }
                if ((529 & dirtyFlags) != 0) {
                    if (isRecordingInUserOffer) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
                if (isRecordingInUserOffer) {
                    recordingIconAlpha = 1.0f;
                } else {
                    recordingIconAlpha = 0.5f;
                }
            }
            // 641 is 512|128|1; the same rule sets the replay icon alpha, driven by property id
            // 152.
            if ((641 & dirtyFlags) != 0) {
                if (Vm != null) {
                    isReplayInUserOffer = Vm.isReplayInUserOffer();
                }
                if ((641 & dirtyFlags) != 0) {
                    if (isReplayInUserOffer) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                if (isReplayInUserOffer) {
                    replayIconAlpha = 1.0f;
                } else {
                    replayIconAlpha = 0.5f;
                }
            }
            // 513 is 512|1: title, duration text and the row click runnable are plain fields with
            // no property bit, so they refresh only when the model is replaced or everything is
            // invalidated.
            if ((513 & dirtyFlags) != 0 && Vm != null) {
                titleText = Vm.title;
                onItemClickRunnable = Vm.onItemClick;
                durationText = Vm.durationText;
            }
            // 525 is 512|8|4|1. The icons container depends on both shouldRecordIconBeShown (bit
            // 4) and replayable (bit 8). Bit 1024 marks the case where the record icon is hidden
            // and replayable alone decides.
            if ((525 & dirtyFlags) != 0) {
                if (Vm != null) {
                    shouldRecordIconBeShown = Vm.isShouldRecordIconBeShown();
                }
                if ((525 & dirtyFlags) != 0) {
                    if (shouldRecordIconBeShown) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            }
            if ((769 & dirtyFlags) != 0 && Vm != null) {
                onReplayClickRunnable = Vm.getOnReplayClick();
            }
            if ((545 & dirtyFlags) != 0 && Vm != null) {
                hasRecording = Vm.isHasRecording();
            }
            if ((521 & dirtyFlags) != 0 && Vm != null) {
                replayable = Vm.isReplayable();
            }
            if ((577 & dirtyFlags) != 0 && Vm != null) {
                onRecClickRunnable = Vm.getOnRecClick();
            }
            if ((515 & dirtyFlags) != 0 && Vm != null) {
                reminderSet = Vm.isReminderSet();
            }
        }
        // The 521 check reads replayable only when bit 8, 1 or 512 is set. This read covers the
        // case where just bit 4 changed and the record icon is hidden. Example: only bit 4 set,
        // shouldRecordIconBeShown false and the model replayable gives replayable true and a
        // visible container, instead of the default false.
        if ((1024 & dirtyFlags) != 0 && Vm != null) {
            replayable = Vm.isReplayable();
        }
        if ((525 & dirtyFlags) != 0) {
            if (shouldRecordIconBeShown) {
                localShouldShowIconsContainer = true;
            } else {
                localShouldShowIconsContainer = replayable;
            }
        }
        if ((515 & dirtyFlags) != 0) {
            this.alarmIcon.setVisibility(BindingUtils.convertBooleanToVisibility(reminderSet));
        }
        if ((525 & dirtyFlags) != 0) {
            this.iconsContainer.setVisibility(BindingUtils.convertBooleanToVisibility(localShouldShowIconsContainer));
        }
        if ((513 & dirtyFlags) != 0) {
            BindingUtils.onSimpleClickEvents(this.itemView, onItemClickRunnable);
            TextViewBindingAdapter.setText(this.time, durationText);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        // View.setAlpha exists only from API 11, so on older builds both icons keep their layout
        // alpha.
        if ((529 & dirtyFlags) != 0 && getBuildSdkInt() >= 11) {
            this.recordingIcon.setAlpha(recordingIconAlpha);
        }
        if ((517 & dirtyFlags) != 0) {
            // 517 is 512|4|1, so the record icon's own visibility ignores changes to replayable.
            this.recordingIcon.setVisibility(BindingUtils.convertBooleanToVisibility(shouldRecordIconBeShown));
        }
        if ((545 & dirtyFlags) != 0) {
            this.recordingIcon.setChecked(hasRecording);
        }
        if ((577 & dirtyFlags) != 0) {
            BindingUtils.onSimpleClickEvents(this.recordingIcon, onRecClickRunnable);
        }
        if ((641 & dirtyFlags) != 0 && getBuildSdkInt() >= 11) {
            this.replayIcon.setAlpha(replayIconAlpha);
        }
        // The replay drawable is a fixed resource, so it is applied only on full invalidation.
        if ((512 & dirtyFlags) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.replayIcon, getDrawableFromResource(this.replayIcon, R.drawable.replay_icon));
        }
        if ((521 & dirtyFlags) != 0) {
            this.replayIcon.setVisibility(BindingUtils.convertBooleanToVisibility(replayable));
        }
        if ((769 & dirtyFlags) != 0) {
            BindingUtils.onSimpleClickEvents(this.replayIcon, onReplayClickRunnable);
        }
    }

    @NonNull
    public static ProgramsGuideListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding registered for this layout; the cast relies on that
        // being this class.
        return (ProgramsGuideListItemBinding) DataBindingUtil.inflate(inflater, R.layout.programs_guide_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgramsGuideListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the root tag check in bind.
        return bind(inflater.inflate(R.layout.programs_guide_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static ProgramsGuideListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view, including an untagged one,
        // throws.
        if ("layout/programs_guide_list_item_0".equals(view.getTag())) {
            return new ProgramsGuideListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
