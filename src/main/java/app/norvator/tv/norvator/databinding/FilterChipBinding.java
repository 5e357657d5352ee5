/*
 * Binds one filter chip: a frame holding a text view whose text, text colour, end icon and click
 * handler follow a FilterViewModel, a showDrawable flag and a Runnable. Setters store a value, set
 * a bit in mDirtyFlags and request a rebind. Changes reported by the observed view model set bits
 * through onFieldChange. executeBindings later takes and clears those bits under the lock and
 * updates only the chip properties whose inputs changed, so several setter calls before a pass can
 * be handled together. The static inflate and bind methods build an instance from the layout or
 * from an already inflated view.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.tvguide.FilterViewModel;

@SuppressWarnings("unchecked")
public class FilterChipBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    public @NonNull
    final TextView chip;
    public @NonNull final FrameLayout chipFrame;
    // dirty flags: 0x1 filterVM, 0x2 showDrawable, 0x4 onClick, 0x8 filterVM.isChoosen,
    // 0x10 filterVM.name, 0x20 full rebind
    private long mDirtyFlags = -1L;
    /**
     * May stay null; executeBindings then leaves the name null and treats the chip as not chosen,
     * which gives the accent colour and no clear icon.
     */
    private @Nullable
    FilterViewModel mFilterVM;
    /**
     * Only matters while the view model reports chosen; a null value unboxes to false, so no icon
     * is shown.
     */
    private @Nullable
    Boolean mShowDrawable;
    /**
     * Handed to BindingUtils.onSimpleClickEvents on the chip whenever bit 0x4 or a full rebind is
     * pending.
     */
    private @Nullable
    Runnable mOnClick;

    public FilterChipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; slot 0 is the view model registered in
        // setFilterVM.
        super(bindingComponent, root, 1);
        // mapBindings collects the two tagged views of the layout: index 0 is the root frame and
        // index 1 the chip text view. Their tags are then cleared so they no longer mark binding
        // targets.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.chip = (TextView) bindings[1];
        this.chip.setTag(null);
        this.chipFrame = (FrameLayout) bindings[0];
        this.chipFrame.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones value of mDirtyFlags with the full-rebind bit 0x20 alone
        // and schedules the first pass, so every chip property is set once even before any setter
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-rebind bit left by invalidateAll, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a variable id to its typed setter and returns true. An unknown id returns false,
        // and a value of the wrong type fails the cast with a ClassCastException.
        switch (variableId) {
            case 42:
                setFilterVM((FilterViewModel) variable);
                return true;
            case 162:
                setShowDrawable((Boolean) variable);
                return true;
            case 95:
                setOnClick((Runnable) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model registered by setFilterVM; no other slot is observed.
        switch (localFieldId) {
            case 0:
                return onChangeFilterVM((FilterViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFilterVM(FilterViewModel FilterVM, int fieldId) {
        // fieldId 0 means the whole object changed, so it marks the same bit as replacing the view
        // model, which reloads both name and chosen state. Ids 59 and 85 mark only the isChoosen
        // bit or the name bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public void setFilterVM(@Nullable FilterViewModel FilterVM) {
        // Moves the change listener from any previous view model to this one under local field 0,
        // so later property changes reach onFieldChange; passing null only drops the old
        // registration.
        updateRegistration(0, FilterVM);
        this.mFilterVM = FilterVM;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public @Nullable
    FilterViewModel getFilterVM() {
        return mFilterVM;
    }

    public void setShowDrawable(@Nullable Boolean showDrawable) {
        this.mShowDrawable = showDrawable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(162);
        super.requestRebind();
    }

    public @Nullable
    Boolean getShowDrawable() {
        return mShowDrawable;
    }

    public void setOnClick(@Nullable Runnable onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    public @Nullable
    Runnable getOnClick() {
        return mOnClick;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets its bit again and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works from one consistent set of
        // inputs.
        FilterViewModel filterVM = mFilterVM;
        int filterVMIsChoosenChipColorPrimaryChipColorAccent = 0;
        Boolean showDrawable = mShowDrawable;
        String filterVMName = null;
        Runnable onClick = mOnClick;
        boolean filterVMIsChoosen = false;
        Drawable filterVMIsChoosenShowDrawableFalseChipIcClearNull = null;

        // 0x3b combines every bit that needs a view model read: 0x1 view model, 0x2 showDrawable,
        // 0x8 isChoosen, 0x10 name and 0x20 full rebind. A change of the click handler alone (0x4)
        // skips it.
        if ((dirtyFlags & 0x3bL) != 0) {
            // 0x31 is view model, name or full rebind. Example: setShowDrawable alone sets 0x2,
            // which fails this mask, so the name is not read and the text is left untouched.
            if ((dirtyFlags & 0x31L) != 0) {
                if (filterVM != null) {
                    // read filterVM.name
                    filterVMName = filterVM.getName();
                }
            }
            // 0x2b is view model, showDrawable, isChoosen or full rebind. showDrawable is included
            // because the icon also needs the chosen state.
            if ((dirtyFlags & 0x2bL) != 0) {
                if (filterVM != null) {
                    // read filterVM.isChoosen
                    filterVMIsChoosen = filterVM.getIsChoosen();
                }
                if ((dirtyFlags & 0x2bL) != 0) {
                    if (filterVMIsChoosen) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (filterVMIsChoosen) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // The colour depends only on the chosen state, so 0x29 leaves out showDrawable.
                // With filterVM null the chosen state stays false and the accent colour is used.
                if ((dirtyFlags & 0x29L) != 0) {
                    // read filterVM.isChoosen ? @color/primary : @color/accent
                    filterVMIsChoosenChipColorPrimaryChipColorAccent = ((filterVMIsChoosen) ? (getColorFromResource(chip, R.color.primary)) : (getColorFromResource(chip, R.color.accent)));
                }
            }
        }

        // The icon is shown only if the view model is chosen and showDrawable unboxes to true.
        // Example: chosen with showDrawable null gives no icon; chosen with TRUE gives ic_clear;
        // not chosen gives no icon whatever showDrawable holds.
        if ((dirtyFlags & 0x2bL) != 0) {
            // read safeUnbox(filterVM.isChoosen ? showDrawable : false)
            boolean showClearIcon = DynamicUtil.safeUnbox(Boolean.valueOf(filterVMIsChoosen ? DynamicUtil.safeUnbox(showDrawable) : false));
            if ((dirtyFlags & 0x2bL) != 0) {
                if (showClearIcon) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // read filterVM.isChoosen ? showDrawable : false ? @drawable/ic_clear : null
            filterVMIsChoosenShowDrawableFalseChipIcClearNull = showClearIcon ? getDrawableFromResource(chip, R.drawable.ic_clear) : null;
        }

        if ((dirtyFlags & 0x2bL) != 0) {
            // A null drawable removes the end icon, so un-choosing the chip clears it on the next
            // pass.
            TextViewBindingAdapter.setDrawableEnd(this.chip, filterVMIsChoosenShowDrawableFalseChipIcClearNull);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.chip, filterVMName);
        }
        // When this mask fails the local colour stays 0, so this guard keeps the chip from being
        // given a transparent text colour.
        if ((dirtyFlags & 0x29L) != 0) {
            this.chip.setTextColor(filterVMIsChoosenChipColorPrimaryChipColorAccent);
        }
        // 0x24 means only a new click handler or a full rebind re-applies the listener; changes of
        // the view model leave it in place.
        if ((dirtyFlags & 0x24L) != 0) {
            BindingUtils.onSimpleClickEvents(this.chip, onClick);
        }
    }

    @NonNull
    public static FilterChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates filter_chip under root and attaches it only when attachToRoot
        // is true.
        return (FilterChipBinding) DataBindingUtil.<FilterChipBinding>inflate(inflater, R.layout.filter_chip, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FilterChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then goes through bind
        // so the tag check still runs.
        return bind(inflater.inflate(R.layout.filter_chip, null, false), bindingComponent);
    }

    @NonNull
    public static FilterChipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterChipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of filter_chip carries this tag. Any other view, such as the root of a
        // different layout, is rejected with a RuntimeException instead of being bound to the
        // wrong views.
        if (!"layout/filter_chip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterChipBinding(bindingComponent, view);
    }
}
