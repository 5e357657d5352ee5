/*
 * Binds a rating row to a DetailsRatingViewModel: a container holding two RatingBars, one for the
 * user's own rating and one for the overall rating. Setting vm, or a change in any of the five
 * observable members it reads, sets a bit in mDirtyFlags. executeBindings then fetches each dirty
 * member, moves its change listener to that member, and pushes its value to the views. The user
 * rating decides which bar is shown: a positive value gives the user bar the true flag and the
 * overall bar the false flag, and zero or less does the reverse. Both bars share the same touch
 * listener and the same change listener from the view model.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.details2.info_elements.DetailsRatingViewModel;
import app.norvator.tv.norvator.ds.BindingUtils;

public class RatingsContainerLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final RatingBar ratingBarOverall;
    @NonNull
    public final LinearLayout ratingContainer;
    /**
     * Bits: 1 touch listener, 2 isRatingAvailable, 4 overallRating, 8 userRating, 16 change
     * listener, 32 vm replaced, 64 full rebind. Each group in executeBindings tests its own bit
     * together with 32 and 64; for example 104 is 64+32+8.
     */
    private long mDirtyFlags;
    @Nullable
    private DetailsRatingViewModel mVm;

    public RatingsContainerLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 observable slots, one for each view-model member that is watched, numbered 0 to 4 as
        // in onFieldChange.
        super(bindingComponent, root, 5);
        this.mDirtyFlags = -1L;
        // Three views: the container at index 0 and the two bars at 1 and 2. This layout has no
        // includes and no views found only by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ratingBar = (RatingBar) bindings[1];
        this.ratingBar.setTag(null);
        this.ratingBarOverall = (RatingBar) bindings[2];
        this.ratingBarOverall.setTag(null);
        this.ratingContainer = (LinearLayout) bindings[0];
        this.ratingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 64 forces every group to run, since every mask tested in
            // executeBindings includes 64.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 182 is the only variable id this binding accepts, and it is routed to setVm. Any other
        // id returns false.
        if (182 != variableId) {
            return false;
        }
        setVm((DetailsRatingViewModel) variable);
        return true;
    }

    /**
     * vm itself is not registered for changes. Replacing it sets bit 32, and the next
     * executeBindings moves the five registrations to the new object's members.
     */
    public void setVm(@Nullable DetailsRatingViewModel vm) {
        this.mVm = vm;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public DetailsRatingViewModel getVm() {
        return this.mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 touch listener, 1
        // availability, 2 overall rating, 3 user rating, 4 change listener.
        switch (localFieldId) {
            case 0:
                return onChangeVmOnRatingTouchListener((ObservableField) object, fieldId);
            case 1:
                return onChangeVmIsRatingAvailable((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeVmOverallRating((ObservableInt) object, fieldId);
            case 3:
                return onChangeVmUserRating((ObservableInt) object, fieldId);
            case 4:
                return onChangeVmOnRatingBarChangeListener((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmOnRatingTouchListener(ObservableField<View.OnTouchListener> vmOnRatingTouchListener, int fieldId) {
        // Only field id 0 counts as a change of the observable's value. Each handler here sets
        // just its own member's bit and leaves the other groups untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeVmIsRatingAvailable(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeVmOverallRating(ObservableInt observableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeVmUserRating(ObservableInt observableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeVmOnRatingBarChangeListener(ObservableField<RatingBar.OnRatingBarChangeListener> vmOnRatingBarChangeListener, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableField<View.OnTouchListener> vmOnRatingTouchListener = null;
        boolean vmIsRatingAvailableGet = false;
        int vmOverallRatingGet = 0;
        int vmUserRatingGet = 0;
        RatingBar.OnRatingBarChangeListener vmOnRatingBarChangeListenerGet = null;
        synchronized (this) {
            // The flags are read and cleared together under the lock. A change that lands during
            // this pass sets new bits and triggers a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // vm is read once, so every group in this pass works on the same object even if setVm runs
        // meanwhile.
        DetailsRatingViewModel vm = this.mVm;
        ObservableField<RatingBar.OnRatingBarChangeListener> vmOnRatingBarChangeListener = null;
        ObservableBoolean vmIsRatingAvailable = null;
        ObservableInt vmOverallRating = null;
        ObservableInt vmUserRating = null;
        boolean vmUserRatingIsZero = false;
        boolean vmUserRatingIsPositive = false;
        View.OnTouchListener vmOnRatingTouchListenerGet = null;
        // 127 covers all seven bits. Inside, each member is fetched only when its own bit, 32 or
        // 64 is set.
        if ((127 & dirtyFlags) != 0) {
            if ((97 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmOnRatingTouchListener = vm.onRatingTouchListener;
                } else {
                    vmOnRatingTouchListener = null;
                }
                // Registering here, not in setVm, ties the listener to the current vm's
                // observable, or drops it when vm or the field is null.
                updateRegistration(0, vmOnRatingTouchListener);
                if (vmOnRatingTouchListener != null) {
                    vmOnRatingTouchListenerGet = vmOnRatingTouchListener.get();
                }
            }
            if ((98 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmIsRatingAvailable = vm.isRatingAvailable;
                } else {
                    vmIsRatingAvailable = null;
                }
                updateRegistration(1, vmIsRatingAvailable);
                if (vmIsRatingAvailable != null) {
                    vmIsRatingAvailableGet = vmIsRatingAvailable.get();
                }
            }
            if ((100 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmOverallRating = vm.overallRating;
                } else {
                    vmOverallRating = null;
                }
                updateRegistration(2, vmOverallRating);
                if (vmOverallRating != null) {
                    vmOverallRatingGet = vmOverallRating.get();
                }
            }
            if ((104 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmUserRating = vm.userRating;
                } else {
                    vmUserRating = null;
                }
                updateRegistration(3, vmUserRating);
                if (vmUserRating != null) {
                    vmUserRatingGet = vmUserRating.get();
                }
                // Worked values: userRating 4 gives IsZero false and IsPositive true; 0 or -1
                // gives IsZero true and IsPositive false. IsZero therefore holds for any value of
                // 0 or less.
                if (vmUserRatingGet <= 0) {
                    vmUserRatingIsZero = true;
                } else {
                    vmUserRatingIsZero = false;
                }
                if (vmUserRatingGet > 0) {
                    vmUserRatingIsPositive = true;
                } else {
                    vmUserRatingIsPositive = false;
                }
            }
            if ((112 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmOnRatingBarChangeListener = vm.onRatingBarChangeListener;
                } else {
                    vmOnRatingBarChangeListener = null;
                }
                updateRegistration(4, vmOnRatingBarChangeListener);
                if (vmOnRatingBarChangeListener != null) {
                    vmOnRatingBarChangeListenerGet = vmOnRatingBarChangeListener.get();
                }
            }
        }
        // The user bar gets the rating as a float along with the IsPositive flag, and the overall
        // bar gets IsZero. Because the two flags are always opposite, the bars swap when the
        // rating crosses from 0 to 1. If vm is null, the rating is 0, so the overall bar gets
        // true.
        if ((104 & dirtyFlags) != 0) {
            this.ratingBar.setRating((float) vmUserRatingGet);
            this.ratingBar.setVisibility(BindingUtils.convertBooleanToVisibility(vmUserRatingIsPositive));
            this.ratingBarOverall.setVisibility(BindingUtils.convertBooleanToVisibility(vmUserRatingIsZero));
        }
        if ((112 & dirtyFlags) != 0) {
            // Both bars receive the same change listener through the view model's static helper. A
            // null vm or null field passes null.
            DetailsRatingViewModel.setOnChangeListener(this.ratingBar, vmOnRatingBarChangeListenerGet);
            DetailsRatingViewModel.setOnChangeListener(this.ratingBarOverall, vmOnRatingBarChangeListenerGet);
        }
        if ((97 & dirtyFlags) != 0) {
            // The same touch listener goes to both bars, and it is null when vm or the field is
            // null.
            DetailsRatingViewModel.setOnTouchListener(this.ratingBar, vmOnRatingTouchListenerGet);
            DetailsRatingViewModel.setOnTouchListener(this.ratingBarOverall, vmOnRatingTouchListenerGet);
        }
        if ((100 & dirtyFlags) != 0) {
            // Only the overall bar takes its rating from overallRating, converted from int to
            // float; it is 0 when vm or the field is null.
            this.ratingBarOverall.setRating((float) vmOverallRatingGet);
        }
        if ((98 & dirtyFlags) != 0) {
            // The container's visibility follows isRatingAvailable, which defaults to false when
            // vm or the field is null.
            this.ratingContainer.setVisibility(BindingUtils.convertBooleanToVisibility(vmIsRatingAvailableGet));
        }
    }

    @NonNull
    public static RatingsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RatingsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates ratings_container_layout under the given parent and returns its
        // binding; attachToRoot decides whether the view is added to root.
        return (RatingsContainerLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.ratings_container_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RatingsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RatingsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting view directly.
        return bind(inflater.inflate(R.layout.ratings_container_layout, null, false), bindingComponent);
    }

    @NonNull
    public static RatingsContainerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RatingsContainerLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not mark it as this layout is rejected with a RuntimeException
        // that shows the tag it had.
        if ("layout/ratings_container_layout_0".equals(view.getTag())) {
            return new RatingsContainerLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
