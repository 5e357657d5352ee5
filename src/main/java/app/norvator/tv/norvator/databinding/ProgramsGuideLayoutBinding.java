/*
 * Connects a program guide screen layout to its data: a channel name, two observable flags
 * (loading and favourite) and two callbacks flow through the setters into dirty bits in
 * mDirtyFlags. A later executeBindings pass pushes only the changed values into the included head
 * container binding and the included progress bar binding. The observable flags are watched
 * through updateRegistration, so their changes reach onFieldChange and set the same bits as the
 * setters. Instances come from the static inflate and bind factories, and the constructor marks
 * everything dirty so the first pass writes every value.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.ds.models.listeners.Client;

import tv.norvator.norvator_components.EmptyLayout;

public class ProgramsGuideLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six binding slots in all: slot 0 (the root container) includes the head container layout
        // at slot 2, and slot 1 (the empty layout) includes the progress bar layout at slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"abstract_programs_head_container"}, new int[]{2}, new int[]{R.layout.abstract_programs_head_container});
        sIncludes.setIncludes(1, new String[]{"progress_bar_indeterminate"}, new int[]{3}, new int[]{R.layout.progress_bar_indeterminate});
        // Views that have ids but no bound expressions are looked up into slots 4 and 5 so they
        // can be exposed as fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.programs_with_tabs_empty, 4);
        sViewsWithIds.put(R.id.programs_recycler, 5);
    }

    @NonNull
    public final EmptyLayout emptyLayout;
    @Nullable
    public final AbstractProgramsHeadContainerBinding headContainer;
    @NonNull
    public final LinearLayout mainContainer;
    @NonNull
    public final EmptyableRecyclerView programsRecycler;
    @NonNull
    public final LinearLayout programsWithTabsEmpty;
    // views
    @Nullable
    private final ProgressBarIndeterminateBinding mProgressBarIndeterminate;
    @Nullable
    private String mChannelName;
    @Nullable
    private ObservableBoolean mIsLoading;
    @Nullable
    private Client<Integer> mOnDateSelected;
    @Nullable
    private ObservableBoolean mIsFav;
    @Nullable
    private Runnable mOnFavClick;
    // Bits: 0x1 isLoading, 0x2 isFav, 0x4 headContainer, 0x8 channelName,
    // 0x10 onDateSelected, 0x20 onFavClick, 0x40 everything invalidated
    private long mDirtyFlags = -1;

    public ProgramsGuideLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed local fields, numbered as onFieldChange reads them: 0 for isLoading, 1
        // for isFav and 2 for the head container.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        emptyLayout = (EmptyLayout) bindings[1];
        // Views found through binding tags get those tags cleared once placed; programsRecycler
        // and programsWithTabsEmpty, found by id, keep theirs.
        emptyLayout.setTag(null);
        headContainer = (AbstractProgramsHeadContainerBinding) bindings[2];
        setContainedBinding(this.headContainer);
        mainContainer = (LinearLayout) bindings[0];
        mainContainer.setTag(null);
        mProgressBarIndeterminate = (ProgressBarIndeterminateBinding) bindings[3];
        setContainedBinding(this.mProgressBarIndeterminate);
        programsRecycler = (EmptyableRecyclerView) bindings[5];
        programsWithTabsEmpty = (LinearLayout) bindings[4];
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings writes every value,
        // including null and false defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x40 is part of every mask in executeBindings, so this
            // bit alone makes all branches run, and the starting -1 is replaced.
            mDirtyFlags = 0x40L;
        }
        // The included bindings are invalidated as well, so their own next pass rebinds
        // everything.
        headContainer.invalidateAll();
        mProgressBarIndeterminate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headContainer.hasPendingBindings()) {
            return true;
        }
        if (mProgressBarIndeterminate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setChannelName((String) variable);
        } else if (64 == variableId) {
            setIsLoading((ObservableBoolean) variable);
        } else if (98 == variableId) {
            setOnDateSelected((Client<Integer>) variable);
        } else if (60 == variableId) {
            setIsFav((ObservableBoolean) variable);
        } else if (100 == variableId) {
            setOnFavClick((Runnable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChannelName(@Nullable String ChannelName) {
        this.mChannelName = ChannelName;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public String getChannelName() {
        return mChannelName;
    }

    public void setIsLoading(@Nullable ObservableBoolean IsLoading) {
        // Moves the listener from the previous observable to the new one in local slot 0, so later
        // set calls on it reach onChangeIsLoading; null simply stops observing.
        updateRegistration(0, IsLoading);
        this.mIsLoading = IsLoading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsLoading() {
        return mIsLoading;
    }

    public void setOnDateSelected(@Nullable Client<Integer> OnDateSelected) {
        this.mOnDateSelected = OnDateSelected;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Nullable
    public Client<Integer> getOnDateSelected() {
        return mOnDateSelected;
    }

    public void setIsFav(@Nullable ObservableBoolean IsFav) {
        updateRegistration(1, IsFav);
        this.mIsFav = IsFav;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsFav() {
        return mIsFav;
    }

    public void setOnFavClick(@Nullable Runnable OnFavClick) {
        this.mOnFavClick = OnFavClick;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }

    @Nullable
    public Runnable getOnFavClick() {
        return mOnFavClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeIsFav((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeHeadContainer((AbstractProgramsHeadContainerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsLoading(ObservableBoolean IsLoading, int fieldId) {
        // Field id 0 is the whole-object change an ObservableBoolean sends on set; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeadContainer(AbstractProgramsHeadContainerBinding HeadContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsFav(ObservableBoolean IsFav, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter running during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelName = mChannelName;
        android.databinding.ObservableBoolean isLoading = mIsLoading;
        Client<java.lang.Integer> onDateSelected = mOnDateSelected;
        boolean isFavGet = false;
        android.databinding.ObservableBoolean isFav = mIsFav;
        java.lang.Runnable onFavClick = mOnFavClick;
        boolean isLoadingGet = false;

        // Each mask pairs a variable's own bit with 0x40; for example setIsFav alone leaves the
        // flags at 0x2, so only the 0x42 branches run: isFav.get() is read and passed to
        // headContainer.setIsFav, while the 0x48 channel name branch is skipped.
        if ((dirtyFlags & 0x41L) != 0) {
            // A null observable leaves isLoadingGet false, so the progress bar receives false
            // rather than keeping its old state.
            if (isLoading != null) {
                // read isLoading.get()
                isLoadingGet = isLoading.get();
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            if (isFav != null) {
                // read isFav.get()
                isFavGet = isFav.get();
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            headContainer.setChannelName(channelName);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            headContainer.setOnFavClick(onFavClick);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            headContainer.setIsFav(isFavGet);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            headContainer.setOnDateSelected(onDateSelected);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            mProgressBarIndeterminate.setIsVisible(isLoadingGet);
        }
        // Runs the included bindings' pending work right away, so the values forwarded above are
        // applied in this same pass.
        executeBindingsOn(headContainer);
        executeBindingsOn(mProgressBarIndeterminate);
    }

    @NonNull
    public static ProgramsGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProgramsGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ProgramsGuideLayoutBinding>inflate(inflater, R.layout.programs_guide_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgramsGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProgramsGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and then goes through bind, so the tag check below applies.
        return bind(inflater.inflate(R.layout.programs_guide_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ProgramsGuideLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProgramsGuideLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's exact tag is accepted; any other view, or one without
        // a tag, throws before a binding is built.
        if (!"layout/programs_guide_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgramsGuideLayoutBinding(bindingComponent, view);
    }
}
