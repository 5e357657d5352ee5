/*
 * Connects one row view to a RecSeriesItemViewModel: the row's title and date texts, a state text,
 * a tap handler for the whole row and a remove button. setVm stores the model, sets a dirty bit
 * and asks for a rebind. executeBindings later reads the model's fields once and pushes them into
 * the views. Dirty flags are shared between the setter and the binding pass and are read and
 * changed only under the object's lock. The static inflate and bind helpers check the layout tag
 * and then run the constructor, which maps the views and schedules a full first bind.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.details2.series_recording.RecSeriesItemViewModel;
import app.norvator.tv.norvator.ds.BindingUtils;

public class RecSeriesDetailItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView date;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final TextView mboundView3;

    @NonNull
    private final ImageButton mboundView4;

    @NonNull
    public final TextView title;

    /**
     * May be null; a null model clears both texts and hides the state view and the remove button
     * on the next pass.
     */
    private RecSeriesItemViewModel mVm;

    /**
     * Bit 0x1 means the model changed and bit 0x2 means full invalidation. The value starts with
     * every bit set until the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    public RecSeriesDetailItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Fills five slots from the row's tagged views: 0 is the root LinearLayout, 1 is title, 2
        // is date, 3 is the state text and 4 is the remove button.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.date = (TextView) bindings[2];
        this.date.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any earlier bits are replaced by the full-invalidation
            // bit, which the 0x3 mask still covers.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 182 is accepted, the same id that setVm reports. Any other id returns
        // false and leaves the model untouched.
        if (182 == variableId) {
            setVm((RecSeriesItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable RecSeriesItemViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Several setVm calls before the scheduled pass collapse into one executeBindings, which
        // reads whatever model was stored last.
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public RecSeriesItemViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable field slots, so no change ever needs to be
        // reported from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs after this sets
        // its bit again and schedules another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Runnable vmOnRemoveClick = null;
        java.lang.String vmState = null;
        boolean vmStateJavaLangObjectNull = false;
        boolean vmOnRemoveClickJavaLangObjectNull = false;
        java.lang.String vmTitle = null;
        java.lang.Runnable vmOnItemClick = null;
        java.lang.String vmDate = null;
        app.norvator.tv.norvator.details2.series_recording.RecSeriesItemViewModel vm = mVm;

        // 0x3 covers a model change (0x1) or a full invalidation (0x2). In either case every view
        // is rebound from the current model.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model every local stays null or false.
                if (vm != null) {
                    // read vm.onRemoveClick
                    vmOnRemoveClick = vm.onRemoveClick;
                    // read vm.state
                    vmState = vm.state;
                    // read vm.title
                    vmTitle = vm.title;
                    // read vm.onItemClick
                    vmOnItemClick = vm.onItemClick;
                    // read vm.date
                    vmDate = vm.date;
                }

                // read vm.onRemoveClick != null
                vmOnRemoveClickJavaLangObjectNull = (vmOnRemoveClick) != (null);
                // read vm.state != null
                vmStateJavaLangObjectNull = (vmState) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.date, vmDate);
            BindingUtils.onSimpleClickEvents(this.mboundView0, vmOnItemClick);
            TextViewBindingAdapter.setText(this.mboundView3, vmState);
            // The state view's visibility depends only on whether vm.state is non-null. For
            // example, a model with state null passes false here.
            this.mboundView3.setVisibility(BindingUtils.convertBooleanToVisibility(vmStateJavaLangObjectNull));
            // The remove button's visibility follows whether a remove handler exists, so a model
            // with no onRemoveClick gets false here.
            this.mboundView4.setVisibility(BindingUtils.convertBooleanToVisibility(vmOnRemoveClickJavaLangObjectNull));
            BindingUtils.onSimpleClickEvents(this.mboundView4, vmOnRemoveClick);
            TextViewBindingAdapter.setText(this.title, vmTitle);
        }
    }
    @NonNull
    public static RecSeriesDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecSeriesDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RecSeriesDetailItemBinding>inflate(inflater, R.layout.rec_series_detail_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecSeriesDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecSeriesDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout tag check still
        // applies.
        return bind(inflater.inflate(R.layout.rec_series_detail_item, null, false), bindingComponent);
    }
    @NonNull
    public static RecSeriesDetailItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecSeriesDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that was not inflated from this layout fails here with a RuntimeException that
        // names the tag it found.
        if (!"layout/rec_series_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecSeriesDetailItemBinding(bindingComponent, view);
    }
}
