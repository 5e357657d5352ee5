/*
 * Binds a DetailsContentImageViewModel to a poster layout: a program image sized by aspect ratio,
 * a lock icon, an owner logo with its container, and an included promo label binding. Setting the
 * view model, or changing one of its observable fields, raises bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object's lock and refreshes
 * only the views whose mask matches. Each observable of the view model sits in its own local slot,
 * and onFieldChange routes that slot's change callbacks to the matching bit.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.details2.info_elements.DetailsContentImageViewModel;
import app.norvator.tv.norvator.ds.BindingUtils;

import tv.norvator.norvator_components.AspectRatioImageView;

public class DetailsContentImageBinding extends ViewDataBinding {
    /**
     * Six slots, one per bound view index 0 to 5. The static block registers the promo_label
     * layout as included at index 5 of the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    /**
     * Null, so every bound view is located by its binding tag rather than by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView lockImage;
    /**
     * Binding of the included promo_label layout. Its pending work is folded into
     * hasPendingBindings, invalidateAll and executeBindings of this binding.
     */
    @Nullable
    public final PromoLabelBinding promoLabel;
    @NonNull
    public final ImageView ownerIcon;
    @NonNull
    public final LinearLayout ownerLogoContainer;
    @NonNull
    public final AspectRatioImageView programImage;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private DetailsContentImageViewModel mVm;
    /**
     * Bit set of pending changes: 1 promo label, 2 poster placeholder, 4 aspect ratio, 8 owner
     * url, 16 included promo label binding, 32 poster url, 64 owner placeholder, 128 content
     * availability, 256 view model replaced, 512 full invalidation. Starting at -1 sets every bit.
     */
    private long mDirtyFlags = -1L;

    public DetailsContentImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of local observable slots, matching cases 0 to 7 of onFieldChange.
        super(bindingComponent, root, 8);
        // bindings holds the six views by index: 0 root, 1 program image, 2 lock icon, 3 owner
        // container, 4 owner icon, 5 included promo label binding.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.lockImage = (ImageView) bindings[2];
        // After mapBindings has used a view's tag to locate it, that tag is cleared.
        this.lockImage.setTag((Object) null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.ownerIcon = (ImageView) bindings[4];
        this.ownerIcon.setTag((Object) null);
        this.ownerLogoContainer = (LinearLayout) bindings[3];
        this.ownerLogoContainer.setTag((Object) null);
        this.programImage = (AspectRatioImageView) bindings[1];
        this.programImage.setTag((Object) null);
        this.promoLabel = (PromoLabelBinding) bindings[5];
        // Links the included binding to this one so its rebind requests are forwarded here.
        this.setContainedBinding(this.promoLabel);
        this.setRootTag(root);
        // Schedules the first pass. Because mDirtyFlags starts at -1, every view is set on it.
        this.invalidateAll();
    }

    /**
     * Reports work when this binding has dirty bits or the included promo label binding still has
     * its own. The lock covers only the read of mDirtyFlags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.promoLabel.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 512 alone is enough: every mask in executeBindings includes it, so all views
            // are refreshed. It is also the only bit that applies setDominantMeasurement.
            this.mDirtyFlags = 512L;
        }

        this.promoLabel.invalidateAll();
        this.requestRebind();
    }

    /**
     * Only variable id 182 is accepted, and its value is cast to the view model. A value of
     * another type throws ClassCastException. Any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (182 == variableId) {
            this.setVm((DetailsContentImageViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 256 is in every view-model mask, so replacing the view model, even with null, rereads
     * all of its fields. notifyPropertyChanged informs observers of this binding that the variable
     * changed.
     */
    public void setVm(@Nullable DetailsContentImageViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public DetailsContentImageViewModel getVm() {
        return this.mVm;
    }

    /**
     * Maps a local slot number to the handler that marks its dirty bit. The slots are those passed
     * to updateRegistration in executeBindings; for example slot 3 is the owner url and marks bit
     * 8.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeVmPromoLabel((ObservableInt) object, fieldId);
            case 1:
                return this.onChangeVmPosterPlaceHolder((ObservableField) object, fieldId);
            case 2:
                return this.onChangeVmAspectRatio((ObservableFloat) object, fieldId);
            case 3:
                return this.onChangeVmOwnerUrl((ObservableField) object, fieldId);
            case 4:
                return this.onChangePromoLabel((PromoLabelBinding) object, fieldId);
            case 5:
                return this.onChangeVmPosterUrl((ObservableField) object, fieldId);
            case 6:
                return this.onChangeVmOwnerPlaceHolder((ObservableField) object, fieldId);
            case 7:
                return this.onChangeVmIsContentAvailable((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 marks the bit and returns true, which lets the base class schedule a rebind.
     * Any other id returns false, so no rebind follows. The other handlers below work the same way
     * with their own bit.
     */
    private boolean onChangeVmPromoLabel(ObservableInt VmPromoLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeVmPosterPlaceHolder(ObservableField<Drawable> VmPosterPlaceHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeVmAspectRatio(ObservableFloat VmAspectRatio, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeVmOwnerUrl(ObservableField<String> VmOwnerUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Bit 16 records a change reported by the included binding. No mask below tests it, because
     * executeBindingsOn runs the included binding on every pass.
     */
    private boolean onChangePromoLabel(PromoLabelBinding promoLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeVmPosterUrl(ObservableField<String> VmPosterUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeVmOwnerPlaceHolder(ObservableField<Drawable> VmOwnerPlaceHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeVmIsContentAvailable(ObservableBoolean VmIsContentAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * mDirtyFlags is copied and zeroed under the lock, so a change arriving during the pass sets
     * fresh bits for a later pass instead of being lost. The first block reads view-model values
     * for each matching mask; the second writes them to the views.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean lockVisible = false;
        ObservableInt vmPromoLabel = null;
        boolean contentAvailable = false;
        DetailsContentImageViewModel vm = this.mVm;
        boolean aspectRatioIsInvalid = false;
        float aspectRatio = 0.0F;
        ObservableField<String> vmPosterUrl = null;
        ObservableField<Drawable> vmPosterPlaceHolder = null;
        int promoLabelValue = 0;
        Drawable posterPlaceHolder = null;
        ObservableField<String> vmOwnerUrl = null;
        String posterUrl = null;
        String ownerUrl = null;
        boolean hasOwnerLogo = false;
        ObservableField<Drawable> vmOwnerPlaceHolder = null;
        Drawable ownerPlaceHolder = null;
        ObservableFloat vmAspectRatio = null;
        ObservableBoolean vmIsContentAvailable = null;
        // 1007 is every bit from 1 to 512 except 16, which needs no view-model read.
        if ((1007L & dirtyFlags) != 0L) {
            // 769 is 512|256|1: a full invalidation, a new view model or a promo label change.
            // With a null vm the label value stays 0.
            if ((769L & dirtyFlags) != 0L) {
                if (vm != null) {
                    vmPromoLabel = vm.promoLabel;
                }

                // This call is made even when the field is null, so slot 0 follows the current
                // view model rather than keeping an earlier one.
                this.updateRegistration(0, vmPromoLabel);
                if (vmPromoLabel != null) {
                    promoLabelValue = vmPromoLabel.get();
                }
            }

            // 802 is 512|256|32|2. The url and the placeholder are read together because one
            // loadImage call takes both.
            if ((802L & dirtyFlags) != 0L) {
                if (vm != null) {
                    vmPosterPlaceHolder = vm.posterPlaceHolder;
                    vmPosterUrl = vm.posterUrl;
                }

                this.updateRegistration(1, vmPosterPlaceHolder);
                this.updateRegistration(5, vmPosterUrl);
                if (vmPosterPlaceHolder != null) {
                    posterPlaceHolder = vmPosterPlaceHolder.get();
                }

                if (vmPosterUrl != null) {
                    posterUrl = vmPosterUrl.get();
                }
            }

            // 772 is 512|256|4.
            if ((772L & dirtyFlags) != 0L) {
                if (vm != null) {
                    vmAspectRatio = vm.aspectRatio;
                }

                this.updateRegistration(2, vmAspectRatio);
                if (vmAspectRatio != null) {
                    aspectRatio = vmAspectRatio.get();
                }
                // A missing view model or field leaves aspectRatio at 0, which also counts as
                // invalid. For example, 1.5 is kept, while 0 or -1 is replaced further down.
                aspectRatioIsInvalid = aspectRatio <= 0.0F;

                if ((772L & dirtyFlags) != 0L) {
                    if (aspectRatioIsInvalid) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }
            }

            // 840 is 512|256|64|8. The owner url and placeholder feed a single loadImage call.
            if ((840L & dirtyFlags) != 0L) {
                if (vm != null) {
                    vmOwnerUrl = vm.ownerUrl;
                    vmOwnerPlaceHolder = vm.ownerPlaceHolder;
                }

                this.updateRegistration(3, vmOwnerUrl);
                this.updateRegistration(6, vmOwnerPlaceHolder);
                if (vmOwnerUrl != null) {
                    ownerUrl = vmOwnerUrl.get();
                }

                if (vmOwnerPlaceHolder != null) {
                    ownerPlaceHolder = vmOwnerPlaceHolder.get();
                }

                // 776 is 512|256|8: the container's visibility depends only on the url, so a
                // placeholder-only change skips it. Any non-null url, even an empty string, counts
                // as a logo.
                if ((776L & dirtyFlags) != 0L) {
                    if (ownerUrl != null) {
                        hasOwnerLogo = true;
                    } else {
                        hasOwnerLogo = false;
                    }
                }
            }

            // 896 is 512|256|128. A null view model or field reads as unavailable, so the lock is
            // shown.
            if ((896L & dirtyFlags) != 0L) {
                if (vm != null) {
                    vmIsContentAvailable = vm.isContentAvailable;
                }

                this.updateRegistration(7, vmIsContentAvailable);
                if (vmIsContentAvailable != null) {
                    contentAvailable = vmIsContentAvailable.get();
                }

                lockVisible = !contentAvailable;
            }
        }

        // Stays 0 when mask 772 does not match; it is used only under that same mask.
        float resolvedAspectRatio = 0.0F;
        if ((772L & dirtyFlags) != 0L) {
            // fall back to the default poster ratio when none is set
            if (aspectRatioIsInvalid) {
                // The value comes from the R.dimen.tvPosterAspectRatio resource, read through
                // UIHelper.getFloatValue with the root view's context.
                aspectRatio = UIHelper.getFloatValue(this.getRoot().getContext(), R.dimen.tvPosterAspectRatio);
            }

            resolvedAspectRatio = aspectRatio;
        }

        if ((896L & dirtyFlags) != 0L) {
            this.lockImage.setVisibility(BindingUtils.convertBooleanToVisibility(lockVisible));
        }

        if ((840L & dirtyFlags) != 0L) {
            // With no view model this call receives a null url and placeholder, and loadImage
            // decides what to show.
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.ownerIcon, ownerUrl, ownerPlaceHolder, (String) null, true, (Drawable) null);
        }

        if ((776L & dirtyFlags) != 0L) {
            this.ownerLogoContainer.setVisibility(BindingUtils.convertBooleanToVisibility(hasOwnerLogo));
        }

        if ((512L & dirtyFlags) != 0L) {
            // Applied only on full invalidation: on the first pass and after invalidateAll, but
            // not when only the view model changes.
            this.programImage.setDominantMeasurement(0);
        }

        if ((772L & dirtyFlags) != 0L) {
            this.programImage.setAspectRatio(resolvedAspectRatio);
        }

        if ((802L & dirtyFlags) != 0L) {
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.programImage, posterUrl, posterPlaceHolder, (String) null, true, (Drawable) null);
        }

        if ((769L & dirtyFlags) != 0L) {
            // promoLabelValue is 0 when the view model or its field is null.
            this.promoLabel.setLabel(promoLabelValue);
        }

        // Runs the included promo label binding's pending work within this pass, after setLabel
        // has been applied to it.
        executeBindingsOn(this.promoLabel);
    }

    @NonNull
    public static DetailsContentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsContentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding for R.layout.details_content_image through DataBindingUtil with the
        // given component.
        return DataBindingUtil.inflate(inflater, R.layout.details_content_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailsContentImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsContentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the root tag check in bind
        // applies.
        View view = inflater.inflate(R.layout.details_content_image, null, false);
        return bind(view, bindingComponent);
    }

    @NonNull
    public static DetailsContentImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsContentImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. Any other view, including one with a null
        // tag, throws RuntimeException.
        if (!"layout/details_content_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new DetailsContentImageBinding(bindingComponent, view);
        }
    }

    static {
        // Declares that the root (index 0) includes the promo_label layout, whose binding lands at
        // bindings index 5.
        sIncludes.setIncludes(0, new String[]{"promo_label"}, new int[]{5}, new int[]{R.layout.promo_label});
        sViewsWithIds = null;
    }
}
