/*
 * Binds one movie grid cell layout to a MovieViewHolderModel and its image sub-model, which holds
 * observable fields. Setting the vm or a change to any of the ten registered observables sets a
 * bit in mDirtyFlags, and the binding then asks for a rebind. executeBindings reads and clears
 * those bits, re-reads only the values the bits point to, and updates the views that depend on
 * them. Some branches add derived bits as they go, so later steps can test them: whether the
 * poster matches width, whether an aspect ratio is set and whether a height is set. The included
 * promo label binding is refreshed alongside the views, and bind() checks the root view's tag
 * before building an instance.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.common.ui.vod.MovieViewHolderModel;
import app.norvator.tv.norvator.common.ui.vod.PriceView;
import app.norvator.tv.norvator.details2.info_elements.DetailsContentImageViewModel;
import app.norvator.tv.norvator.ds.BindingUtils;

import tv.norvator.norvator_components.AspectRatioImageView;

public class MovieGridSingleElementBinding extends ViewDataBinding {
    /**
     * Declares one included layout, promo_label, nested in the view at binding index 1
     * (cardContent) and stored at index 9 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(14);
    /**
     * Views that have ids but no bound expressions, mapped to binding indexes 10 to 13, so
     * mapBindings can still place them in the array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout cardContent;
    @NonNull
    public final FrameLayout editModeContainer;
    @NonNull
    public final LinearLayout infoContainer;
    @NonNull
    public final ImageView lockImage;
    @NonNull
    public final CardView movieGridContentCard;
    @NonNull
    public final PriceView moviePriceLayout;
    @NonNull
    public final ImageView ownerIcon;
    @NonNull
    public final LinearLayout ownerLogoContainer;
    @NonNull
    public final AspectRatioImageView poster;
    /**
     * The nested binding of the promo label layout; its own pending state is merged in
     * hasPendingBindings and it is executed at the end of executeBindings.
     */
    @Nullable
    public final PromoLabelBinding promoLabel;
    @NonNull
    public final CheckBox selectedItemCheckBox;
    @NonNull
    public final TextView textMovieGenre;
    @NonNull
    public final TextView textMovieTitle;
    /**
     * Outermost layout view at binding index 0, which is the root passed to the constructor.
     */
    @NonNull
    private final FrameLayout rootContainer;
    @Nullable
    private MovieViewHolderModel mVm;
    /**
     * Bit set of pending work. Bits 1 to 512 stand for the ten observable slots in onFieldChange
     * order, 1024 for the vm and 2048 for a full refresh. The bits from 4096 upward are only added
     * to a local copy in executeBindings. It starts as -1 (all bits), and invalidateAll replaces
     * it right away in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 1 holds the parent layout, the promo_label include is placed at index 9, and its
        // layout resource is given so mapBindings can create the nested binding.
        sIncludes.setIncludes(1, new String[]{"promo_label"}, new int[]{9}, new int[]{R.layout.promo_label});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_grid_content_card, 10);
        sViewsWithIds.put(R.id.info_container, 11);
        sViewsWithIds.put(R.id.movie_price_layout, 12);
        sViewsWithIds.put(R.id.edit_mode_container, 13);
    }

    /**
     * Passes 10 to the superclass as the number of observable slots (0 to 9) that
     * updateRegistration and onFieldChange use.
     */
    public MovieGridSingleElementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 10);
        // Fills a 14-slot array whose indexes match the casts below: 0 to 8 are bound views, 9 is
        // the included binding, and 10 to 13 are the id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.cardContent = (RelativeLayout) bindings[1];
        // mapBindings has already found this view, so its placeholder tag is cleared; the same is
        // done for each view bound below.
        this.cardContent.setTag(null);
        this.editModeContainer = (FrameLayout) bindings[13];
        this.infoContainer = (LinearLayout) bindings[11];
        this.lockImage = (ImageView) bindings[3];
        this.lockImage.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.movieGridContentCard = (CardView) bindings[10];
        this.moviePriceLayout = (PriceView) bindings[12];
        this.ownerIcon = (ImageView) bindings[5];
        this.ownerIcon.setTag(null);
        this.ownerLogoContainer = (LinearLayout) bindings[4];
        this.ownerLogoContainer.setTag(null);
        this.poster = (AspectRatioImageView) bindings[2];
        this.poster.setTag(null);
        this.promoLabel = (PromoLabelBinding) bindings[9];
        // Registers the promo label as a child so it is tied to this binding's lifecycle.
        setContainedBinding(this.promoLabel);
        this.selectedItemCheckBox = (CheckBox) bindings[8];
        this.selectedItemCheckBox.setTag(null);
        this.textMovieGenre = (TextView) bindings[7];
        this.textMovieGenre.setTag(null);
        this.textMovieTitle = (TextView) bindings[6];
        this.textMovieTitle.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled from the vm once it is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed: 2048 is part of every mask tested in executeBindings, so
            // this one bit already forces every branch to run.
            this.mDirtyFlags = 2048L;
        }

        // The included binding has its own dirty state and must be invalidated separately.
        this.promoLabel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Only reached when this binding has no dirty bits; then pending work in the promo label
        // alone decides the result.
        return this.promoLabel.hasPendingBindings() ? true : false;
    }

    /**
     * 182 is the only variable id accepted, the same id setVm passes to notifyPropertyChanged; any
     * other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (182 == variableId) {
            setVm((MovieViewHolderModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stores the model, then sets bit 1024. Every 30xx mask in executeBindings contains 1024, so a
     * new vm refreshes all the views and registers listeners on the new image sub-model's
     * observables.
     */
    public void setVm(@Nullable MovieViewHolderModel vm) {
        this.mVm = vm;
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }

        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public MovieViewHolderModel getVm() {
        return this.mVm;
    }

    /**
     * Dispatches by the slot number given to updateRegistration; each handler sets its own bit,
     * and only when fieldId is 0, meaning the whole observable changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeVmImageVmMatchWidth((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeVmImageVmPosterUrl((ObservableField) object, fieldId);
            case 2:
                return this.onChangeVmImageVmPromoLabel((ObservableInt) object, fieldId);
            case 3:
                return this.onChangeVmImageVmOwnerPlaceHolder((ObservableField) object, fieldId);
            case 4:
                return this.onChangeVmImageVmOwnerUrl((ObservableField) object, fieldId);
            case 5:
                return this.onChangeVmImageVmAspectRatio((ObservableFloat) object, fieldId);
            case 6:
                return this.onChangePromoLabel((PromoLabelBinding) object, fieldId);
            case 7:
                return this.onChangeVmImageVmIsContentAvailable((ObservableBoolean) object, fieldId);
            case 8:
                return this.onChangeVmImageVmHeight((ObservableInt) object, fieldId);
            case 9:
                return this.onChangeVmImageVmPosterPlaceHolder((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 0 maps to bit 1. Other fieldIds return false, so no rebind is queued for them. The nine
     * handlers below follow the same pattern, with the bits 2 through 512.
     */
    private boolean onChangeVmImageVmMatchWidth(ObservableBoolean matchWidth, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmPosterUrl(ObservableField<String> posterUrl, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmPromoLabel(ObservableInt promoLabel, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmOwnerPlaceHolder(ObservableField<Drawable> ownerPlaceHolder, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmOwnerUrl(ObservableField<String> ownerUrl, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmAspectRatio(ObservableFloat aspectRatio, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    /**
     * Bit 64 is left out of the 4031 mask, so a change inside the promo label sets no view here;
     * it only leads to the executeBindingsOn call at the end.
     */
    private boolean onChangePromoLabel(PromoLabelBinding promoLabel, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmIsContentAvailable(ObservableBoolean isContentAvailable, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmHeight(ObservableInt height, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    private boolean onChangeVmImageVmPosterPlaceHolder(ObservableField<Drawable> posterPlaceHolder, int fieldId) {
        boolean isChanged = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
        } else {
            isChanged = false;
        }

        return isChanged;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so changes that come in during this pass set
        // fresh bits and cause another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MovieViewHolderModel vm = this.mVm;
        DetailsContentImageViewModel vmImageVm = null;
        boolean vmIsSelected = false;
        String vmTitle = null;
        String vmSecondTitle = null;
        ObservableBoolean vmImageVmMatchWidth = null;
        boolean matchWidth = false;
        ObservableField<String> vmImageVmPosterUrl = null;
        String vmImageVmPosterUrlGet = null;
        ObservableField<Drawable> vmImageVmPosterPlaceHolder = null;
        Drawable vmImageVmPosterPlaceHolderGet = null;
        ObservableInt vmImageVmPromoLabel = null;
        int promoLabelValue = 0;
        ObservableField<Drawable> vmImageVmOwnerPlaceHolder = null;
        Drawable vmImageVmOwnerPlaceHolderGet = null;
        ObservableField<String> vmImageVmOwnerUrl = null;
        String vmImageVmOwnerUrlGet = null;
        boolean hasOwnerUrl = false;
        ObservableFloat vmImageVmAspectRatio = null;
        float aspectRatioValue = 0.0F;
        boolean hasAspectRatio = false;
        float posterAspectRatio = 0.0F;
        ObservableBoolean vmImageVmIsContentAvailable = null;
        boolean isContentAvailable = false;
        boolean isContentLocked = false;
        ObservableInt vmImageVmHeight = null;
        int heightValue = 0;
        boolean hasHeight = false;
        int posterHeight = 0;
        int posterLayoutHeight = 0;
        int dominantMeasurement = 0;

        // 4031 is every bit from 1 to 2048 except 64. Example: a lone promo label change (64)
        // skips the whole block.
        if ((4031L & dirtyFlags) != 0L) {
            // 3072 is 1024 or 2048: the title, subtitle and selection state are only read again
            // when the vm changes or on a full refresh.
            if ((3072L & dirtyFlags) != 0L && vm != null) {
                vmTitle = vm.getTitle();
                vmIsSelected = vm.isSelected();
                vmSecondTitle = vm.getSecondTitle();
            }
            if (vm != null) {
                vmImageVm = vm.getImageVm();
            }

            // 3329 is 3072 plus 256 (height) and 1 (matchWidth). A height change needs matchWidth
            // again, because the poster's layout height depends on both.
            if ((3329L & dirtyFlags) != 0L) { //image vm match width
                if (vmImageVm != null) {
                    vmImageVmMatchWidth = vmImageVm.matchWidth;
                }
                this.updateRegistration(0, vmImageVmMatchWidth);
                matchWidth = vmImageVmMatchWidth != null ? vmImageVmMatchWidth.get() : false;
                // Adds 16384 when the poster does not match width, the only case in which the
                // height block below runs; 32768 marks the opposite case, which no later step
                // tests.
                if ((3329L & dirtyFlags) != 0L) {
                    dirtyFlags |= matchWidth ? 32768L : 16384L;
                }
                // Same choice for dominantMeasurement; the 262144 and 524288 bits that are added
                // are not tested later.
                if ((3073L & dirtyFlags) != 0L) {
                    dirtyFlags |= matchWidth ? 524288L : 262144L;
                }
                if ((3073L & dirtyFlags) != 0L) {
                    // 0 measures by width, 1 by height
                    dominantMeasurement = matchWidth ? 0 : 1;
                }
            }

            // The URL and the placeholder share one block because they feed the same loadImage
            // call. A change to either (2 or 512) reloads the poster with both values.
            if ((3586L & dirtyFlags) != 0L) { //image vm posterUrl & posterPlaceHolder
                if (vmImageVm != null) {
                    vmImageVmPosterUrl = vmImageVm.posterUrl;
                    vmImageVmPosterPlaceHolder = vmImageVm.posterPlaceHolder;
                }
                this.updateRegistration(1, vmImageVmPosterUrl);
                this.updateRegistration(9, vmImageVmPosterPlaceHolder);
                if (vmImageVmPosterUrl != null) {
                    vmImageVmPosterUrlGet = vmImageVmPosterUrl.get();
                }
                if (vmImageVmPosterPlaceHolder != null) {
                    vmImageVmPosterPlaceHolderGet = vmImageVmPosterPlaceHolder.get();
                }
            }

            // With no vm or image sub-model, promoLabelValue stays 0 and that value is still
            // passed to setLabel.
            if ((3076L & dirtyFlags) != 0L) { //image vm promoLabel
                if (vmImageVm != null) {
                    vmImageVmPromoLabel = vmImageVm.promoLabel;
                }
                this.updateRegistration(2, vmImageVmPromoLabel);
                if (vmImageVmPromoLabel != null) {
                    promoLabelValue = vmImageVmPromoLabel.get();
                }
            }

            // The owner URL and placeholder are read together for the owner icon's loadImage call.
            if ((3096L & dirtyFlags) != 0L) { //image vm ownerPlaceHolder & ownerUrl
                if (vmImageVm != null) {
                    vmImageVmOwnerPlaceHolder = vmImageVm.ownerPlaceHolder;
                    vmImageVmOwnerUrl = vmImageVm.ownerUrl;
                }
                this.updateRegistration(3, vmImageVmOwnerPlaceHolder);
                this.updateRegistration(4, vmImageVmOwnerUrl);
                if (vmImageVmOwnerPlaceHolder != null) {
                    vmImageVmOwnerPlaceHolderGet = vmImageVmOwnerPlaceHolder.get();
                }
                if (vmImageVmOwnerUrl != null) {
                    vmImageVmOwnerUrlGet = vmImageVmOwnerUrl.get();
                }
                // 3088 leaves out the placeholder bit 8, so a placeholder change alone does not
                // change the logo container's visibility; a null URL hides it.
                if ((3088L & dirtyFlags) != 0L) {
                    hasOwnerUrl = vmImageVmOwnerUrlGet != null;
                }
            }

            if ((3104L & dirtyFlags) != 0L) { //image vm aspectRatio
                if (vmImageVm != null) {
                    vmImageVmAspectRatio = vmImageVm.aspectRatio;
                }
                this.updateRegistration(5, vmImageVmAspectRatio);
                if (vmImageVmAspectRatio != null) {
                    aspectRatioValue = vmImageVmAspectRatio.get();
                }
                // Zero or a negative ratio counts as not set. Example: 0.0 gives false, the 65536
                // bit is added, and the poster uses the dimension resource instead.
                hasAspectRatio = aspectRatioValue > 0.0F;
                if ((3104L & dirtyFlags) != 0L) {
                    dirtyFlags |= hasAspectRatio ? 131072L : 65536L;
                }
            }

            // A missing observable reads as false, so the lock icon is shown when no availability
            // data exists.
            if ((3200L & dirtyFlags) != 0L) { //image vm isContentAvailable
                if (vmImageVm != null) {
                    vmImageVmIsContentAvailable = vmImageVm.isContentAvailable;
                }
                this.updateRegistration(7, vmImageVmIsContentAvailable);
                if (vmImageVmIsContentAvailable != null) {
                    isContentAvailable = vmImageVmIsContentAvailable.get();
                }
                isContentLocked = !isContentAvailable;
            }
        }

        // Runs only when the matchWidth branch found matchWidth false. Example: matchWidth false
        // and height 0 lead to hasHeight false, the 4096 bit, and the moviePosterHeight dimension
        // as the height.
        if ((16384L & dirtyFlags) != 0L) { //image vm height, only needed when not matching width
            if (vm != null) {
                vmImageVm = vm.getImageVm();
            }
            if (vmImageVm != null) {
                vmImageVmHeight = vmImageVm.height;
            }
            this.updateRegistration(8, vmImageVmHeight);
            if (vmImageVmHeight != null) {
                heightValue = vmImageVmHeight.get();
            }
            // A height of 0 means unset; negative values count as set and are used as they are.
            hasHeight = heightValue != 0;
            if ((16384L & dirtyFlags) != 0L) {
                dirtyFlags |= hasHeight ? 8192L : 4096L;
            }
        }

        // The fallback ratio comes from a resource read through the root's context, so it is
        // looked up on each pass that reaches this step.
        if ((3104L & dirtyFlags) != 0L) {
            posterAspectRatio = hasAspectRatio ? aspectRatioValue
                    : UIHelper.getFloatValue(this.getRoot().getContext(), R.dimen.moviePosterAspectRatio);
        }

        // The fallback height is the dimension in pixels, cut to an int.
        if ((16384L & dirtyFlags) != 0L) {
            posterHeight = hasHeight ? heightValue
                    : (int) this.poster.getResources().getDimension(R.dimen.moviePosterHeight);
        }

        // Matching width lets the poster wrap its content, so posterHeight (left at 0 in that
        // case) is not used.
        if ((3329L & dirtyFlags) != 0L) {
            posterLayoutHeight = matchWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : posterHeight;
        }

        if ((3200L & dirtyFlags) != 0L) {
            // The lock image shows exactly when the content is not available.
            this.lockImage.setVisibility(BindingUtils.convertBooleanToVisibility(isContentLocked));
        }

        // Runs on a change to the owner URL or the owner placeholder, so the placeholder shown is
        // the current one.
        if ((3096L & dirtyFlags) != 0L) {
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.ownerIcon, vmImageVmOwnerUrlGet,
                    vmImageVmOwnerPlaceHolderGet, (String) null, true, (Drawable) null);
        }

        // The container is shown only while an owner URL is present.
        if ((3088L & dirtyFlags) != 0L) {
            this.ownerLogoContainer.setVisibility(BindingUtils.convertBooleanToVisibility(hasOwnerUrl));
        }

        // Applied on the same mask as posterLayoutHeight, so the layout height follows matchWidth
        // and height changes.
        if ((3329L & dirtyFlags) != 0L) {
            app.norvator.tv.norvator.common.BindingUtils.setLayoutHeight(this.poster, posterLayoutHeight);
        }

        if ((3104L & dirtyFlags) != 0L) {
            this.poster.setAspectRatio(posterAspectRatio);
        }

        // The poster uses dominantMeasurement to decide whether the width or the height drives the
        // aspect ratio.
        if ((3073L & dirtyFlags) != 0L) {
            this.poster.setDominantMeasurement(dominantMeasurement);
        }

        // Reloads the poster image when its URL, its placeholder, the vm or a full refresh
        // changed.
        if ((3586L & dirtyFlags) != 0L) {
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.poster, vmImageVmPosterUrlGet,
                    vmImageVmPosterPlaceHolderGet, (String) null, true, (Drawable) null);
        }

        // The label value is handed to the nested binding, whose own pending work runs at
        // executeBindingsOn below.
        if ((3076L & dirtyFlags) != 0L) {
            this.promoLabel.setLabel(promoLabelValue);
        }

        // These three views depend on plain vm getters with no observables behind them; they
        // refresh only on setVm or invalidateAll.
        if ((3072L & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.selectedItemCheckBox, vmIsSelected);
            TextViewBindingAdapter.setText(this.textMovieGenre, vmSecondTitle);
            TextViewBindingAdapter.setText(this.textMovieTitle, vmTitle);
        }
        // Runs the nested promo label's pending bindings after this binding's own, including a
        // change to the label set just above.
        executeBindingsOn(this.promoLabel);
    }

    /**
     * Inflates the layout with the default binding component; attachToRoot works as in
     * LayoutInflater.
     */
    @NonNull
    public static MovieGridSingleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MovieGridSingleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MovieGridSingleElementBinding) DataBindingUtil.inflate(inflater, R.layout.movie_grid_single_element, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent view, so the root gets no layout params from a container.
     */
    @NonNull
    public static MovieGridSingleElementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and binds the result through bind(), which checks the root view's
     * tag.
     */
    @NonNull
    public static MovieGridSingleElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.movie_grid_single_element, (ViewGroup) null, false), bindingComponent);
    }

    /**
     * Wraps an already inflated view, using the default binding component.
     */
    @NonNull
    public static MovieGridSingleElementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MovieGridSingleElementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view tagged as this layout's variant 0 is accepted; any other tag, including
        // null, throws before a binding is built.
        if (!"layout/movie_grid_single_element_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new MovieGridSingleElementBinding(bindingComponent, view);
        }
    }
}
