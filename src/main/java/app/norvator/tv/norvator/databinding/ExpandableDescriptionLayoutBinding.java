/*
 * Keeps the views of the expandable description layout in step with seven bound variables: a
 * details view model, an observable max-line count, the description text, a global-layout
 * listener, an extend-click runnable and two observable booleans for full visibility and
 * extendability. Each setter stores its value, sets one bit in a shared dirty mask and asks for a
 * rebind. Observable values are also registered under local field ids, so their later changes
 * reach onFieldChange, which sets the same bit. executeBindings then takes and clears the mask
 * under a lock and writes to the views only the values whose bits, or the full-refresh bit, are
 * set. The static inflate and bind methods build the binding either from the layout resource or
 * from a root that is already inflated.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.details2.info_elements.DetailsSimpleButtonsViewModel;
import app.norvator.tv.norvator.details2.info_elements.SimpleButtonsContainerView;
import app.norvator.tv.norvator.details2.ui.ExpandableDescriptionView2;
import app.norvator.tv.norvator.ds.BindingUtils;

public class ExpandableDescriptionLayoutBinding extends ViewDataBinding {

    /**
     * Both lookup tables are set to null below, so mapBindings gets no included layouts and no
     * views found by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Pending changes, one bit per source as listed in the mapping at the end of the class. It
     * starts at all ones and is replaced by 0x8000 when the constructor calls invalidateAll. Every
     * read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button extendTextButton;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleButtonsContainerView mboundView3;
    @NonNull
    private final SimpleButtonsContainerView mboundView4;
    @NonNull
    private final SimpleButtonsContainerView mboundView5;
    @NonNull
    public final LinearLayout tableLayout;
    /**
     * Source of the genre, director and actor lists and click handlers for the three button
     * containers. Its inner observable fields are registered only in executeBindings, not in
     * setVm.
     */
    @Nullable
    private DetailsSimpleButtonsViewModel mVm;
    /**
     * Registered under local field id 2 by its setter, so its set() calls mark bit 0x4 through
     * onFieldChange.
     */
    @Nullable
    private ObservableInt mCurrentMaxLines;
    @Nullable
    private String mText;
    @Nullable
    private ViewTreeObserver.OnGlobalLayoutListener mOnLayoutChange;
    @Nullable
    private Runnable mOnExtendClick;
    /**
     * Registered under local field id 7, so a change of value marks bit 0x80.
     */
    @Nullable
    private ObservableBoolean mFullDescriptionVisible;
    /**
     * Registered under local field id 9, so a change of value marks bit 0x200.
     */
    @Nullable
    private ObservableBoolean mCanExtendDescription;

    /**
     * The 11 passed to super is the count of local field ids, 0 to 10, that onFieldChange handles.
     * The 7 below is the number of tagged views that mapBindings fills in.
     */
    public ExpandableDescriptionLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 11);
        // The array is indexed by binding slot: 0 is the root layout, 1 the description text, 2
        // the table, 3 to 5 the three button containers and 6 the extend button. The casts below
        // depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.descriptionText = (TextView) bindings[1];
        // Each view's tag is cleared once the views are mapped. setRootTag then links the root
        // back to this binding.
        this.descriptionText.setTag(null);
        this.extendTextButton = (Button) bindings[6];
        this.extendTextButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (SimpleButtonsContainerView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleButtonsContainerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (SimpleButtonsContainerView) bindings[5];
        this.mboundView5.setTag(null);
        this.tableLayout = (LinearLayout) bindings[2];
        this.tableLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pushes every variable and the fixed
        // label texts before any setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here. Every test on a stored bit in executeBindings also
            // matches 0x8000, and the derived bits are set during the pass from those same tests.
            mDirtyFlags = 0x8000L;
        }
        // requestRebind schedules executeBindings instead of running it at once, so several setter
        // calls in a row can be folded into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one set by onFieldChange from an
            // observable.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false, so a caller that sets variables generically can tell this
        // layout does not declare it. Each known id is the same one its setter passes to
        // notifyPropertyChanged. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (182 == variableId) {
            setVm((DetailsSimpleButtonsViewModel) variable);
        } else if (20 == variableId) {
            setCurrentMaxLines((ObservableInt) variable);
        } else if (172 == variableId) {
            setText((String) variable);
        } else if (102 == variableId) {
            setOnLayoutChange((ViewTreeObserver.OnGlobalLayoutListener) variable);
        } else if (99 == variableId) {
            setOnExtendClick((Runnable) variable);
        } else if (44 == variableId) {
            setFullDescriptionVisible((ObservableBoolean) variable);
        } else if (7 == variableId) {
            setCanExtendDescription((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x800, which is part of every view-model mask in executeBindings. The next pass
     * therefore re-reads every field of the new vm and re-points each registration to it.
     */
    public void setVm(@Nullable DetailsSimpleButtonsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // notifyPropertyChanged tells anything observing this binding as an Observable that the
        // variable changed. requestRebind then schedules the view update.
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    @Nullable
    public DetailsSimpleButtonsViewModel getVm() {
        return mVm;
    }

    /**
     * updateRegistration moves the id-2 listener to the new ObservableInt, so its later set()
     * calls reach onChangeCurrentMaxLines. With null, currentMaxLinesGet stays 0 in
     * executeBindings and setMaxLines(0) is applied.
     */
    public void setCurrentMaxLines(@Nullable ObservableInt CurrentMaxLines) {
        updateRegistration(2, CurrentMaxLines);
        this.mCurrentMaxLines = CurrentMaxLines;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public ObservableInt getCurrentMaxLines() {
        return mCurrentMaxLines;
    }

    /**
     * Bit 0x1000 is matched only by mask 0x9000. A null or "" value makes TextUtils.isEmpty true,
     * so textNotEmpty is false and feeds the description's visibility.
     */
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(172);
        super.requestRebind();
    }
    @Nullable
    public String getText() {
        return mText;
    }

    /**
     * The listener is a plain value and is not observed, so only this setter or invalidateAll
     * re-applies it. Bit 0x2000 reaches only the setOnGlobalLayout call, through mask 0xa000.
     */
    public void setOnLayoutChange(@Nullable ViewTreeObserver.OnGlobalLayoutListener OnLayoutChange) {
        this.mOnLayoutChange = OnLayoutChange;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
    @Nullable
    public ViewTreeObserver.OnGlobalLayoutListener getOnLayoutChange() {
        return mOnLayoutChange;
    }

    /**
     * Bit 0x4000 is matched only by mask 0xc000, which hands the runnable to
     * BindingUtils.onSimpleClickEvents for the extend button.
     */
    public void setOnExtendClick(@Nullable Runnable OnExtendClick) {
        this.mOnExtendClick = OnExtendClick;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnExtendClick() {
        return mOnExtendClick;
    }

    /**
     * Bit 0x80 drives two writes: the table's visibility, and the button text chosen between
     * read_less and read_more.
     */
    public void setFullDescriptionVisible(@Nullable ObservableBoolean FullDescriptionVisible) {
        updateRegistration(7, FullDescriptionVisible);
        this.mFullDescriptionVisible = FullDescriptionVisible;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public ObservableBoolean getFullDescriptionVisible() {
        return mFullDescriptionVisible;
    }

    /**
     * Bit 0x200 falls in mask 0x8b00, which recomputes the extend button's visibility together
     * with vm.canExtend.
     */
    public void setCanExtendDescription(@Nullable ObservableBoolean CanExtendDescription) {
        updateRegistration(9, CanExtendDescription);
        this.mCanExtendDescription = CanExtendDescription;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ObservableBoolean getCanExtendDescription() {
        return mCanExtendDescription;
    }

    /**
     * Routes a change from a registered observable by the local id it was registered under in
     * updateRegistration. Id n maps to bit 1 << n; for example, id 9 maps to 0x200. Returning true
     * asks the base class to rebind, and an id outside 0 to 10 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmOnDirectorClick((ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick>) object, fieldId);
            case 1 :
                return onChangeVmActors((ObservableArrayList<String>) object, fieldId);
            case 2 :
                return onChangeCurrentMaxLines((ObservableInt) object, fieldId);
            case 3 :
                return onChangeVmGenres((ObservableArrayList<String>) object, fieldId);
            case 4 :
                return onChangeVmTranslatedGenres((ObservableArrayList<String>) object, fieldId);
            case 5 :
                return onChangeVmOnActorClick((ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick>) object, fieldId);
            case 6 :
                return onChangeVmDirectors((ObservableArrayList<String>) object, fieldId);
            case 7 :
                return onChangeFullDescriptionVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmCanExtend((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeCanExtendDescription((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeVmOnGenreClick((ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below marks its bit only for BR._all, the id for a whole-value change. Any
     * other field id returns false and leaves the mask unchanged.
     */
    private boolean onChangeVmOnDirectorClick(ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> VmOnDirectorClick, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 brings the actors container's elements and its availability flag up to date on the
     * next pass.
     */
    private boolean onChangeVmActors(ObservableArrayList<String> VmActors, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same bit 0x4 that setCurrentMaxLines sets, so a new value inside the same ObservableInt
     * is handled just like a new ObservableInt.
     */
    private boolean onChangeCurrentMaxLines(ObservableInt CurrentMaxLines, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmGenres(ObservableArrayList<String> VmGenres, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranslatedGenres(ObservableArrayList<String> VmTranslatedGenres, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOnActorClick(ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> VmOnActorClick, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDirectors(ObservableArrayList<String> VmDirectors, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Shares bit 0x80 with setFullDescriptionVisible.
     */
    private boolean onChangeFullDescriptionVisible(ObservableBoolean FullDescriptionVisible, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is in mask 0x8b00, but vm.canExtend's value is used only when canExtendDescription
     * reads false.
     */
    private boolean onChangeVmCanExtend(ObservableBoolean VmCanExtend, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Shares bit 0x200 with setCanExtendDescription.
     */
    private boolean onChangeCanExtendDescription(ObservableBoolean CanExtendDescription, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 matches mask 0x8c00, so the pass re-reads only the genre container's click
     * handler.
     */
    private boolean onChangeVmOnGenreClick(ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> VmOnGenreClick, int fieldId) {
        if (fieldId == app.norvator.tv.norvator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in four stages. It snapshots and clears the mask under the lock, reads the bound
     * values whose bits are set, computes derived booleans, then writes to the views. Bits above
     * 0x8000 exist only in the local copy. They are set during the pass to record which branch of
     * a null check or condition was taken, so later stages know whether to call isEmpty() or read
     * vm.canExtend.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a setter or observable change that arrives
            // during the pass sets a fresh bit and makes its own rebind request, so it is not
            // lost.
            mDirtyFlags = 0;
        }
        // Every local starts at null, false or 0 and keeps that default when its bit is not set.
        // Each view write below uses the same mask as the read that fills its value.
        ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> vmOnDirectorClick = null;
        SimpleButtonsContainerView.OnSingleButtonElementClick vmOnDirectorClickGet = null;
        boolean fullDescriptionVisibleGet = false;
        ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> vmOnActorClick = null;
        ObservableBoolean vmCanExtend = null;
        int currentMaxLinesGet = 0;
        DetailsSimpleButtonsViewModel vm = mVm;
        boolean vmActorsIsEmpty = false;
        ObservableArrayList<String> vmActors = null;
        ObservableInt currentMaxLines = mCurrentMaxLines;
        boolean vmActorsJavaLangObjectNull = false;
        String extendTextButtonText = null;
        boolean canExtendDescriptionBooleanTrueVmCanExtend = false;
        boolean vmGenresNotEmpty = false;
        boolean vmCanExtendGet = false;
        boolean vmGenresIsEmpty = false;
        boolean vmDirectorsJavaLangObjectNull = false;
        String text = mText;
        boolean textNotEmpty = false;
        boolean vmDirectorsIsEmpty = false;
        ObservableArrayList<String> vmGenres = null;
        ViewTreeObserver.OnGlobalLayoutListener onLayoutChange = mOnLayoutChange;
        boolean vmGenresJavaLangObjectNull = false;
        ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> vmOnGenreClick = null;
        Runnable onExtendClick = mOnExtendClick;
        boolean vmDirectorsNotEmpty = false;
        ObservableArrayList<String> vmDirectors = null;
        SimpleButtonsContainerView.OnSingleButtonElementClick vmOnGenreClickGet = null;
        boolean vmDirectorsJavaLangObjectNullVmDirectorsIsEmptyBooleanFalse = false;
        ObservableArrayList<String> vmTranslatedGenres = null;
        ObservableBoolean fullDescriptionVisible = mFullDescriptionVisible;
        boolean canExtendDescriptionGet = false;
        SimpleButtonsContainerView.OnSingleButtonElementClick vmOnActorClickGet = null;
        ObservableBoolean canExtendDescription = mCanExtendDescription;
        boolean vmActorsNotEmpty = false;
        boolean vmActorsJavaLangObjectNullVmActorsIsEmptyBooleanFalse = false;
        boolean vmGenresJavaLangObjectNullVmGenresIsEmptyBooleanFalse = false;

        // Mask 0x8c7b gathers the full-refresh bit, vm and every vm field except canExtend. When
        // none of these changed, the whole view-model block is skipped. vm.canExtend is handled
        // separately under bit 0x100000.
        if ((dirtyFlags & 0x8c7bL) != 0) {


                // After setVm the mask holds 0x800, so this test and each sibling below matches. A
                // change to onDirectorClick alone sets 0x1, which matches only this test in the
                // block.
                if ((dirtyFlags & 0x8801L) != 0) {

                        if (vm != null) {
                            // read vm.onDirectorClick
                            vmOnDirectorClick = vm.onDirectorClick;
                        }
                        // This call runs whether or not vm is null. The id-0 listener therefore
                        // moves to the current vm's field, or is dropped when there is none.
                        updateRegistration(0, vmOnDirectorClick);

                        if (vmOnDirectorClick != null) {
                            // read vm.onDirectorClick.get()
                            vmOnDirectorClickGet = vmOnDirectorClick.get();
                        }
                }
                if ((dirtyFlags & 0x8802L) != 0) {

                        if (vm != null) {
                            // read vm.actors
                            vmActors = vm.actors;
                        }
                        updateRegistration(1, vmActors);


                        // read vm.actors != null
                        vmActorsJavaLangObjectNull = vmActors != null;
                        // Records whether actors is non-null (0x80000) or null (0x40000) in the
                        // local copy, so isEmpty() below is only called on a list that exists.
                        if((dirtyFlags & 0x8802L) != 0) {
                            if(vmActorsJavaLangObjectNull) {
                                    dirtyFlags |= 0x80000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000L;
                            }
                        }
                }
                if ((dirtyFlags & 0x8808L) != 0) {

                        if (vm != null) {
                            // read vm.genres
                            vmGenres = vm.genres;
                        }
                        updateRegistration(3, vmGenres);


                        // read vm.genres != null
                        vmGenresJavaLangObjectNull = vmGenres != null;
                        // Records whether genres is non-null (0x800000) or null (0x400000), in the
                        // same way as for actors.
                        if((dirtyFlags & 0x8808L) != 0) {
                            if(vmGenresJavaLangObjectNull) {
                                    dirtyFlags |= 0x800000L;
                            }
                            else {
                                    dirtyFlags |= 0x400000L;
                            }
                        }
                }
                if ((dirtyFlags & 0x8810L) != 0) {

                        if (vm != null) {
                            // read vm.translatedGenres
                            vmTranslatedGenres = vm.translatedGenres;
                        }
                        // translatedGenres is only registered and passed on; no null or empty
                        // check is made on it.
                        updateRegistration(4, vmTranslatedGenres);
                }
                if ((dirtyFlags & 0x8820L) != 0) {

                        if (vm != null) {
                            // read vm.onActorClick
                            vmOnActorClick = vm.onActorClick;
                        }
                        updateRegistration(5, vmOnActorClick);

                        if (vmOnActorClick != null) {
                            // read vm.onActorClick.get()
                            vmOnActorClickGet = vmOnActorClick.get();
                        }
                }
                if ((dirtyFlags & 0x8840L) != 0) {

                        if (vm != null) {
                            // read vm.directors
                            vmDirectors = vm.directors;
                        }
                        updateRegistration(6, vmDirectors);


                        // read vm.directors != null
                        vmDirectorsJavaLangObjectNull = vmDirectors != null;
                        // Records whether directors is non-null (0x20000) or null (0x10000).
                        if((dirtyFlags & 0x8840L) != 0) {
                            if(vmDirectorsJavaLangObjectNull) {
                                    dirtyFlags |= 0x20000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000L;
                            }
                        }
                }
                // Mask 0x8c00 also covers 0x400, the onGenreClick field itself. Replacing the
                // handler held inside that field therefore updates the genre container's click
                // callback.
                if ((dirtyFlags & 0x8c00L) != 0) {

                        if (vm != null) {
                            // read vm.onGenreClick
                            vmOnGenreClick = vm.onGenreClick;
                        }
                        updateRegistration(10, vmOnGenreClick);

                        if (vmOnGenreClick != null) {
                            // read vm.onGenreClick.get()
                            vmOnGenreClickGet = vmOnGenreClick.get();
                        }
                }
        }
        // This sits outside the vm block because currentMaxLines is its own variable. A null
        // ObservableInt leaves currentMaxLinesGet at 0.
        if ((dirtyFlags & 0x8004L) != 0) {


            if (currentMaxLines != null) {
                // read currentMaxLines.get()
                currentMaxLinesGet = currentMaxLines.get();
            }
        }
        // Mask 0x9000 is text's bit plus full refresh. TextUtils.isEmpty is true for both null and
        // "", so either one gives textNotEmpty false.
        if ((dirtyFlags & 0x9000L) != 0) {

            // read !TextUtils.isEmpty(text)
            textNotEmpty = !TextUtils.isEmpty(text);
        }
        // A null or false fullDescriptionVisible both choose read_more and pass false to the
        // table's visibility conversion.
        if ((dirtyFlags & 0x8080L) != 0) {

            if(fullDescriptionVisible != null) {
                // read fullDescriptionVisible.get()
                fullDescriptionVisibleGet = fullDescriptionVisible.get();
            }
            // The branch taken is recorded only in the local copy: 0x2000000 for true, 0x1000000
            // for false.
            if((dirtyFlags & 0x8080L) != 0) {
                if(fullDescriptionVisibleGet) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }


            // read fullDescriptionVisible.get() ? @string/read_less : @string/read_more
            extendTextButtonText = fullDescriptionVisibleGet ? extendTextButton.getResources().getString(R.string.read_less) : extendTextButton.getResources().getString(R.string.read_more);
        }
        // Mask 0x8b00 combines full refresh, vm, vm.canExtend and canExtendDescription, which are
        // all inputs to the extend button's visibility.
        if ((dirtyFlags & 0x8b00L) != 0) {

            if(canExtendDescription != null) {
                // read canExtendDescription.get()
                canExtendDescriptionGet = canExtendDescription.get();
            }
            // Bit 0x100000 marks the false case, the only one in which vm.canExtend is needed.
            // When canExtendDescription is true, the visibility boolean is true without reading
            // the view model.
            if((dirtyFlags & 0x8b00L) != 0) {
                if(canExtendDescriptionGet) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        // vm.canExtend is read, and its id-8 registration updated, only while canExtendDescription
        // is false or null. While it is true, any registration from an earlier pass stays as it
        // was.
        if ((dirtyFlags & 0x100000L) != 0) {

            if (vm != null) {
                // read vm.canExtend
                vmCanExtend = vm.canExtend;
            }
            updateRegistration(8, vmCanExtend);

            if (vmCanExtend != null) {
                // read vm.canExtend.get()
                vmCanExtendGet = vmCanExtend.get();
            }
        }
        // Runs only when actors was found non-null above. For example, an empty list gives
        // vmActorsIsEmpty true and so vmActorsNotEmpty false.
        if ((dirtyFlags & 0x80000L) != 0) {

                if (vmActors != null) {
                    // read vm.actors.isEmpty()
                    vmActorsIsEmpty = vmActors.isEmpty();
                }


            // read vm.actors.isEmpty() ? false : true
            vmActorsNotEmpty = !vmActorsIsEmpty;
        }
        // Runs only when directors was found non-null, so isEmpty() is not reached on a null list.
        if ((dirtyFlags & 0x20000L) != 0) {

                if (vmDirectors != null) {
                    // read vm.directors.isEmpty()
                    vmDirectorsIsEmpty = vmDirectors.isEmpty();
                }


            // read vm.directors.isEmpty() ? false : true
            vmDirectorsNotEmpty = !vmDirectorsIsEmpty;
        }
        // Runs only when genres was found non-null.
        if ((dirtyFlags & 0x800000L) != 0) {

                if (vmGenres != null) {
                    // read vm.genres.isEmpty()
                    vmGenresIsEmpty = vmGenres.isEmpty();
                }


            // read vm.genres.isEmpty() ? false : true
            vmGenresNotEmpty = !vmGenresIsEmpty;
        }
        // Directors count as available only when the list is non-null and non-empty. Null gives
        // false directly, [] gives false through vmDirectorsNotEmpty, and ["x"] gives true.
        if ((dirtyFlags & 0x8840L) != 0) {

                // read vm.directors != null ? vm.directors.isEmpty() ? false : true : false
                vmDirectorsJavaLangObjectNullVmDirectorsIsEmptyBooleanFalse = vmDirectorsJavaLangObjectNull ? vmDirectorsNotEmpty : false;
        }
        // The same availability rule as for directors, applied to actors.
        if ((dirtyFlags & 0x8802L) != 0) {

                // read vm.actors != null ? vm.actors.isEmpty() ? false : true : false
                vmActorsJavaLangObjectNullVmActorsIsEmptyBooleanFalse = vmActorsJavaLangObjectNull ? vmActorsNotEmpty : false;
        }
        // An OR with short-circuit. A true canExtendDescription gives true; otherwise vm.canExtend
        // decides, and a null vm or null field leaves vmCanExtendGet false. For example, false
        // together with a true vm.canExtend gives true.
        if ((dirtyFlags & 0x8b00L) != 0) {

                if(canExtendDescriptionGet) {
                    canExtendDescriptionBooleanTrueVmCanExtend = true;
                }
                else {
                    // read vm.canExtend.get()
                    canExtendDescriptionBooleanTrueVmCanExtend = vmCanExtendGet;
                }
        }
        // The same non-null and non-empty rule, applied to genres.
        if ((dirtyFlags & 0x8808L) != 0) {

                // read vm.genres != null ? vm.genres.isEmpty() ? false : true : false
                vmGenresJavaLangObjectNullVmGenresIsEmptyBooleanFalse = vmGenresJavaLangObjectNull ? vmGenresNotEmpty : false;
        }
        // The write stage starts here. Each call uses the mask of the value it writes, so only
        // views fed by changed sources are touched.
        if ((dirtyFlags & 0x8004L) != 0) {
            this.descriptionText.setMaxLines(currentMaxLinesGet);
        }
        if ((dirtyFlags & 0x9000L) != 0) {
            this.descriptionText.setVisibility(BindingUtils.convertBooleanToVisibility(textNotEmpty));
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, which avoids needless relayouts.
            TextViewBindingAdapter.setText(this.descriptionText, text);
        }
        if ((dirtyFlags & 0xa000L) != 0) {
            // Under mask 0xa000, the listener is re-attached only for a new listener or a full
            // refresh.
            ExpandableDescriptionView2.setOnGlobalLayout(this.descriptionText, onLayoutChange);
        }
        if ((dirtyFlags & 0xc000L) != 0) {
            BindingUtils.onSimpleClickEvents(this.extendTextButton, onExtendClick);
        }
        if ((dirtyFlags & 0x8080L) != 0) {
            // The genre, director and cast table shows along with the full description. Its
            // visibility comes from BindingUtils.convertBooleanToVisibility.
            this.tableLayout.setVisibility(BindingUtils.convertBooleanToVisibility(fullDescriptionVisibleGet));
            TextViewBindingAdapter.setText(this.extendTextButton, extendTextButtonText);
        }
        if ((dirtyFlags & 0x8b00L) != 0) {
            // The button's visibility comes from the OR computed above, not from either flag
            // alone.
            this.extendTextButton.setVisibility(BindingUtils.convertBooleanToVisibility(canExtendDescriptionBooleanTrueVmCanExtend));
        }
        if ((dirtyFlags & 0x8808L) != 0) {
            this.mboundView3.setElements(vmGenres);
            // setIsAvailable gets false for a null or empty genre list.
            this.mboundView3.setIsAvailable(vmGenresJavaLangObjectNullVmGenresIsEmptyBooleanFalse);
        }
        if ((dirtyFlags & 0x8810L) != 0) {
            // Written apart from the genre elements, so a change to the translated list alone
            // (0x10) leaves setElements uncalled.
            this.mboundView3.setTranslatedElements(vmTranslatedGenres);
        }
        // Labels come from fixed string resources and depend on no variable. They are set only on
        // a full refresh, such as the first pass after the constructor.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.mboundView3.setLabelText(mboundView3.getResources().getString(R.string.genre));
            this.mboundView4.setLabelText(mboundView4.getResources().getString(R.string.director));
            this.mboundView5.setLabelText(mboundView5.getResources().getString(R.string.cast));
        }
        if ((dirtyFlags & 0x8c00L) != 0) {
            // Receives null when vm is null, when its onGenreClick field is null, or when that
            // field holds null.
            this.mboundView3.onSingleButtonClick(vmOnGenreClickGet);
        }
        if ((dirtyFlags & 0x8840L) != 0) {
            this.mboundView4.setElements(vmDirectors);
            // setIsAvailable gets false for a null or empty director list.
            this.mboundView4.setIsAvailable(vmDirectorsJavaLangObjectNullVmDirectorsIsEmptyBooleanFalse);
        }
        if ((dirtyFlags & 0x8801L) != 0) {
            // Receives null under the same conditions as the genre handler, here for
            // onDirectorClick.
            this.mboundView4.onSingleButtonClick(vmOnDirectorClickGet);
        }
        if ((dirtyFlags & 0x8802L) != 0) {
            this.mboundView5.setElements(vmActors);
            // setIsAvailable gets false for a null or empty actor list.
            this.mboundView5.setIsAvailable(vmActorsJavaLangObjectNullVmActorsIsEmptyBooleanFalse);
        }
        if ((dirtyFlags & 0x8820L) != 0) {
            // Receives null under the same conditions, here for onActorClick.
            this.mboundView5.onSingleButtonClick(vmOnActorClickGet);
        }
    }

    /**
     * Uses the default DataBindingComponent and delegates to the overload that goes through
     * DataBindingUtil.inflate with the given parent and attach flag.
     */
    @NonNull
    public static ExpandableDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ExpandableDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ExpandableDescriptionLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.expandable_description_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ExpandableDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the overload without a parent, which inflates detached and then calls bind.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ExpandableDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned root is not attached
        // anywhere; the caller must add it. bind then checks its tag.
        return bind(inflater.inflate(R.layout.expandable_description_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ExpandableDescriptionLayoutBinding bind(@NonNull View view) {
        // Uses the default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ExpandableDescriptionLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's binding tag. A root from any other layout throws
        // a RuntimeException that includes the tag it found.
        if (!"layout/expandable_description_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExpandableDescriptionLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm.onDirectorClick
        flag 1 (0x2L): vm.actors
        flag 2 (0x4L): currentMaxLines
        flag 3 (0x8L): vm.genres
        flag 4 (0x10L): vm.translatedGenres
        flag 5 (0x20L): vm.onActorClick
        flag 6 (0x40L): vm.directors
        flag 7 (0x80L): fullDescriptionVisible
        flag 8 (0x100L): vm.canExtend
        flag 9 (0x200L): canExtendDescription
        flag 10 (0x400L): vm.onGenreClick
        flag 11 (0x800L): vm
        flag 12 (0x1000L): text
        flag 13 (0x2000L): onLayoutChange
        flag 14 (0x4000L): onExtendClick
        flag 15 (0x8000L): null
        flag 16 (0x10000L): vm.directors != null ? true : false
        flag 17 (0x20000L): vm.directors != null ? true : false
        flag 18 (0x40000L): vm.actors != null ? true : false
        flag 19 (0x80000L): vm.actors != null ? true : false
        flag 20 (0x100000L): canExtendDescription.get() ? true : vm.canExtend.get()
        flag 21 (0x200000L): canExtendDescription.get() ? true : vm.canExtend.get()
        flag 22 (0x400000L): vm.genres != null ? true : false
        flag 23 (0x800000L): vm.genres != null ? true : false
        flag 24 (0x1000000L): fullDescriptionVisible.get() ? @string/read_less : @string/read_more
        flag 25 (0x2000000L): fullDescriptionVisible.get() ? @string/read_less : @string/read_more
    flag mapping end*/
}
