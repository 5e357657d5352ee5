/*
 * Holds the views of one current-program row in the TV guide and keeps them in step with a
 * ProgramGuideViewModel. The static factories inflate or wrap the layout, and the constructor
 * looks up eleven views and schedules a first full bind. setVm and change callbacks from the view
 * model set bits in the shared mDirtyFlags word and request a rebind. executeBindings later takes
 * and clears that word under the object's lock, reads only the view-model values that the set bits
 * need, and pushes them into the text, image, visibility, checked, alpha and click state of the
 * views.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.tvguide.ProgramGuideViewModel;

public class ProgramsGuideListCurrentItemTBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Two views are found by resource id rather than by binding tag, at slots 9 and 10 of the
        // bindings array; the other slots come from tags in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.program_view, 9);
        sViewsWithIds.put(R.id.progressProgram, 10);
    }
    // views
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.RelativeLayout detailClickableMask;
    @NonNull
    public final android.widget.LinearLayout iconsContainer;
    @NonNull
    public final android.widget.FrameLayout itemView;
    @NonNull
    public final android.widget.ImageView playView;
    @NonNull
    public final app.norvator.tv.norvator.common.ui.tv.ProgramView programView;
    @NonNull
    public final android.widget.ProgressBar progressProgram;
    @NonNull
    public final app.norvator.tv.norvator.common.ui.CheckableImageView recordingIcon;
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private ProgramGuideViewModel mVm;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x40
     * before any bind. Bits 0x1 to 0x20 mark a new vm or a changed property, 0x40 forces a full
     * refresh, and higher bits are only added inside executeBindings to its local copy.
     */
    private long mDirtyFlags = -1L;

    public ProgramsGuideListCurrentItemTBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot, which setVm fills as slot 0 through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // Eleven slots: indices 0 to 8 are found by tag, and 9 and 10 by the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[6];
        this.description.setTag(null);
        this.detailClickableMask = (android.widget.RelativeLayout) bindings[4];
        this.detailClickableMask.setTag(null);
        this.iconsContainer = (android.widget.LinearLayout) bindings[7];
        this.iconsContainer.setTag(null);
        this.itemView = (android.widget.FrameLayout) bindings[0];
        this.itemView.setTag(null);
        this.playView = (android.widget.ImageView) bindings[3];
        this.playView.setTag(null);
        this.programView = (app.norvator.tv.norvator.common.ui.tv.ProgramView) bindings[9];
        this.progressProgram = (android.widget.ProgressBar) bindings[10];
        this.recordingIcon = (app.norvator.tv.norvator.common.ui.CheckableImageView) bindings[8];
        this.recordingIcon.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[2];
        this.thumbnail.setTag(null);
        this.time = (android.widget.TextView) bindings[1];
        this.time.setTag(null);
        this.title = (android.widget.TextView) bindings[5];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x40 is part of every mask that
                // executeBindings checks, so all views refresh whatever other bits were pending.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including 0x40 from invalidateAll, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 182 is the only variable id this binding accepts; for any other id it returns false and
        // changes nothing.
        if (182 == variableId) {
            setVm((ProgramGuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable ProgramGuideViewModel Vm) {
        // Registering in slot 0 routes change callbacks from this view model to onFieldChange with
        // localFieldId 0, replacing any earlier registration in that slot. A null vm leaves the
        // slot empty, and the next bind applies default values.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is in every mask below, so a new view model refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    @Nullable
    public ProgramGuideViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ProgramGuideViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(ProgramGuideViewModel Vm, int fieldId) {
        // Field id 0 means the whole object changed, so it takes the same bit as setVm. Each other
        // id sets one bit that drives a subset of the views: 159 (0x2) sets the icons container
        // and recording icon visibility, 153 (0x4) the icons container only, 48 (0x8) the checked
        // state, 149 (0x10) the alpha and 114 (0x20) the recording click handler.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unknown field ids return false, so no rebind follows from them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that changes arriving during the bind set
            // fresh bits for the next pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmTitle = null;
        android.graphics.drawable.Drawable vmImgError = null;
        int vmShouldRecordIconBeShownBooleanTrueVmIsReplayableViewVISIBLEViewGONE = 0;
        java.lang.Runnable vmOnItemClick = null;
        int vmDescriptionJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String vmDescription = null;
        boolean vmIsReplayable = false;
        java.lang.String vmDurationText = null;
        boolean vmDescriptionJavaLangObjectNull = false;
        boolean vmShouldRecordIconBeShownBooleanTrueVmIsReplayable = false;
        boolean vmShouldRecordIconBeShown = false;
        int vmShouldRecordIconBeShownViewVISIBLEViewGONE = 0;
        java.lang.String vmImgUrl = null;
        java.lang.Runnable vmOnPlayClick = null;
        boolean vmHasRecording = false;
        java.lang.Runnable vmOnRecClick = null;
        boolean vmIsRecordingInUserOffer = false;
        float vmIsRecordingInUserOfferFloat1fFloat05f = 0f;
        // All values below keep their defaults when vm is null. A null view model therefore gives
        // null texts and image URL, an unchecked recording icon at 0.5 alpha, and visibilities
        // converted from false.
        app.norvator.tv.norvator.tvguide.ProgramGuideViewModel vm = mVm;

        // 0x7f is the union of bits 0x1 to 0x40, so this block runs whenever anything is pending.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x51L) != 0) {
                if (vm != null) {
                    // read vm.isRecordingInUserOffer()
                    vmIsRecordingInUserOffer = vm.isRecordingInUserOffer();
                }
                if((dirtyFlags & 0x51L) != 0) {
                    if(vmIsRecordingInUserOffer) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read vm.isRecordingInUserOffer() ? 1f : 0.5f
                vmIsRecordingInUserOfferFloat1fFloat05f = vmIsRecordingInUserOffer ? 1f : 0.5f;
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.title;
                    // read vm.imgError
                    vmImgError = vm.imgError;
                    // read vm.onItemClick
                    vmOnItemClick = vm.onItemClick;
                    // read vm.description
                    vmDescription = vm.description;
                    // read vm.durationText
                    vmDurationText = vm.durationText;
                    // read vm.imgUrl
                    vmImgUrl = vm.imgUrl;
                    // read vm.onPlayClick
                    vmOnPlayClick = vm.onPlayClick;
                }

                // read (vm.description) != (null)
                vmDescriptionJavaLangObjectNull = (vmDescription) != (null);
                // Visibility depends only on whether the description is null, so an empty string
                // still counts as present.
                vmDescriptionJavaLangObjectNullViewVISIBLEViewGONE = BindingUtils.convertBooleanToVisibility(vmDescriptionJavaLangObjectNull);
            }
            if ((dirtyFlags & 0x47L) != 0) {
                if (vm != null) {
                    // read vm.isShouldRecordIconBeShown()
                    vmShouldRecordIconBeShown = vm.isShouldRecordIconBeShown();
                }
                // 0x80 marks that vm.isReplayable() is needed for the icons container
                if((dirtyFlags & 0x47L) != 0) {
                    // When the record icon is shown, the container is visible whatever the replay
                    // state, so isReplayable is read (through 0x80) only when it is not shown.
                    // Example: false here and isReplayable true give container visibility from
                    // true but recording icon visibility from false.
                    if(vmShouldRecordIconBeShown) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            // Example: a change with field id 48 alone leaves dirtyFlags at 0x8, so only this read
            // and the setChecked call below run.
            if ((dirtyFlags & 0x49L) != 0) {
                if (vm != null) {
                    // read vm.isHasRecording()
                    vmHasRecording = vm.isHasRecording();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    // read vm.getOnRecClick()
                    vmOnRecClick = vm.getOnRecClick();
                }
            }
        }
        // 0x80 is set only by the branch above, so isReplayable is read only in a bind whose bits
        // hit mask 0x47.
        if ((dirtyFlags & 0x80L) != 0) {
            if (vm != null) {
                // read vm.isReplayable()
                vmIsReplayable = vm.isReplayable();
            }
        }
        if ((dirtyFlags & 0x47L) != 0) {
            // read vm.isShouldRecordIconBeShown() ? true : vm.isReplayable()
            vmShouldRecordIconBeShownBooleanTrueVmIsReplayable = vmShouldRecordIconBeShown ? true : vmIsReplayable;
            vmShouldRecordIconBeShownBooleanTrueVmIsReplayableViewVISIBLEViewGONE = BindingUtils.convertBooleanToVisibility(vmShouldRecordIconBeShownBooleanTrueVmIsReplayable);
            vmShouldRecordIconBeShownViewVISIBLEViewGONE = BindingUtils.convertBooleanToVisibility(vmShouldRecordIconBeShown);
        }
        if ((dirtyFlags & 0x47L) != 0) {
            this.iconsContainer.setVisibility(vmShouldRecordIconBeShownBooleanTrueVmIsReplayableViewVISIBLEViewGONE);
        }
        // This value was computed under mask 0x47, which contains every bit of 0x43, so it is
        // current whenever this branch runs.
        if ((dirtyFlags & 0x43L) != 0) {
            this.recordingIcon.setVisibility(vmShouldRecordIconBeShownViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.recordingIcon.setChecked(vmHasRecording);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The runnable is null when vm is null or getOnRecClick returns null, and it is still
            // passed to onSimpleClickEvents.
            BindingUtils.onSimpleClickEvents(this.recordingIcon, vmOnRecClick);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, vmDescription);
            this.description.setVisibility(vmDescriptionJavaLangObjectNullViewVISIBLEViewGONE);
            BindingUtils.onSimpleClickEvents(this.detailClickableMask, vmOnItemClick);
            BindingUtils.onSimpleClickEvents(this.playView, vmOnPlayClick);
            // Passes vmImgUrl and vmImgError, with null and false for the other arguments.
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.thumbnail, vmImgUrl, (android.graphics.drawable.Drawable)null, (java.lang.String)null, false, vmImgError);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, vmDurationText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, vmTitle);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {
                this.recordingIcon.setAlpha(vmIsRecordingInUserOfferFloat1fFloat05f);
            }
        }
    }

    @NonNull
    public static ProgramsGuideListCurrentItemTBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListCurrentItemTBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ProgramsGuideListCurrentItemTBinding) DataBindingUtil.inflate(inflater, R.layout.programs_guide_list_current_item_t, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgramsGuideListCurrentItemTBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListCurrentItemTBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the inflated root goes straight to bind, which
        // checks its tag.
        return bind(inflater.inflate(R.layout.programs_guide_list_current_item_t, null, false), bindingComponent);
    }

    @NonNull
    public static ProgramsGuideListCurrentItemTBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListCurrentItemTBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or one with no tag,
        // fails here with a RuntimeException that shows the tag it found.
        if (!"layout/programs_guide_list_current_item_t_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgramsGuideListCurrentItemTBinding(bindingComponent, view);
    }
}
