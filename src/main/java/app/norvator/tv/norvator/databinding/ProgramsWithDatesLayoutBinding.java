/*
 * Passes two values, a channel name and a date callback, from this binding into the included
 * head-container binding. Each setter stores its value, sets a dirty bit under the instance lock,
 * notifies and requests a rebind. executeBindings then takes and clears the bits, pushes only the
 * values whose bits are set into the include, and runs the include's bindings in the same pass.
 * invalidateAll and hasPendingBindings also reach into the include, so the two bindings stay in
 * step.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.BR;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.listeners.Client;

/**
 * Binds programs_with_dates_layout: passes channelName and onDateSelected down to the included
 * head container (abstract_programs_head_container). The programs grid below it is the plain
 * include of progress_recycler_layout, found by id.
 */
public class ProgramsWithDatesLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The count of 2 matches the two binding slots that mapBindings fills below: the root at 0
        // and the include at 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // The head container include sits right under the root (slot 0) and is bound as slot 1.
        sIncludes.setIncludes(0, new String[]{"abstract_programs_head_container"}, new int[]{1}, new int[]{R.layout.abstract_programs_head_container});
        // No id-to-slot table, so this binding keeps references only to the root and the
        // head-container include.
        sViewsWithIds = null;
    }

    // views
    @Nullable
    public final AbstractProgramsHeadContainerBinding headContainer;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private String mChannelName;
    @Nullable
    private Client<Integer> mOnDateSelected;
    /**
     * Bits: 0x1 headContainer changed (local field 0), 0x2 channelName, 0x4 onDateSelected,
     * 0x8 full rebind.
     */
    private long mDirtyFlags = -1L;

    public ProgramsWithDatesLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed local fields: one, the include, which
        // onFieldChange handles as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headContainer = (AbstractProgramsHeadContainerBinding) bindings[1];
        // Links the include to this binding, so a rebind the include requests goes through this
        // binding instead of being scheduled on its own.
        setContainedBinding(this.headContainer);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag used while mapping is cleared; setRootTag next stores this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Everything starts dirty, so the first pass pushes both values into the include, even
        // while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x8L;
        }
        // The include is marked dirty too, so its own views are rebound in the pass that
        // executeBindingsOn runs.
        headContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending pass in the include counts here, because only this binding's pass runs the
        // include.
        if (headContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.channelName == variableId) {
            setChannelName((String) variable);
        } else if (BR.onDateSelected == variableId) {
            setOnDateSelected((Client<Integer>) variable);
        } else {
            // Unknown ids return false, so a caller can tell the variable does not belong to this
            // layout; a value of the wrong type for a known id throws ClassCastException on the
            // cast.
            variableSet = false;
        }
        return variableSet;
    }

    public void setChannelName(@Nullable String ChannelName) {
        this.mChannelName = ChannelName;
        synchronized (this) {
            // Marks channelName dirty; notifyPropertyChanged then informs observers of this
            // binding, and requestRebind schedules a pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channelName);
        super.requestRebind();
    }

    @Nullable
    public String getChannelName() {
        return mChannelName;
    }

    public void setOnDateSelected(@Nullable Client<Integer> OnDateSelected) {
        this.mOnDateSelected = OnDateSelected;
        synchronized (this) {
            // Marks onDateSelected dirty, with the same notify and rebind steps as setChannelName.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onDateSelected);
        super.requestRebind();
    }

    @Nullable
    public Client<Integer> getOnDateSelected() {
        return mOnDateSelected;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The include is the only observed field; any other local id reports no change.
            case 0:
                return onChangeHeadContainer((AbstractProgramsHeadContainerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeadContainer(AbstractProgramsHeadContainerBinding HeadContainer, int fieldId) {
        // Field id 0 (_all) stands for any change; other ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that this binding needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the bits are cleared, so a setter that runs meanwhile sets its
        // bit again and causes one more pass.
        String channelName = mChannelName;
        Client<Integer> onDateSelected = mOnDateSelected;
        // 0xa is the channelName bit 0x2 plus the full-rebind bit 0x8. If only setOnDateSelected
        // ran, the flags are 0x4: 0x4 & 0xa is 0, so the name is skipped, and 0x4 & 0xc is 0x4, so
        // the callback is pushed. The headContainer bit 0x1 pushes neither value.
        if ((dirtyFlags & 0xaL) != 0) {
            this.headContainer.setChannelName(channelName);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.headContainer.setOnDateSelected(onDateSelected);
        }
        // The include binds in this same pass, after its inputs above have been set.
        executeBindingsOn(headContainer);
    }

    @NonNull
    public static ProgramsWithDatesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsWithDatesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ProgramsWithDatesLayoutBinding>inflate(inflater, R.layout.programs_with_dates_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgramsWithDatesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsWithDatesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.programs_with_dates_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ProgramsWithDatesLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramsWithDatesLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of programs_with_dates_layout carries this tag; any other view throws.
        if (!"layout/programs_with_dates_layout_0".equals(view.getTag())) {
            // The exception message includes the tag that was found, which may be null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgramsWithDatesLayoutBinding(bindingComponent, view);
    }
}
