/*
 * Binds one TextView, the root of the promo_label layout, to a single int label. A nonzero label
 * is looked up as a string resource and shown, and zero gives empty text. setLabel stores the
 * value, marks a dirty bit and requests a rebind. executeBindings later takes and clears the bits
 * under the object lock and touches the view only when a relevant bit is set. The static inflate
 * and bind methods create instances, and bind checks the root view's tag first.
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
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class PromoLabelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final TextView mboundView0;
    @Nullable
    private int mLabel;
    /**
     * Starts with every bit set, so pending work is reported even before the constructor runs
     * invalidateAll. Bit 1 marks a changed label and bit 2 a full refresh, and executeBindings
     * tests both together with mask 3.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PromoLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only one slot is mapped because the layout holds just the root view, which lands at
        // index 0.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed. Bit 2 alone passes the mask-3 test, so the
            // next pass redoes text and visibility.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // setLabel passes this same id to notifyPropertyChanged. The value must be an Integer,
        // because a null or another type fails in the cast or the unboxing. Any other id returns
        // false so the caller knows it was not handled.
        if (73 == variableId) {
            setLabel(((Integer) variable).intValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each call sets bit 1 and requests a rebind, even when the value is unchanged. The bit stays
     * set until executeBindings clears it, so several calls before a pass are handled by one
     * update.
     */
    public void setLabel(int Label) {
        this.mLabel = Label;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    public int getLabel() {
        return this.mLabel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        boolean androidDatabindingViewDataBindingSafeUnboxLabelLabelsNONE;
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a setter call made during this
            // pass keeps its bit for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String labelLabelsNONEContextGetStringLabelJavaLangString = null;
        boolean labelLabelsNONE = false;
        int label = this.mLabel;
        // Bits 8 and 4 are local markers: 8 means a nonzero label whose string must be fetched,
        // and 4 means zero. For example, label 0 sets 4, skips getString and gives empty text. A
        // nonzero label sets 8 and is passed to getString as a resource id.
        if ((dirtyFlags & 3) != 0) {
            if (label != 0) {
                labelLabelsNONE = true;
            }
            androidDatabindingViewDataBindingSafeUnboxLabelLabelsNONE = labelLabelsNONE;
            if ((3 & dirtyFlags) != 0) {
                if (androidDatabindingViewDataBindingSafeUnboxLabelLabelsNONE) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        } else {
            androidDatabindingViewDataBindingSafeUnboxLabelLabelsNONE = false;
        }
        String contextGetStringLabel = null;
        if ((8 & dirtyFlags) != 0) {
            // Zero never reaches this call. A nonzero value that is not a string resource id makes
            // getString throw.
            contextGetStringLabel = getRoot().getContext().getString(label);
        }
        if ((3 & dirtyFlags) != 0) {
            if (androidDatabindingViewDataBindingSafeUnboxLabelLabelsNONE) {
                labelLabelsNONEContextGetStringLabelJavaLangString = contextGetStringLabel;
            } else {
                labelLabelsNONEContextGetStringLabelJavaLangString = "";
            }
        }
        if ((3 & dirtyFlags) != 0) {
            // Text and visibility both come from the same nonzero test, and BindingUtils turns
            // that boolean into the view's visibility.
            TextViewBindingAdapter.setText(this.mboundView0, labelLabelsNONEContextGetStringLabelJavaLangString);
            this.mboundView0.setVisibility(BindingUtils.convertBooleanToVisibility(androidDatabindingViewDataBindingSafeUnboxLabelLabelsNONE));
        }
    }

    @NonNull
    public static PromoLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PromoLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PromoLabelBinding) DataBindingUtil.inflate(inflater, R.layout.promo_label, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PromoLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PromoLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and validates through bind, unlike the overload above, which
        // lets DataBindingUtil attach the view to root.
        return bind(inflater.inflate(R.layout.promo_label, null, false), bindingComponent);
    }

    @NonNull
    public static PromoLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PromoLabelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag marks which layout the view came from. A view from another layout is
        // rejected with an exception instead of being bound.
        if ("layout/promo_label_0".equals(view.getTag())) {
            return new PromoLabelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
