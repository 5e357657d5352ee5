/*
 * Connects one current-programme list item to a ProgramGuideViewModel. The view model is the only
 * variable and is observed in local slot 0, so both replacing it and its property notifications
 * set bits in mDirtyFlags. executeBindings then reads only the view model values behind the set
 * bits and writes them into the item's text views, thumbnail, click targets and recording icon.
 * Replacing or invalidating the view model rewrites all of them, while a single property
 * notification touches only the recording icon. Instances come from the inflate and bind
 * factories, and the constructor marks everything dirty.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.CheckableImageView;
import app.norvator.tv.norvator.common.ui.tv.ProgramView;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.tvguide.ProgramGuideViewModel;

public class ProgramsGuideListCurrentItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts; three views are looked up by id into slots 8 to 10 and exposed
        // without bound values.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.program_view, 8);
        sViewsWithIds.put(R.id.thumbnailContainer, 9);
        sViewsWithIds.put(R.id.progressProgram, 10);
    }

    @NonNull
    public final TextView description;
    @NonNull
    public final RelativeLayout detailClickableMask;
    @NonNull
    public final FrameLayout itemView;
    @NonNull
    public final ImageView playView;
    @NonNull
    public final ProgramView programView;
    @NonNull
    public final ProgressBar progressProgram;
    @NonNull
    public final CheckableImageView recordingIcon;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ConstraintLayout thumbnailContainer;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @Nullable
    private ProgramGuideViewModel mVm;
    // Bit 0x1 is the whole view model, 0x2..0x10 single view model properties,
    // 0x20 everything invalidated
    private long mDirtyFlags = -1;

    public ProgramsGuideListCurrentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the view model in slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        description = (TextView) bindings[6];
        description.setTag(null);
        detailClickableMask = (RelativeLayout) bindings[3];
        detailClickableMask.setTag(null);
        itemView = (FrameLayout) bindings[0];
        itemView.setTag(null);
        playView = (ImageView) bindings[2];
        playView.setTag(null);
        // programView, progressProgram and thumbnailContainer are found by id, so their tags are
        // not cleared like those of the bound views.
        programView = (ProgramView) bindings[8];
        progressProgram = (ProgressBar) bindings[10];
        recordingIcon = (CheckableImageView) bindings[7];
        recordingIcon.setTag(null);
        thumbnail = (ImageView) bindings[1];
        thumbnail.setTag(null);
        thumbnailContainer = (ConstraintLayout) bindings[9];
        time = (TextView) bindings[4];
        time.setTag(null);
        title = (TextView) bindings[5];
        title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings, so this one bit runs every branch on
            // the next pass.
            mDirtyFlags = 0x20L;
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
        if (182 == variableId) {
            setVm((ProgramGuideViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ProgramGuideViewModel Vm) {
        // Moves the property listener from the previous view model to this one, so its
        // notifications arrive in onChangeVm; null stops observation and every value falls back to
        // its default on rebind.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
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
            case 0:
                return onChangeVm((ProgramGuideViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(ProgramGuideViewModel Vm, int fieldId) {
        // Field 0 means the whole view model changed and sets 0x1. Each of the four listed field
        // ids sets one bit, which executeBindings reads as: 0x2 isRecordingInUserOffer, 0x4
        // hasRecording, 0x8 shouldRecordIconBeShown, 0x10 onRecClick. Other ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 114) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so notifications arriving during the pass set new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitle = null;
        android.graphics.drawable.Drawable vmImgError = null;
        java.lang.Runnable vmOnItemClick = null;
        app.norvator.tv.norvator.tvguide.ProgramGuideViewModel vm = mVm;
        java.lang.String vmDescription = null;
        java.lang.String vmDurationText = null;
        boolean vmShouldRecordIconBeShown = false;
        java.lang.String vmImgUrl = null;
        java.lang.Runnable vmOnPlayClick = null;
        boolean vmHasRecording = false;
        java.lang.Runnable vmOnRecClick = null;
        float floatRecordingIconbooleanRecordingIcon0Floatbooleanvm01float = 0;
        boolean descriptionEmpty = false;
        boolean vmIsRecordingInUserOffer = false;

        // 0x3f covers every bit, so any dirty state enters the read phase; each inner mask then
        // limits which view model values are read.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Runs for a whole-view-model change (0x1), its recording-offer notification (0x2) or
            // full invalidation (0x20).
            if ((dirtyFlags & 0x23L) != 0) {

                if (vm != null) {
                    // read vm.isRecordingInUserOffer()
                    vmIsRecordingInUserOffer = vm.isRecordingInUserOffer();
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    // The icon is fully opaque when the recording is in the user's offer and half
                    // transparent otherwise; with a null view model the flag stays false, giving
                    // 0.5.
                    if (vmIsRecordingInUserOffer) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // read vm.isRecordingInUserOffer() ? 1f : 0.5f
                floatRecordingIconbooleanRecordingIcon0Floatbooleanvm01float = ((vmIsRecordingInUserOffer) ? (1f) : (0.5f));
            }
            // The plain view model fields are not individually observed, so they are read only
            // when the whole view model changes or everything is invalidated.
            if ((dirtyFlags & 0x21L) != 0) {

                // With a null view model every value here stays null, so the texts are cleared and
                // the helpers below receive nulls.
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

                // read !vm.description.empty
                descriptionEmpty = !TextUtils.isEmpty(vmDescription);
            }
            // Each remaining block pairs one property bit with 0x21; for example a notification
            // with field id 48 sets 0x4, so only the 0x25 blocks run and only the recording icon's
            // checked state is updated.
            if ((dirtyFlags & 0x29L) != 0) {

                if (vm != null) {
                    // read vm.shouldRecordIconBeShown
                    vmShouldRecordIconBeShown = vm.isShouldRecordIconBeShown();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (vm != null) {
                    // read vm.hasRecording
                    vmHasRecording = vm.isHasRecording();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (vm != null) {
                    // read vm.onRecClick
                    vmOnRecClick = vm.getOnRecClick();
                }
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // descriptionEmpty is true when the description has text, so the description's
            // visibility follows whether it has content.
            TextViewBindingAdapter.setText(this.description, vmDescription);
            this.description.setVisibility(BindingUtils.convertBooleanToVisibility(descriptionEmpty));
            BindingUtils.onSimpleClickEvents(this.detailClickableMask, vmOnItemClick);
            BindingUtils.onSimpleClickEvents(this.playView, vmOnPlayClick);
            // Loads the thumbnail through the shared helper, passing imgUrl and the view model's
            // imgError with the remaining arguments null or false.
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.thumbnail, vmImgUrl, (Drawable) null, (String) null, false, vmImgError);
            TextViewBindingAdapter.setText(this.time, vmDurationText);
            TextViewBindingAdapter.setText(this.title, vmTitle);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // View.setAlpha exists only from API level 11, so older builds keep the icon's default
            // opacity.
            if (getBuildSdkInt() >= 11) {
                this.recordingIcon.setAlpha(floatRecordingIconbooleanRecordingIcon0Floatbooleanvm01float);
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.recordingIcon.setChecked(vmHasRecording);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.recordingIcon.setVisibility(BindingUtils.convertBooleanToVisibility(vmShouldRecordIconBeShown));
        }
        // The recording click handler is observed separately, so replacing it on the view model
        // rewires the icon without rebinding the texts.
        if ((dirtyFlags & 0x31L) != 0) {
            BindingUtils.onSimpleClickEvents(this.recordingIcon, vmOnRecClick);
        }
    }

    @NonNull
    public static ProgramsGuideListCurrentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListCurrentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ProgramsGuideListCurrentItemBinding>inflate(inflater, R.layout.programs_guide_list_current_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgramsGuideListCurrentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListCurrentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and goes through bind, so the tag check applies here as well.
        return bind(inflater.inflate(R.layout.programs_guide_list_current_item, null, false), bindingComponent);
    }

    @NonNull
    public static ProgramsGuideListCurrentItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsGuideListCurrentItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's exact tag is accepted; any other view, or one without
        // a tag, throws before a binding is created.
        if (!"layout/programs_guide_list_current_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgramsGuideListCurrentItemBinding(bindingComponent, view);
    }
}
