/*
 * Fills one home guide row from a HomeGuideRowViewModel: title, duration text, channel image,
 * click handlers, and the visibility, alpha and drawable of the reminder, record, replay and play
 * icons. setVm and the model's property notifications each set a bit in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits, reads only the model values whose bits are
 * set and writes only the affected views. Play is visible only for a live program that is also
 * live in the user's offer, and its icon becomes a lock for adult content. The static inflate and
 * bind methods check the root view's layout tag before constructing.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.tv.ProgramView;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.tvguide.home.HomeGuideRowViewModel;

public class M7homeGuideSingleRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views have no bound values. They are located by id at indices 10 to 13, and
        // the constructor keeps references to them without clearing their tags.
        sViewsWithIds.put(R.id.see_all_text, 10);
        sViewsWithIds.put(R.id.program_progress, 11);
        sViewsWithIds.put(R.id.progressProgram, 12);
        sViewsWithIds.put(R.id.icons_container, 13);
    }

    @NonNull
    public final ImageView alarmIcon;
    @NonNull
    public final LinearLayout iconsContainer;
    @NonNull
    public final RelativeLayout itemView;
    @Nullable
    private HomeGuideRowViewModel mVm;
    /**
     * 0x1 marks the vm replaced or all of its properties changed, and 0x100 marks a full refresh.
     * Bits 0x2 to 0x80 each mark one property: 0x2 the reminder state, 0x4 record-icon visibility,
     * 0x8 recording in offer, 0x10 the record click, 0x20 replayable, 0x40 replay in offer and
     * 0x80 the replay click. Bits 0x200 to 0x10000 are set only on executeBindings' local copy to
     * record branches. Starting at -1 sets everything until invalidateAll replaces it with 0x100.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    public final ImageButton playIcon;
    @NonNull
    public final ProgramView programProgress;
    @NonNull
    public final ProgressBar progressProgram;
    @NonNull
    public final ImageButton recordingIcon;
    @NonNull
    public final ImageButton replayIcon;
    @NonNull
    public final TextView seeAllText;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;

    public M7homeGuideSingleRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, holding the view model under local id 0.
        super(bindingComponent, root, 1);
        // Fourteen entries: indices 0 to 9 are views written by executeBindings and 10 to 13 are
        // the views registered by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.alarmIcon = (ImageView) bindings[5];
        this.alarmIcon.setTag(null);
        this.iconsContainer = (LinearLayout) bindings[13];
        this.itemView = (RelativeLayout) bindings[3];
        this.itemView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.playIcon = (ImageButton) bindings[9];
        this.playIcon.setTag(null);
        this.programProgress = (ProgramView) bindings[11];
        this.progressProgram = (ProgressBar) bindings[12];
        this.recordingIcon = (ImageButton) bindings[7];
        this.recordingIcon.setTag(null);
        this.replayIcon = (ImageButton) bindings[8];
        this.replayIcon.setTag(null);
        this.seeAllText = (TextView) bindings[10];
        this.time = (TextView) bindings[6];
        this.time.setTag(null);
        this.title = (TextView) bindings[4];
        this.title.setTag(null);
        setRootTag(root);
        // The first pass runs with a null vm, so texts and click handlers get null, icons get the
        // false visibility and alphas get 0.5.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so assigning it forces all views to
            // be rewritten.
            mDirtyFlags = 0x100L;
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
        // 182 is vm's binding id; any other id is reported as not handled.
        if (182 == variableId) {
            setVm((HomeGuideRowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable HomeGuideRowViewModel Vm) {
        // Observes the model under slot 0 so its property notifications arrive in onChangeVm with
        // their field ids.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public HomeGuideRowViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((HomeGuideRowViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(HomeGuideRowViewModel Vm, int fieldId) {
        // Field id 0 means every property changed. Bit 0x1 is in every mask, so all views are
        // rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 150) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 114) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 152) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 118) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a notification during this pass
            // sets new bits for the next pass.
            mDirtyFlags = 0;
        }
        String vmTitle = null;
        Runnable vmOnChannelClick = null;
        Runnable vmOnReplayClick = null;
        boolean vmIsReminderSet = false;
        Runnable vmOnPlayClick = null;
        boolean vmIsLive = false;
        Runnable vmOnItemClick = null;
        boolean vmIsRecordingInUserOffer = false;
        Runnable vmOnRecClick = null;
        HomeGuideRowViewModel vm = mVm;
        boolean vmIsReplayable = false;
        String vmDurationText = null;
        boolean vmIsReplayInUserOffer = false;
        float recordingIconAndroidAlphaRecordingIconAndroidAlpha2f = 0;
        String vmImgUrl = null;
        Drawable vmImgError = null;
        float replayIconAndroidAlphaReplayIconAndroidAlpha2f = 0;
        boolean liveAndVmIsLiveInUserOffer = false;
        boolean vmShouldRecordIconBeShown = false;
        Drawable playIconAdultVmIsAdultPlayIconAndroidDrawableLockPlayIconAndroidDrawableHomeGuidePlay = null;
        boolean vmIsLiveInUserOffer = false;
        boolean vmIsAdult = false;

        // 0x1ff covers all nine input bits. Apart from isLiveInUserOffer below, the model is read
        // only inside this block.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x109 combines the vm bit, the recording-in-offer bit and the full-refresh bit; the
            // later checks follow the same pattern.
            if ((dirtyFlags & 0x109L) != 0) {
                if (vm != null) {
                    vmIsRecordingInUserOffer = vm.isRecordingInUserOffer();
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    if (vmIsRecordingInUserOffer) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // Recording in the offer gives full opacity. Otherwise, including a null vm, the
                // icon is drawn at half alpha.
                if (vmIsRecordingInUserOffer) {
                    recordingIconAndroidAlphaRecordingIconAndroidAlpha2f = 1.0f;
                } else {
                    recordingIconAndroidAlphaRecordingIconAndroidAlpha2f = 0.5f;
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (vm != null) {
                    vmIsReplayInUserOffer = vm.isReplayInUserOffer();
                }
                if ((dirtyFlags & 0x141L) != 0) {
                    if (vmIsReplayInUserOffer) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if (vmIsReplayInUserOffer) {
                    replayIconAndroidAlphaReplayIconAndroidAlpha2f = 1.0f;
                } else {
                    replayIconAndroidAlphaReplayIconAndroidAlpha2f = 0.5f;
                }
            }
            // These plain fields have no property bit. They are refreshed only when vm is set
            // again, the model notifies field 0, or invalidateAll runs.
            if ((dirtyFlags & 0x101L) != 0) {
                if (vm != null) {
                    vmIsLive = vm.isLive;
                    vmTitle = vm.title;
                    vmImgError = vm.imgError;
                    vmOnItemClick = vm.onItemClick;
                    vmDurationText = vm.durationText;
                    vmImgUrl = vm.imgUrl;
                    vmOnPlayClick = vm.onPlayClick;
                    vmOnChannelClick = vm.onChannelClick;
                    vmIsAdult = vm.isAdult;
                }
                if ((dirtyFlags & 0x101L) != 0) {
                    if (vmIsLive) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x101L) != 0) {
                    if (vmIsAdult) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // Adult content swaps the play drawable for a lock; the choice is made here so the
                // view write below stays unconditional.
                if (vmIsAdult) {
                    playIconAdultVmIsAdultPlayIconAndroidDrawableLockPlayIconAndroidDrawableHomeGuidePlay = getDrawableFromResource(this.playIcon, R.drawable.lock);
                } else {
                    playIconAdultVmIsAdultPlayIconAndroidDrawableLockPlayIconAndroidDrawableHomeGuidePlay = getDrawableFromResource(this.playIcon, R.drawable.home_guide_play);
                }
            }
            // Each getter is called only when its own property bit, the vm bit or the full-refresh
            // bit is set, and is skipped for a null vm.
            if ((dirtyFlags & 0x121L) != 0 && vm != null) {
                vmIsReplayable = vm.isReplayable();
            }
            if ((dirtyFlags & 0x105L) != 0 && vm != null) {
                vmShouldRecordIconBeShown = vm.isShouldRecordIconBeShown();
            }
            if ((dirtyFlags & 0x181L) != 0 && vm != null) {
                vmOnReplayClick = vm.getOnReplayClick();
            }
            if ((dirtyFlags & 0x111L) != 0 && vm != null) {
                vmOnRecClick = vm.getOnRecClick();
            }
            if ((dirtyFlags & 0x103L) != 0 && vm != null) {
                vmIsReminderSet = vm.isReminderSet();
            }
        }
        // only read when the program is live
        if ((dirtyFlags & 0x1000L) != 0 && vm != null) {
            vmIsLiveInUserOffer = vm.isLiveInUserOffer;
        }
        // Live and live-in-offer are combined. A non-live program gives false without
        // isLiveInUserOffer being read, and a null vm also gives false.
        if ((dirtyFlags & 0x101L) != 0) {
            if (vmIsLive) {
                liveAndVmIsLiveInUserOffer = vmIsLiveInUserOffer;
            } else {
                liveAndVmIsLiveInUserOffer = false;
            }
        }
        // The alarm icon is visible only while a reminder is set.
        if ((dirtyFlags & 0x103L) != 0) {

                this.alarmIcon.setVisibility(BindingUtils.convertBooleanToVisibility(vmIsReminderSet));
        }
        // These drawables never depend on the model, so they are set only on a full refresh.
        if ((dirtyFlags & 0x100L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.recordingIcon, getDrawableFromResource(this.recordingIcon, R.drawable.tv_guide_record_active));
            ImageViewBindingAdapter.setImageDrawable(this.replayIcon, getDrawableFromResource(this.replayIcon, R.drawable.replay_icon));
        }
        // Every value written here comes from the plain fields read under mask 0x101, so they
        // change together.
        if ((dirtyFlags & 0x101L) != 0) {

            BindingUtils.onSimpleClickEvents(this.itemView, vmOnItemClick);
            BindingUtils.onSimpleClickEvents(this.mboundView1, vmOnChannelClick);
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.mboundView2, vmImgUrl, vmImgError, (String) null, true, (Drawable) null);
            ImageViewBindingAdapter.setImageDrawable(this.playIcon, playIconAdultVmIsAdultPlayIconAndroidDrawableLockPlayIconAndroidDrawableHomeGuidePlay);
            this.playIcon.setVisibility(BindingUtils.convertBooleanToVisibility(liveAndVmIsLiveInUserOffer));
            BindingUtils.onSimpleClickEvents(this.playIcon, vmOnPlayClick);
            TextViewBindingAdapter.setText(this.time, vmDurationText);
            TextViewBindingAdapter.setText(this.title, vmTitle);
        }
        // The record icon's visibility follows the model's own decision, independent of the alpha
        // set below.
        if ((dirtyFlags & 0x105L) != 0) {

                this.recordingIcon.setVisibility(BindingUtils.convertBooleanToVisibility(vmShouldRecordIconBeShown));
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // View.setAlpha exists only from API 11, so on older builds the recording icon keeps
            // its default alpha.
            if (getBuildSdkInt() >= 11) {

                    this.recordingIcon.setAlpha(recordingIconAndroidAlphaRecordingIconAndroidAlpha2f);
            }
        }
        if ((dirtyFlags & 0x111L) != 0) {

            BindingUtils.onSimpleClickEvents(this.recordingIcon, vmOnRecClick);
        }
        if ((dirtyFlags & 0x121L) != 0) {

                // A program that cannot be replayed hides the replay icon entirely.
                this.replayIcon.setVisibility(BindingUtils.convertBooleanToVisibility(vmIsReplayable));
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // The same API 11 guard applies to the replay icon's alpha.
            if (getBuildSdkInt() >= 11) {

                    this.replayIcon.setAlpha(replayIconAndroidAlphaReplayIconAndroidAlpha2f);
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {

            BindingUtils.onSimpleClickEvents(this.replayIcon, vmOnReplayClick);
        }
    }

    @NonNull
    public static M7homeGuideSingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeGuideSingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (M7homeGuideSingleRowBinding) DataBindingUtil.<M7homeGuideSingleRowBinding>inflate(inflater, R.layout.m7home_guide_single_row, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static M7homeGuideSingleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeGuideSingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind, so the layout-tag check still
        // applies.
        return bind(inflater.inflate(R.layout.m7home_guide_single_row, null, false), bindingComponent);
    }

    @NonNull
    public static M7homeGuideSingleRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeGuideSingleRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. The constructor clears it on mboundView0, so a
        // view that is already bound fails this check.
        if (!"layout/m7home_guide_single_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new M7homeGuideSingleRowBinding(bindingComponent, view);
    }
}
