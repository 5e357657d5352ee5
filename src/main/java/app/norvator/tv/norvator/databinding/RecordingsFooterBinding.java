/*
 * Binds a recordings footer layout to a RecOverviewViewModel, showing used and available text, a
 * progress value, and a clickable progress area. setVm stores the model, marks it dirty and asks
 * for a rebind. executeBindings then reads every value from the model in one pass and writes them
 * all to the views. mDirtyFlags is the state shared between the setters and executeBindings, and
 * it is guarded by synchronizing on the binding. The static inflate and bind factories check the
 * root view's layout tag before they construct the binding.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.pvr.overview.RecOverviewViewModel;

public class RecordingsFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the info icon's view id to binding slot 4, so mapBindings finds that view by id rather
     * than by a binding tag. The icon is captured but never given a bound value.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recordings_info_icon, 4);
    }

    /**
     * Bit 0x1 means the view model was replaced, and bit 0x2 means a full rebind. The start value
     * of -1 sets every bit, so hasPendingBindings reports true until the first executeBindings
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView recordingsInfoIcon;
    @NonNull
    public final ProgressBar recordingsProgressBar;
    @NonNull
    public final TextView recordingsProgressText;
    @NonNull
    public final FrameLayout recordingsUsedTimeProgressBarLayout;
    @NonNull
    private final TextView mAvailableText;

    @Nullable
    private RecOverviewViewModel mVm;

    public RecordingsFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills five slots, 0 to 4, with the layout's views: the tagged views by their tag index
        // and the icon through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mAvailableText = (TextView) bindings[3];
        // Clears the binding tag once the view has been captured. The icon is not cleared, because
        // it was found by id.
        this.mAvailableText.setTag(null);
        this.recordingsInfoIcon = (ImageView) bindings[4];
        this.recordingsProgressBar = (ProgressBar) bindings[1];
        this.recordingsProgressBar.setTag(null);
        this.recordingsProgressText = (TextView) bindings[2];
        this.recordingsProgressText.setTag(null);
        this.recordingsUsedTimeProgressBarLayout = (FrameLayout) bindings[0];
        this.recordingsUsedTimeProgressBarLayout.setTag(null);
        setRootTag(root);
        // Queues a full pass, so the first executeBindings writes every view even if setVm is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, replacing any pending bits with the full-rebind bit.
                // That bit alone already passes the 0x3 check in executeBindings.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 182 is the same id that setVm passes to notifyPropertyChanged. A null value is accepted,
        // and a value of another type throws ClassCastException.
        if (182 == variableId) {
            setVm((RecOverviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable RecOverviewViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Sets the vm bit under the lock, so a concurrent executeBindings either sees it now
            // or leaves it for the next pass.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    @Nullable
    public RecOverviewViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a setVm that arrives during binding sets fresh
            // bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmUsedText = null;
        java.lang.String vmAvailableText = null;
        app.norvator.tv.norvator.pvr.overview.RecOverviewViewModel vm = mVm;
        int progressValue = 0;
        java.lang.Runnable vmOnItemClick = null;
        boolean vmOnItemClickVisible = false;

        // True when the model was replaced (0x1) or a full rebind was queued (0x2). For example,
        // after setVm on a fresh binding, -1 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay in place: null texts, progress 0 and no
                // click runnable.
                if (vm != null) {
                    // read vm.usedText
                    vmUsedText = vm.getUsedText();
                    // read vm.onItemClick
                    vmOnItemClick = vm.getOnItemClick();
                    // read vm.progressValue
                    progressValue = vm.getProgressValue();
                    // read vm.availableText
                    vmAvailableText = vm.getAvailableText();
                }


                // read vm.onItemClick != null
                vmOnItemClickVisible = vmOnItemClick != null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five view writes share the same mask as the reads, so the views are always
            // updated together from one snapshot of the model.
            BindingUtils.onSimpleClickEvents(this.recordingsUsedTimeProgressBarLayout, vmOnItemClick);
            this.recordingsUsedTimeProgressBarLayout.setVisibility(BindingUtils.convertBooleanToVisibility(vmOnItemClickVisible));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mAvailableText, vmAvailableText);
            this.recordingsProgressBar.setProgress(progressValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recordingsProgressText, vmUsedText);
        }
    }
    @NonNull
    public static RecordingsFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecordingsFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (RecordingsFooterBinding)DataBindingUtil.<RecordingsFooterBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.recordings_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecordingsFooterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecordingsFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds, so the root tag check in bind applies.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.recordings_footer, null, false), bindingComponent);
    }
    @NonNull
    public static RecordingsFooterBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecordingsFooterBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view that was not inflated from the recordings_footer layout, identified by
        // its root tag.
        if (!"layout/recordings_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecordingsFooterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
