/*
 * Shows a day and a month string in two TextViews inside a frame. The day is coloured with the
 * accent colour only when shouldChangeColor is true and the day equals the today string resource;
 * otherwise it gets the light text colour. Setters store their value, set a bit (1 for month, 2
 * for shouldChangeColor, 4 for day) and request a rebind, and invalidateAll sets bit 8.
 * executeBindings copies and clears the bits, then re-applies only the views whose inputs are
 * covered by the set bits.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

public class DatesChooserSpinnerItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    public final FrameLayout container;
    @NonNull
    private final TextView dayView;
    @Nullable
    private String mDay;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 8 before the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private String mMonth;
    @Nullable
    private Boolean mShouldChangeColor;
    @NonNull
    private final TextView monthView;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    public String getDay() {
        return this.mDay;
    }

    @Nullable
    public String getMonth() {
        return this.mMonth;
    }

    @Nullable
    public Boolean getShouldChangeColor() {
        return this.mShouldChangeColor;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Id 83 sets the month, 158 sets shouldChangeColor and 22 sets the day. A value of the wrong
     * type throws at the cast, and an unknown id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (83 == variableId) {
            this.setMonth((String) variable);
        } else if (158 == variableId) {
            this.setShouldChangeColor((Boolean) variable);
        } else if (22 == variableId) {
            this.setDay((String) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @NonNull
    public static DatesChooserSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DatesChooserSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DatesChooserSpinnerItemBinding) DataBindingUtil.inflate(inflater, R.layout.dates_chooser_spinner_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DatesChooserSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DatesChooserSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dates_chooser_spinner_item, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static DatesChooserSpinnerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DatesChooserSpinnerItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected with a RuntimeException.
        if (!"layout/dates_chooser_spinner_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new DatesChooserSpinnerItemBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean shouldChangeColorValue = false;
        boolean highlightToday = false;
        String month = this.mMonth;
        int dayTextColor = 0;
        Boolean shouldChangeColor = this.mShouldChangeColor;
        String day = this.mDay;
        // 14 is 2, 4 and 8, because the colour depends on both shouldChangeColor and day.
        // safeUnbox turns a null Boolean into false. Bits 128 and 64 are added only to the local
        // copy, to record which branch was taken.
        if ((dirtyFlags & 14) != 0) {
            shouldChangeColorValue = DynamicUtil.safeUnbox(shouldChangeColor);
            if ((dirtyFlags & 14) != 0) {
                if (shouldChangeColorValue) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
        }

        // The day is compared with the today string only when bit 128 marks shouldChangeColor as
        // true. A null day never counts as today.
        if ((dirtyFlags & 128) != 0) {
            if (day != null) {
                highlightToday = day.equals(this.dayView.getResources().getString(R.string.today));
            } else {
                highlightToday = false;
            }
        }

        // Example: with shouldChangeColor true and day equal to the today string, highlightToday
        // is true and the accent colour is used. With the same day and shouldChangeColor null, the
        // value unboxes to false, highlightToday is false and light_text is used.
        if ((dirtyFlags & 14) != 0) {
            // Keeps highlightToday false whenever shouldChangeColor is false, whatever the day
            // holds.
            if (!shouldChangeColorValue) {
                highlightToday = false;
            }

            if ((dirtyFlags & 14) != 0) {
                if (highlightToday) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            if (highlightToday) {
                dayTextColor = this.getColorFromResource(this.dayView, R.color.accent);
            } else {
                dayTextColor = this.getColorFromResource(this.dayView, R.color.light_text);
            }
        }

        // 12 is 4 (day) plus 8, so the day text is not rewritten when only the colour flag
        // changes.
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.dayView, day);
        }

        // The colour is applied under the same mask 14 that computed dayTextColor, so the default
        // 0 is never written.
        if ((dirtyFlags & 14) != 0) {
            this.dayView.setTextColor(dayTextColor);
        }

        // 9 is 1 (month) plus 8, so the month text changes only after setMonth or a full refresh.
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.monthView, month);
        }

    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * 8 alone matches masks 14, 12 and 9, so a full pass recomputes the colour and both texts.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }

        this.requestRebind();
    }

    public void setDay(@Nullable String day) {
        this.mDay = day;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }

        this.notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setMonth(@Nullable String month) {
        this.mMonth = month;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }

        this.notifyPropertyChanged(83);
        super.requestRebind();
    }

    /**
     * Bit 2 alone still matches mask 14, so changing only this flag recolours the day without
     * resetting its text.
     */
    public void setShouldChangeColor(@Nullable Boolean shouldChangeColor) {
        this.mShouldChangeColor = shouldChangeColor;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(158);
        super.requestRebind();
    }

    public DatesChooserSpinnerItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields. Three views are mapped, the frame at index 0 and the day and month
        // text views at 1 and 2, and their tags are cleared.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.dayView = (TextView) bindings[1];
        this.dayView.setTag(null);
        this.monthView = (TextView) bindings[2];
        this.monthView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
