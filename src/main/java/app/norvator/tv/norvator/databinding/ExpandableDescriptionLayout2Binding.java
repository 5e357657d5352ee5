/*
 * Binds an expandable description block: a TextView holding the text and a Button that toggles it,
 * under a LinearLayout root. Callers supply seven values through the typed setters or setVariable.
 * Each setter stores its value, sets its own bit in mDirtyFlags and requests a rebind. The three
 * observable values are also registered in listener slots 0 to 2, so a later set() on any of them
 * marks the same bit through onFieldChange. executeBindings then reads and clears the flags and
 * pushes onto the views only the values whose bits are set, while bit 128 forces every update.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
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
import app.norvator.tv.norvator.details2.ui.ExpandableDescriptionView2;
import app.norvator.tv.norvator.ds.BindingUtils;

public class ExpandableDescriptionLayout2Binding extends ViewDataBinding {
    /**
     * No included layouts and no id table: mapBindings finds all three views by the tags the
     * layout placed on them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final Button extendTextButton;
    /**
     * Bits: 1 max lines, 2 full-description flag, 4 can-extend flag, 8 color, 16 text, 32 layout
     * listener, 64 click action, 128 everything. It starts at -1 until the constructor's
     * invalidateAll narrows it to 128.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ObservableInt mCurrentMaxLines;
    private int mDescriptionColor;
    private String mText;
    private ViewTreeObserver.OnGlobalLayoutListener mOnLayoutChange;
    private Runnable mOnExtendClick;
    @Nullable
    private ObservableBoolean mFullDescriptionVisible;
    @Nullable
    private ObservableBoolean mCanExtendDescription;
    @NonNull
    private final LinearLayout mboundView0;

    public ExpandableDescriptionLayout2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable listener slots that updateRegistration uses: max
        // lines, the full-description flag and the can-extend flag.
        super(bindingComponent, root, 3);
        // Fills a three-element array from tagged views: the root at index 0, the text at 1 and
        // the button at 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.descriptionText = (TextView) bindings[1];
        // The tag was only needed for mapping, so it is cleared once the view has been found.
        this.descriptionText.setTag((Object) null);
        this.extendTextButton = (Button) bindings[2];
        this.extendTextButton.setTag((Object) null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        // Marks everything dirty so the first executeBindings applies every value, including ones
        // still at their defaults.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 128 alone matches every mask tested in
            // executeBindings.
            this.mDirtyFlags = 128L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id that matches nothing returns false, so the caller knows this layout lacks that
        // variable. A value of the wrong type throws ClassCastException, and null for id 23 fails
        // when unboxed to int.
        if (20 == variableId) {
            this.setCurrentMaxLines((ObservableInt) variable);
        } else if (23 == variableId) {
            this.setDescriptionColor((Integer) variable);
        } else if (172 == variableId) {
            this.setText((String) variable);
        } else if (102 == variableId) {
            this.setOnLayoutChange((ViewTreeObserver.OnGlobalLayoutListener) variable);
        } else if (99 == variableId) {
            this.setOnExtendClick((Runnable) variable);
        } else if (44 == variableId) {
            this.setFullDescriptionVisible((ObservableBoolean) variable);
        } else if (7 == variableId) {
            this.setCanExtendDescription((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setCurrentMaxLines(@Nullable ObservableInt CurrentMaxLines) {
        // Slot 0 drops the listener on any previously set ObservableInt and listens on the new
        // one; passing null only unregisters.
        this.updateRegistration(0, CurrentMaxLines);
        this.mCurrentMaxLines = CurrentMaxLines;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Reports the change under the same id setVariable uses. requestRebind then schedules
        // executeBindings instead of touching the views here.
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public ObservableInt getCurrentMaxLines() {
        return this.mCurrentMaxLines;
    }

    public void setDescriptionColor(int DescriptionColor) {
        // A color is a plain int with no registration, so a new color reaches the view only
        // through another call to this setter.
        this.mDescriptionColor = DescriptionColor;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    public int getDescriptionColor() {
        return this.mDescriptionColor;
    }

    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(172);
        super.requestRebind();
    }

    @Nullable
    public String getText() {
        return this.mText;
    }

    public void setOnLayoutChange(@Nullable ViewTreeObserver.OnGlobalLayoutListener OnLayoutChange) {
        this.mOnLayoutChange = OnLayoutChange;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Nullable
    public ViewTreeObserver.OnGlobalLayoutListener getOnLayoutChange() {
        return this.mOnLayoutChange;
    }

    public void setOnExtendClick(@Nullable Runnable OnExtendClick) {
        this.mOnExtendClick = OnExtendClick;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Nullable
    public Runnable getOnExtendClick() {
        return this.mOnExtendClick;
    }

    public void setFullDescriptionVisible(@Nullable ObservableBoolean FullDescriptionVisible) {
        this.updateRegistration(1, FullDescriptionVisible);
        this.mFullDescriptionVisible = FullDescriptionVisible;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getFullDescriptionVisible() {
        return this.mFullDescriptionVisible;
    }

    public void setCanExtendDescription(@Nullable ObservableBoolean CanExtendDescription) {
        this.updateRegistration(2, CanExtendDescription);
        this.mCanExtendDescription = CanExtendDescription;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getCanExtendDescription() {
        return this.mCanExtendDescription;
    }

    /**
     * localFieldId is the slot passed to updateRegistration. Returning true tells the base class
     * that the change matters and a rebind should follow.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch (localFieldId) {
            case 0:
                result = this.onChangeCurrentMaxLines((ObservableInt) object, fieldId);
                break;
            case 1:
                result = this.onChangeFullDescriptionVisible((ObservableBoolean) object, fieldId);
                break;
            case 2:
                result = this.onChangeCanExtendDescription((ObservableBoolean) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onChangeCurrentMaxLines(ObservableInt CurrentMaxLines, int fieldId) {
        // ObservableInt.set reports fieldId 0 for a whole-value change, and only that id marks bit
        // 1; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeFullDescriptionVisible(ObservableBoolean FullDescriptionVisible, int fieldId) {
        // Same rule as for max lines, but for bit 2, which drives the button label.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeCanExtendDescription(ObservableBoolean CanExtendDescription, int fieldId) {
        // Same rule again for bit 4, which drives the button's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock. A setter that runs mid-pass sets fresh
            // bits and its own rebind request, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean fullDescriptionVisibleValue = false;
        ObservableInt currentMaxLines = this.mCurrentMaxLines;
        int currentMaxLinesGet = 0;
        boolean descriptionColorApply = false;
        int descriptionColor = this.mDescriptionColor;
        String text = this.mText;
        android.view.ViewTreeObserver.OnGlobalLayoutListener onLayoutChange = this.mOnLayoutChange;
        Runnable onExtendClick = this.mOnExtendClick;
        ObservableBoolean fullDescriptionVisible = this.mFullDescriptionVisible;
        ObservableBoolean canExtendDescription = this.mCanExtendDescription;
        String fullDescriptionVisibleTrue = null;
        boolean canExtendDescriptionGet1 = false;
        int descriptionColorApplydescriptionColordescriptionTextGetResourcesGetColorRPcolorPrimaryText = 0;
        boolean textNotEmpty = false;
        // Each mask is one value's bit plus 128, here 129 = 1 | 128. If mCurrentMaxLines is null,
        // currentMaxLinesGet stays 0 and setMaxLines(0) is applied.
        if ((dirtyFlags & 129L) != 0L && currentMaxLines != null) {
            currentMaxLinesGet = currentMaxLines.get();
        }

        if ((dirtyFlags & 136L) != 0L) {
            // A color of 0 counts as unset and falls back to R.color.primary_text, so 0 itself is
            // never applied as a text color.
            descriptionColorApply = descriptionColor != 0;
            if ((dirtyFlags & 136L) != 0L) {
                if (descriptionColorApply) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }
        }

        if ((dirtyFlags & 144L) != 0L) {
            textNotEmpty = !TextUtils.isEmpty(text);
        }

        if ((dirtyFlags & 130L) != 0L) {
            // A null observable reads as false, which selects the read_more label.
            if (fullDescriptionVisible != null) {
                fullDescriptionVisibleValue = fullDescriptionVisible.get();
            }

            if ((dirtyFlags & 130L) != 0L) {
                if (fullDescriptionVisibleValue) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            if (fullDescriptionVisibleValue) {
                // With the flag true the button shows read_less, otherwise read_more; the label is
                // resolved from the button's own resources.
                fullDescriptionVisibleTrue = this.extendTextButton.getResources().getString(R.string.read_less);
            } else {
                fullDescriptionVisibleTrue = this.extendTextButton.getResources().getString(R.string.read_more);
            }
        }

        // A null can-extend observable leaves the value false, which is then passed to
        // convertBooleanToVisibility.
        if ((dirtyFlags & 132L) != 0L && canExtendDescription != null) {
            canExtendDescriptionGet1 = canExtendDescription.get();
        }

        if ((dirtyFlags & 136L) != 0L) {
            descriptionColorApplydescriptionColordescriptionTextGetResourcesGetColorRPcolorPrimaryText = descriptionColorApply ?
                    descriptionColor : this.getColorFromResource(this.descriptionText, R.color.primary_text);
        }

        if ((dirtyFlags & 129L) != 0L) {
            // For example, after only setText the flags are 16. Only the 144 mask matches, so the
            // text and its visibility update and nothing else is touched.
            this.descriptionText.setMaxLines(currentMaxLinesGet);
        }

        if ((dirtyFlags & 144L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, text);
            // Visibility follows the text: null or "" passes false to convertBooleanToVisibility.
            this.descriptionText.setVisibility(BindingUtils.convertBooleanToVisibility(textNotEmpty));
        }

        if ((dirtyFlags & 136L) != 0L) {
            this.descriptionText.setTextColor(descriptionColorApplydescriptionColordescriptionTextGetResourcesGetColorRPcolorPrimaryText);
        }

        if ((dirtyFlags & 160L) != 0L) {
            // Runs only when the listener changed (bit 32) or on a full rebind.
            ExpandableDescriptionView2.setOnGlobalLayout(this.descriptionText, onLayoutChange);
        }

        if ((dirtyFlags & 130L) != 0L) {
            // The label is reapplied whenever the full-description flag changes, so it tracks
            // every toggle made through the ObservableBoolean.
            TextViewBindingAdapter.setText(this.extendTextButton, fullDescriptionVisibleTrue);
        }

        if ((dirtyFlags & 132L) != 0L) {
            this.extendTextButton.setVisibility(BindingUtils.convertBooleanToVisibility(canExtendDescriptionGet1));
        }

        if ((dirtyFlags & 192L) != 0L) {
            // The click action is rebound only when it changes (bit 64) or on a full rebind; it is
            // a Runnable handed to BindingUtils.
            BindingUtils.onSimpleClickEvents(this.extendTextButton, onExtendClick);
        }

    }

    @NonNull
    public static ExpandableDescriptionLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. The overloads that take a parent go through
        // DataBindingUtil.inflate, while the parentless ones inflate detached and pass through
        // bind.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandableDescriptionLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ExpandableDescriptionLayout2Binding) DataBindingUtil.inflate(inflater, R.layout.expandable_description_layout2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ExpandableDescriptionLayout2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandableDescriptionLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false leaves the root unattached; bind
        // then checks its tag.
        return bind(inflater.inflate(R.layout.expandable_description_layout2, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ExpandableDescriptionLayout2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandableDescriptionLayout2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. Any other view throws, and the
        // message includes the tag that was found.
        if (!"layout/expandable_description_layout2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ExpandableDescriptionLayout2Binding(bindingComponent, view);
        }
    }
}
