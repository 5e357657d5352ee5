/*
 * Holds one titled card: a title TextView bound to the title variable and a container frame found
 * by id. setTitle, or setVariable with BR.title, stores the string, sets bit 0x1 and schedules a
 * rebind. executeBindings then writes the text when the title bit or the full-rebind bit 0x2 is
 * set. The container frame is never touched here and is left for callers to fill.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.BR;
import app.norvator.tv.norvator.R;

/**
 * Binds one card of the tablet home grid: the title text and the container M7HomeView puts the
 * tab's view in.
 */
public class M7homeLandContainerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the container is found by id, as slot 2; the title TextView is reached as slot 1
        // through its binding tag.
        sViewsWithIds.put(R.id.container, 2);
    }

    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView title;
    // variables
    @Nullable
    private String mTitle;
    /**
     * Bits: 0x1 title, 0x2 full rebind.
     */
    private long mDirtyFlags = -1L;

    public M7homeLandContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields; the title is a plain string variable.
        super(bindingComponent, root, 0);
        // Returns 3 slots: 0 is the root, 1 is the title and 2 is the container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[1];
        // The title's binding tag was needed only to find the view, so it is cleared once mapped.
        this.title.setTag(null);
        setRootTag(root);
        // Starts a first pass so the title is written even if setTitle is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings, where the 0x2 bit matches the 0x3 mask.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until a pass resets the flags, including a pass pending from setTitle.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.title returns false, so callers can tell the variable does not
        // belong here.
        if (BR.title == variableId) {
            // A non-String value throws ClassCastException; null is accepted.
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        // The field is written before the bit is set, so the pass that sees the bit also sees the
        // new title.
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding that title changed.
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so changes are never handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken. A setTitle racing with this pass either shows up here or
        // leaves its bit set for the next pass.
        String title = mTitle;
        // 0x3 covers the title bit and the full-rebind bit. For example, after setTitle("News")
        // the flags are 0x1, so 0x1 & 0x3 is nonzero and the text is written. A pass with flags 0
        // writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter skips the write when the shown text already equals the new value.
            TextViewBindingAdapter.setText(this.title, title);
        }
    }

    @NonNull
    public static M7homeLandContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeLandContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class; attachToRoot decides whether the card is
        // added to root.
        return DataBindingUtil.<M7homeLandContainerBinding>inflate(inflater, R.layout.m7home_land_container, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static M7homeLandContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeLandContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then passed to bind for the tag check.
        return bind(inflater.inflate(R.layout.m7home_land_container, null, false), bindingComponent);
    }

    @NonNull
    public static M7homeLandContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeLandContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of m7home_land_container carries this tag; any other view throws.
        if (!"layout/m7home_land_container_0".equals(view.getTag())) {
            // A view from another layout is rejected before any cast.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new M7homeLandContainerBinding(bindingComponent, view);
    }
}
