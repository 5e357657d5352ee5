/*
 * Binds a TvProgramViewHolderModel onto one program grid cell. The cell holds a poster, channel
 * icon, owner logo, lock image, progress bar, series label, title and time texts, a ProgramView
 * and an included promo label. Setting the model through setVm or setVariable marks it dirty and
 * asks for a rebind, and executeBindings then copies the model's fields into the views in one
 * pass. A 64-bit dirty mask, guarded by the object's lock, records what changed: bit 1 for the
 * promo label binding, bit 2 for the model and bit 4 for a full invalidation. The inflate and bind
 * factories check the root view's layout tag before wrapping it.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.BindingUtils;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.common.ui.tv.ProgramView;
import app.norvator.tv.norvator.common.ui.tv.TvProgramViewHolderModel;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.program.Program;

import tv.norvator.norvator_components.AspectRatioImageView;

public class TvProgramGridElementLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fourteen binding slots. Slot 1, the content container, holds the promo_label include,
        // whose binding lands in slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, new String[]{"promo_label"}, new int[]{11}, new int[]{R.layout.promo_label});
        // These views are reached only by id, not by a binding tag, so slots 12 and 13 get no
        // setTag(null) in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_mode_container, 12);
        sViewsWithIds.put(R.id.selected_item_check_box, 13);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 4 at once, so the
     * first executeBindings still treats everything as dirty.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView channelIcon;
    @NonNull
    public final RelativeLayout contentContainer;
    @NonNull
    public final FrameLayout editModeContainer;
    @NonNull
    public final ImageView lockImage;
    /**
     * The model for the cell may be null, in which case executeBindings binds default values into
     * every view.
     */
    @Nullable
    private TvProgramViewHolderModel mVm;
    @NonNull
    private final ProgramView programView;
    @NonNull
    public final ImageView ownerLogo;
    @NonNull
    public final RelativeLayout ownerLogoContainer;
    @NonNull
    public final AspectRatioImageView poster;
    @NonNull
    public final ProgressBar progressProgram;
    @Nullable
    public final PromoLabelBinding promoLabel;
    @NonNull
    public final CheckBox selectedItemCheckBox;
    @NonNull
    public final TextView seriesLabel;
    @NonNull
    public final TextView textProgramTitle;
    @NonNull
    public final TextView textTime;

    public TvProgramGridElementLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills a 14-element array indexed by the slot numbers from the layout tags
        // and the two tables above, and each field below casts one slot.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.channelIcon = (ImageView) bindings[10];
        // Clearing the binding tag frees the view's tag for normal use; the id-only views in slots
        // 12 and 13 never carried one.
        this.channelIcon.setTag(null);
        this.contentContainer = (RelativeLayout) bindings[1];
        this.contentContainer.setTag(null);
        this.editModeContainer = (FrameLayout) bindings[12];
        this.lockImage = (ImageView) bindings[5];
        this.lockImage.setTag(null);
        this.programView = (ProgramView) bindings[0];
        this.programView.setTag(null);
        this.ownerLogo = (ImageView) bindings[4];
        this.ownerLogo.setTag(null);
        this.ownerLogoContainer = (RelativeLayout) bindings[3];
        this.ownerLogoContainer.setTag(null);
        this.poster = (AspectRatioImageView) bindings[2];
        this.poster.setTag(null);
        this.progressProgram = (ProgressBar) bindings[7];
        this.progressProgram.setTag(null);
        this.promoLabel = (PromoLabelBinding) bindings[11];
        // Registers the include as a child binding so it is tied to this one.
        setContainedBinding(this.promoLabel);
        this.selectedItemCheckBox = (CheckBox) bindings[13];
        this.seriesLabel = (TextView) bindings[6];
        this.seriesLabel.setTag(null);
        this.textProgramTitle = (TextView) bindings[8];
        this.textProgramTitle.setTag(null);
        this.textTime = (TextView) bindings[9];
        this.textTime.setTag(null);
        // Marks the root so it maps back to this binding, then invalidateAll schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside the 6 mask in executeBindings, so every view is rebound;
            // invalidating the included promo label as well refreshes the whole tree.
            this.mDirtyFlags = 4L;
        }
        this.promoLabel.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any of this binding's own dirty bits counts as pending; otherwise the answer comes
            // from the included promo label.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.promoLabel.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 182 is handled, routed to setVm; any other id returns false so the
        // caller knows it was not accepted here.
        if (182 == variableId) {
            setVm((TvProgramViewHolderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable TvProgramViewHolderModel Vm) {
        // The field is written before the dirty bit, so the rebind reads the new model; bit 2
        // triggers the full view refresh in executeBindings.
        this.mVm = Vm;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public TvProgramViewHolderModel getVm() {
        return this.mVm;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included promo label, the single observed field declared in the
        // constructor's super call.
        switch (localFieldId) {
            case 0:
                return onChangePromoLabel((PromoLabelBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePromoLabel(PromoLabelBinding promoLabelBinding, int fieldId) {
        // Only a whole-object change (field id 0) sets dirty bit 1. That bit lies outside the 6
        // mask, so executeBindings leaves this layout's views alone and only the include is
        // rebound.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear the flags under the lock, so a setVm arriving during the bind sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // These defaults apply when the model is null: no URLs or texts, false visibilities, zero
        // progress and label, and a zero ratio and height that trigger the dimension fallbacks
        // below.
        int promoLabelValue = 0;
        boolean isProgressVisible = false;
        TvProgramViewHolderModel vm = this.mVm;
        String channelIconUrl = null;
        String ownerLogoUrl = null;
        float posterAspectRatio = 0.0f;
        float aspectRatio = 0.0f;
        Drawable channelIconPlaceholder = null;
        boolean partOfSeries = false;
        ProgramFinishListener programFinishListener = null;
        Drawable liveSnapPlaceholder = null;
        boolean posterHeightDefined = false;
        boolean aspectRatioMissing = false;
        int posterHeight = 0;
        String titleText = null;
        int dominantMeasurement = 0;
        boolean isOwnerLogoContainerVisible = false;
        int layoutHeight = 0;
        String snapFallback = null;
        Program program = null;
        boolean isLockIconVisible = false;
        int progressValue = 0;
        boolean cacheSnap = false;
        String timeText = null;
        Drawable ownerLogoPlaceholder = null;
        boolean matchWidth = false;
        String liveSnapUrl = null;
        // 6 covers bit 2 (new model) and bit 4 (full invalidation); a change to the promo label
        // alone (bit 1) skips all model work.
        if ((6 & dirtyFlags) != 0) {
            if (vm != null) {
                promoLabelValue = vm.promoLabel;
                isProgressVisible = vm.isProgressVisible;
                channelIconUrl = vm.channelIconUrl;
                ownerLogoUrl = vm.ownerLogoUrl;
                posterAspectRatio = vm.posterAspectRatio;
                channelIconPlaceholder = vm.channelIconPlaceholder;
                partOfSeries = vm.partOfSeries;
                programFinishListener = vm.programFinishListener;
                liveSnapPlaceholder = vm.liveSnapPlaceholder;
                posterHeight = vm.posterHeight;
                titleText = vm.titleText;
                isOwnerLogoContainerVisible = vm.isOwnerLogoContainerVisible;
                snapFallback = vm.snapFallback;
                program = vm.program;
                isLockIconVisible = vm.isLockIconVisible;
                progressValue = vm.progressValue;
                cacheSnap = vm.cacheSnap;
                timeText = vm.timeText;
                ownerLogoPlaceholder = vm.ownerLogoPlaceholder;
                matchWidth = vm.matchWidth;
                liveSnapUrl = vm.liveSnapUrl;
            }
            if ((6 & dirtyFlags) != 0) {
                dirtyFlags = matchWidth ? dirtyFlags | 64 : dirtyFlags | 32;
            }
            // Zero or negative ratios count as missing, for example the 0.0f left by a null model.
            aspectRatioMissing = posterAspectRatio <= 0.0f;
            posterHeightDefined = posterHeight != 0;
            // width is the dominant measurement when matching width, otherwise height
            dominantMeasurement = matchWidth ? 0 : 1;
            if ((6 & dirtyFlags) != 0) {
                dirtyFlags = aspectRatioMissing ? dirtyFlags | 16 : dirtyFlags | 8;
            }
            if ((6 & dirtyFlags) != 0) {
                dirtyFlags = posterHeightDefined ? dirtyFlags | 256 : dirtyFlags | 128;
            }
        }
        if ((6 & dirtyFlags) != 0) {
            // A missing ratio falls back to the tvPosterAspectRatio dimension resource, while a
            // model ratio of, say, 1.5f is used as is.
            if (aspectRatioMissing) {
                aspectRatio = UIHelper.getFloatValue(getRoot().getContext(), R.dimen.tvPosterAspectRatio);
            } else {
                aspectRatio = posterAspectRatio;
            }
            // A poster height of 0 means unset. A null model gives 0, so the height comes from the
            // tvPosterHeight dimension, truncated to int.
            if (posterHeightDefined) {
                layoutHeight = posterHeight;
            } else {
                layoutHeight = (int) this.poster.getResources().getDimension(R.dimen.tvPosterHeight);
            }
        }
        if ((6 & dirtyFlags) != 0) {
            // Channel icon and owner logo load with their placeholder drawables and the caching
            // flag true. The poster load below uses the model's fallback, cache flag and live snap
            // placeholder instead.
            BindingUtils.loadImage(this.channelIcon, channelIconUrl, channelIconPlaceholder, null, true, null);
            this.lockImage.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isLockIconVisible));
            ProgramView.setProgram(this.programView, program);
            ProgramView.setProgramFinishListener(this.programView, programFinishListener);
            BindingUtils.loadImage(this.ownerLogo, ownerLogoUrl, ownerLogoPlaceholder, null, true, null);
            this.ownerLogoContainer.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isOwnerLogoContainerVisible));
            // Poster sizing uses the values resolved above: explicit or fallback height, model or
            // fallback ratio, and dominant measurement 0 when matching width or 1 otherwise.
            app.norvator.tv.norvator.common.BindingUtils.setLayoutHeight(this.poster, layoutHeight);
            this.poster.setAspectRatio(aspectRatio);
            this.poster.setDominantMeasurement(dominantMeasurement);
            BindingUtils.loadImage(this.poster, liveSnapUrl, null, snapFallback, cacheSnap, liveSnapPlaceholder);
            this.progressProgram.setProgress(progressValue);
            this.progressProgram.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isProgressVisible));
            this.promoLabel.setLabel(promoLabelValue);
            this.seriesLabel.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(partOfSeries));
            TextViewBindingAdapter.setText(this.textProgramTitle, titleText);
            TextViewBindingAdapter.setText(this.textTime, timeText);
        }
        // Runs outside the mask check so the included label's own pending bindings, including
        // those from bit 1 alone, are executed on every pass.
        executeBindingsOn(this.promoLabel);
    }

    @NonNull
    public static TvProgramGridElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvProgramGridElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding; the cast relies on this
        // layout resource mapping to this class.
        return (TvProgramGridElementLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.tv_program_grid_element_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvProgramGridElementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvProgramGridElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then wraps the view through
        // the tag check in bind.
        return bind(inflater.inflate(R.layout.tv_program_grid_element_layout, null, false), bindingComponent);
    }

    @NonNull
    public static TvProgramGridElementLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvProgramGridElementLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag ending in _0; any other view, including one with a
        // null tag, is rejected with a RuntimeException.
        if ("layout/tv_program_grid_element_layout_0".equals(view.getTag())) {
            return new TvProgramGridElementLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
