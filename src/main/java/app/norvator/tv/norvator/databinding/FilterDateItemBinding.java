/*
 * Binds one date item: a LinearLayout holding day and month text views whose colours follow a
 * nullable Boolean chosen flag, and whose container runs a Runnable on click. The two setters
 * store their value, set a dirty bit and request a rebind. Nothing is observed, so only these
 * setters or invalidateAll start a new pass. executeBindings then applies just the parts whose
 * bits are set.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

@SuppressWarnings("unchecked")
public class FilterDateItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    public @NonNull
    final LinearLayout dateItemContainer;
    public @NonNull final TextView day;
    public @NonNull final TextView month;
    // dirty flags: 0x1 isChoosen, 0x2 onClick, 0x4 full rebind
    private long mDirtyFlags = -1L;
    private @Nullable
    Boolean mIsChoosen;
    private @Nullable
    Runnable mOnClick;

    public FilterDateItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // Three tagged views: index 0 is the container, 1 the month text view and 2 the day text
        // view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dateItemContainer = (LinearLayout) bindings[0];
        this.dateItemContainer.setTag(null);
        this.day = (TextView) bindings[2];
        this.day.setTag(null);
        this.month = (TextView) bindings[1];
        this.month.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones value of mDirtyFlags with the full-rebind bit 0x4 and
        // schedules the first pass, so colours and click handling are applied once before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-rebind bit, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 59 and 95 route to the typed setters; any other id returns false, and a value of the
        // wrong type throws a ClassCastException.
        switch (variableId) {
            case 59:
                setIsChoosen((Boolean) variable);
                return true;
            case 95:
                setOnClick((Runnable) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts null, which executeBindings treats as not chosen.
     */
    public void setIsChoosen(@Nullable Boolean isChoosen) {
        this.mIsChoosen = isChoosen;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public @Nullable
    Boolean getIsChoosen() {
        return mIsChoosen;
    }

    public void setOnClick(@Nullable Runnable onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter running during this pass
        // sets its bit again and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isChoosenMonthColorPrimaryMonthColorAccent = 0;
        int isChoosenDayColorPrimaryDayColorAccent = 0;
        Boolean isChoosen = mIsChoosen;
        Runnable onClick = mOnClick;

        // 0x5 is the chosen bit or a full rebind. The value is unboxed once; null becomes false,
        // so a missing flag shows the accent colour on both text views.
        if ((dirtyFlags & 0x5L) != 0) {
            // read safeUnbox(isChoosen)
            boolean isChoosenDynamicUtilSafeUnbox = DynamicUtil.safeUnbox(isChoosen);
            if ((dirtyFlags & 0x5L) != 0) {
                if (isChoosenDynamicUtilSafeUnbox) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read isChoosen ? @color/primary : @color/accent
            isChoosenMonthColorPrimaryMonthColorAccent = ((isChoosenDynamicUtilSafeUnbox) ? (getColorFromResource(month, R.color.primary)) : (getColorFromResource(month, R.color.accent)));

            // read isChoosen ? @color/primary : @color/accent
            isChoosenDayColorPrimaryDayColorAccent = ((isChoosenDynamicUtilSafeUnbox) ? (getColorFromResource(day, R.color.primary)) : (getColorFromResource(day, R.color.accent)));
        }

        // 0x6 means only a new handler or a full rebind re-applies click handling, and it is set
        // on the whole container rather than on the text views.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingUtils.onSimpleClickEvents(this.dateItemContainer, onClick);
        }
        // Uses the same mask as the colour reads, because the colour locals stay 0 otherwise and 0
        // would paint the text transparent.
        if ((dirtyFlags & 0x5L) != 0) {
            this.day.setTextColor(isChoosenDayColorPrimaryDayColorAccent);
            this.month.setTextColor(isChoosenMonthColorPrimaryMonthColorAccent);
        }
    }

    @NonNull
    public static FilterDateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterDateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FilterDateItemBinding) DataBindingUtil.<FilterDateItemBinding>inflate(inflater, R.layout.filter_date_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FilterDateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterDateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still runs.
        return bind(inflater.inflate(R.layout.filter_date_item, null, false), bindingComponent);
    }

    @NonNull
    public static FilterDateItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterDateItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of filter_date_item carries this tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/filter_date_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterDateItemBinding(bindingComponent, view);
    }
}
