/*
 * Binds the abstract_programs_head_container layout to four values: a channel name shown in a text
 * view, a date-selection callback wired to a spinner, a favourite flag that checks an image view,
 * and a click runnable that drives that image view's click handling and visibility. Each setter
 * stores its value, ORs one bit into mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those flags under the lock and updates only the views whose bits are set.
 * Instances come from the static inflate and bind methods, and bind accepts only a view whose tag
 * names this layout.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class AbstractProgramsHeadContainerBinding extends android.databinding.ViewDataBinding {

    /**
     * This layout has no included layouts and no views found by id, so mapBindings locates all
     * four views through their tags in bindings[0..3].
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.TextView channelName;
    @NonNull
    public final android.widget.Spinner dateChooser;
    @NonNull
    public final app.norvator.tv.norvator.common.ui.CheckableImageView favIcon;
    @NonNull
    public final android.widget.LinearLayout headContainer;
    @Nullable
    private String mChannelName;
    @Nullable
    private app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> mOnDateSelected;
    @Nullable
    private boolean mIsFav;
    @Nullable
    private java.lang.Runnable mOnFavClick;
    /**
     * Bit set of pending updates: 0x1 channel name, 0x2 date callback, 0x4 favourite flag, 0x8
     * favourite click, 0x10 everything. The constructor's invalidateAll replaces the initial -1
     * with 0x10.
     */
    private long mDirtyFlags = -1L;

    public AbstractProgramsHeadContainerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root LinearLayout, 1 the name, 2 the favourite icon and 3 the spinner.
        // Each view's tag is cleared once the view has been picked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.channelName = (android.widget.TextView) bindings[1];
        this.channelName.setTag(null);
        this.dateChooser = (android.widget.Spinner) bindings[3];
        this.dateChooser.setTag(null);
        this.favIcon = (app.norvator.tv.norvator.common.ui.CheckableImageView) bindings[2];
        this.favIcon.setTag(null);
        this.headContainer = (android.widget.LinearLayout) bindings[0];
        this.headContainer.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so every view reflects the initial null or false values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because 0x10 is part of every mask that executeBindings
            // tests, so this one bit already forces every update.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setChannelName((String) variable);
        } else if (98 == variableId) {
            setOnDateSelected((app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer>) variable);
        } else if (60 == variableId) {
            setIsFav((Boolean) variable);
        } else if (100 == variableId) {
            setOnFavClick((java.lang.Runnable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChannelName(@Nullable String ChannelName) {
        this.mChannelName = ChannelName;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners first. requestRebind then schedules executeBindings instead
        // of updating the view at once, so several setter calls can share one pass.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public String getChannelName() {
        return mChannelName;
    }
    public void setOnDateSelected(@Nullable app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> OnDateSelected) {
        this.mOnDateSelected = OnDateSelected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }
    @Nullable
    public app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> getOnDateSelected() {
        return mOnDateSelected;
    }
    public void setIsFav(boolean IsFav) {
        this.mIsFav = IsFav;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public boolean getIsFav() {
        return mIsFav;
    }
    public void setOnFavClick(@Nullable java.lang.Runnable OnFavClick) {
        this.mOnFavClick = OnFavClick;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Runnable getOnFavClick() {
        return mOnFavClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset inside the lock, so a setter that runs during the bind marks
        // a new pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelName = mChannelName;
        app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> onDateSelected = mOnDateSelected;
        boolean isFav = mIsFav;
        boolean onFavClickNotNull = false;
        java.lang.Runnable onFavClick = mOnFavClick;

        // Example: after only setOnFavClick(r), dirtyFlags is 0x8. 0x8 & 0x18 is non-zero, so the
        // null check and the icon updates run, while 0x8 & 0x11, 0x12 and 0x14 are all zero and
        // the other views are left untouched.
        if ((dirtyFlags & 0x18L) != 0) {
            onFavClickNotNull = onFavClick != null;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, channelName);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            app.norvator.tv.norvator.common.BindingUtils.onSpinnerItemSelected(this.dateChooser, onDateSelected);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.favIcon, onFavClick);
            // the favourite icon is only shown when a click handler is set
            this.favIcon.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onFavClickNotNull));
        }
        // The checked state depends only on the favourite flag, so setting a click handler alone
        // never re-applies it.
        if ((dirtyFlags & 0x14L) != 0) {
            this.favIcon.setChecked(isFav);
        }
    }

    /**
     * Uses the default binding component, and the four-argument overload does the inflation.
     */
    @NonNull
    public static AbstractProgramsHeadContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractProgramsHeadContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AbstractProgramsHeadContainerBinding) DataBindingUtil.inflate(inflater,
                R.layout.abstract_programs_head_container, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AbstractProgramsHeadContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractProgramsHeadContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then wrapped by bind, which checks the root's tag.
        return bind(inflater.inflate(R.layout.abstract_programs_head_container, null, false), bindingComponent);
    }

    @NonNull
    public static AbstractProgramsHeadContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractProgramsHeadContainerBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Rejects roots from other layouts. A view with no tag also fails here, because
        // equals(null) is false.
        if (!"layout/abstract_programs_head_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AbstractProgramsHeadContainerBinding(bindingComponent, view);
    }
}
