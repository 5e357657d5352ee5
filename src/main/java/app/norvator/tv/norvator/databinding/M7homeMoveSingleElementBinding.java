/*
 * Fills one home movie row from a HomeMovieViewHolderModel set through setVm or setVariable with
 * BR.vm. The row embeds a details_content_image layout as a child binding. This binding forwards
 * invalidateAll, hasPendingBindings and executeBindings to the child, observes it as local field
 * 0, and hands it vm.getImageVm() on each vm rebind. In executeBindings the vm's fields are copied
 * once into locals, which then drive the play mark, the title, the year and duration text, and the
 * description block. A null vm leaves every local at null or false, the same as a movie that
 * cannot be watched and has no description.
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
import app.norvator.tv.norvator.common.ui.vod.HomeMovieViewHolderModel;
import app.norvator.tv.norvator.details2.info_elements.DetailsContentImageViewModel;
import app.norvator.tv.norvator.ds.BindingUtils;

/**
 * Binds one home movie row to a HomeMovieViewHolderModel: the image block
 * (details_content_image, given vm.imageVm), the play mark when the movie can be watched, the
 * title, the year and duration, and the description block, hidden without a description.
 * HomeMovieViewHolder sets the clicks on titleInfoContainer, descriptionInfoContainer and the
 * image block.
 */
public class M7homeMoveSingleElementBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the 8 slots of this layout; included layouts are recorded against their parent
        // slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The image block include sits right under the root (slot 0) and is bound as slot 1.
        sIncludes.setIncludes(0, new String[]{"details_content_image"}, new int[]{1}, new int[]{R.layout.details_content_image});
        // Views that need neither binding expressions nor an include are looked up by id.
        sViewsWithIds = new SparseIntArray();
        // title_info_container is found by id as slot 7 so the holder can reach it; slots 2 to 6
        // are found through binding tags.
        sViewsWithIds.put(R.id.title_info_container, 7);
    }

    // views
    @NonNull
    public final LinearLayout descriptionInfoContainer;
    @Nullable
    public final DetailsContentImageBinding detailsContentImage;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    public final LinearLayout titleInfoContainer;
    // variables
    @Nullable
    private HomeMovieViewHolderModel mVm;
    /**
     * Bits: 0x1 detailsContentImage changed (local field 0), 0x2 vm, 0x4 full rebind. The vm
     * is a plain object, so its fields are read only when a new vm is set.
     */
    private long mDirtyFlags = -1L;

    public M7homeMoveSingleElementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the included binding, so its changes reach onFieldChange as
        // field 0.
        super(bindingComponent, root, 1);
        // Returns 8 slots. Slot 1 holds the included layout's own binding object, not a view.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.descriptionInfoContainer = (LinearLayout) bindings[5];
        this.descriptionInfoContainer.setTag(null);
        this.detailsContentImage = (DetailsContentImageBinding) bindings[1];
        // Makes the child report to this binding, so its rebinds are carried out within this
        // binding's pass.
        setContainedBinding(this.detailsContentImage);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Found by id, so it has no binding tag to clear.
        this.titleInfoContainer = (LinearLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x4L;
        }
        // The child is reset too, so a full rebind also redraws the image block.
        detailsContentImage.invalidateAll();
        // Schedules the pass where 0x4 matches the 0x6 mask and every view is rewritten.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because the child only runs inside
        // this binding's pass.
        if (detailsContentImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false; only vm belongs to this layout.
        if (BR.vm == variableId) {
            // A value of another type throws ClassCastException; null is accepted and clears the
            // row.
            setVm((HomeMovieViewHolderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable HomeMovieViewHolderModel Vm) {
        // Written before the bit is set, so the pass that sees 0x2 reads this vm.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners on this binding that vm changed.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public HomeMovieViewHolderModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the child binding registered through setContainedBinding.
        switch (localFieldId) {
            case 0:
                return onChangeDetailsContentImage((DetailsContentImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDetailsContentImage(DetailsContentImageBinding DetailsContentImage, int fieldId) {
        // Field id 0 (_all) stands for any change; other ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1 matches no mask in executeBindings. It only keeps this binding pending
                // until the next pass, which still runs the child.
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the library the change was handled, so a rebind is requested.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so a racing setVm either shows up here or leaves 0x2 set
        // for the next pass.
        HomeMovieViewHolderModel vm = mVm;
        DetailsContentImageViewModel vmImageVm = null;
        String vmTitle = null;
        String vmReleaseDuration = null;
        String vmDescription = null;
        boolean vmCanWatch = false;
        boolean hasDescription = false;
        // 0x6 covers the vm bit and the full-rebind bit. After setVm the flags are 0x2, so every
        // view below is rewritten. A change reported only by the child (0x1) skips this block and
        // goes straight to the child below.
        if ((dirtyFlags & 0x6L) != 0) {
            if (vm != null) {
                vmImageVm = vm.getImageVm();
                vmTitle = vm.getTitle();
                vmReleaseDuration = vm.releaseDuration;
                vmDescription = vm.description;
                vmCanWatch = vm.canWatch;
            }
            // parseExtendedVod stores an empty description as null.
            hasDescription = vmDescription != null;
            // The child's vm is set first so that the executeBindingsOn call at the end shows the
            // new image model in this same pass.
            this.detailsContentImage.setVm(vmImageVm);
            // The play mark's visibility follows canWatch through the shared BindingUtils
            // converter.
            this.mboundView2.setVisibility(BindingUtils.convertBooleanToVisibility(vmCanWatch));
            TextViewBindingAdapter.setText(this.mboundView3, vmTitle);
            TextViewBindingAdapter.setText(this.mboundView4, vmReleaseDuration);
            // The block's visibility depends only on whether the description is null, not on its
            // length.
            this.descriptionInfoContainer.setVisibility(BindingUtils.convertBooleanToVisibility(hasDescription));
            TextViewBindingAdapter.setText(this.mboundView6, vmDescription);
        }
        // Runs on every pass, including passes where only the child was dirty.
        executeBindingsOn(detailsContentImage);
    }

    @NonNull
    public static M7homeMoveSingleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeMoveSingleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class; attachToRoot decides whether the row is added
        // to root.
        return DataBindingUtil.<M7homeMoveSingleElementBinding>inflate(inflater, R.layout.m7home_move_single_element, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static M7homeMoveSingleElementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeMoveSingleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then passed to bind for the tag check.
        return bind(inflater.inflate(R.layout.m7home_move_single_element, null, false), bindingComponent);
    }

    @NonNull
    public static M7homeMoveSingleElementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeMoveSingleElementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of m7home_move_single_element carries this tag; any other view throws.
        if (!"layout/m7home_move_single_element_0".equals(view.getTag())) {
            // A view from another layout is stopped here, before the constructor's casts.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new M7homeMoveSingleElementBinding(bindingComponent, view);
    }
}
