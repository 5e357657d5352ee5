/*
 * Binds a layout of a frame and a linear row that holds three included button layouts to three
 * nullable Runnable click handlers. Each setter stores its handler, sets its own dirty bit,
 * notifies its property id and asks for a rebind. executeBindings then reads and clears the bits
 * under the lock and pushes each handler into its button, with a visibility flag that is true only
 * when that handler is non-null. Icons and labels are set only on a full refresh (bit 64), and
 * each pass ends by running the included bindings' own pending work.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;

public class ChooseVodSectionFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final DetailSingleButtonLayoutBinding fvodButton;
    @NonNull
    private final FrameLayout frameView;
    @NonNull
    private final LinearLayout linearView;
    /**
     * Pending-work bits: 1, 2 and 4 for changes in the fvod, tvod and svod included bindings, 8
     * for the tvod handler, 16 for fvod, 32 for svod, and 64 for a full refresh. It starts at -1,
     * but the constructor's invalidateAll replaces it with 64.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Runnable mOnFvodClick;
    @Nullable
    private Runnable mOnSvodClick;
    @Nullable
    private Runnable mOnTvodClick;
    @Nullable
    public final DetailSingleButtonLayoutBinding svodButton;
    @Nullable
    public final DetailSingleButtonLayoutBinding tvodButton;

    /**
     * localFieldId picks the included binding, 0 for fvod, 1 for tvod and 2 for svod, which are
     * the three slots counted in the super call. Any other id reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeFvodButton((DetailSingleButtonLayoutBinding) object, fieldId);
            case 1:
                return this.onChangeTvodButton((DetailSingleButtonLayoutBinding) object, fieldId);
            case 2:
                return this.onChangeSvodButton((DetailSingleButtonLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFvodButton(DetailSingleButtonLayoutBinding fvodButton, int fieldId) {
        // Only field id 0 of the child marks this binding dirty; any other field id returns false
        // and leaves the bits as they are.
        if (fieldId == 0) {
            // This is the same lock that executeBindings holds while it reads and resets the bits,
            // so a bit set here is not lost between that read and the reset.
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeTvodButton(DetailSingleButtonLayoutBinding tvodButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSvodButton(DetailSingleButtonLayoutBinding svodButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a numeric variable id to its typed setter: 124 goes to tvod, 101 to fvod and 123 to
     * svod. A value of the wrong type throws ClassCastException at the cast, and an unknown id
     * returns false without changing state.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (124 == variableId) {
            this.setOnTvodClick((Runnable) variable);
        } else if (101 == variableId) {
            this.setOnFvodClick((Runnable) variable);
        } else if (123 == variableId) {
            this.setOnSvodClick((Runnable) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @NonNull
    public static ChooseVodSectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChooseVodSectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ChooseVodSectionFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.choose_vod_section_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ChooseVodSectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChooseVodSectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root tag before it
        // builds the binding.
        return bind(inflater.inflate(R.layout.choose_vod_section_fragment, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ChooseVodSectionFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChooseVodSectionFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag string, or a RuntimeException naming the actual
        // tag is thrown.
        if (!"layout/choose_vod_section_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ChooseVodSectionFragmentBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock. A setter that runs during this pass then
        // sets fresh bits for the next pass instead of having them cleared.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean tvodVisible = false;
        boolean fvodVisible = false;
        Runnable onTvodClick = this.mOnTvodClick;
        Runnable onFvodClick = this.mOnFvodClick;
        Runnable onSvodClick = this.mOnSvodClick;
        // 72 is 8 (tvod handler) plus 64 (full refresh). For example, setOnTvodClick(null) sets
        // bit 8, onTvodClick is null, so tvodVisible stays false.
        if ((dirtyFlags & 72) != 0) {
            if (onTvodClick != null) {
                tvodVisible = true;
            } else {
                tvodVisible = false;
            }
        }

        // 80 is 16 (fvod handler) plus 64, so the fvod flag is recomputed after its setter or a
        // full refresh.
        if ((dirtyFlags & 80) != 0) {
            if (onFvodClick != null) {
                fvodVisible = true;
            } else {
                fvodVisible = false;
            }
        }

        boolean svodVisible = false;
        // 96 is 32 (svod handler) plus 64.
        if ((dirtyFlags & 96) != 0) {
            if (onSvodClick != null) {
                svodVisible = true;
            } else {
                svodVisible = false;
            }
        }

        // Icons and labels depend on no variable, so they are set only under bit 64, which
        // invalidateAll sets.
        if ((dirtyFlags & 64) != 0) {
            this.fvodButton.setDetailActionButtonIcon(this.getDrawableFromResource(this.getRoot(), R.drawable.drawer_tvod));
            this.fvodButton.setDetailActionButtonText(this.getRoot().getResources().getString(R.string.tab_fvod_name));
            this.svodButton.setDetailActionButtonIcon(this.getDrawableFromResource(this.getRoot(), R.drawable.drawer_svod));
            this.svodButton.setDetailActionButtonText(this.getRoot().getResources().getString(R.string.tab_svod_name));
            this.tvodButton.setDetailActionButtonIcon(this.getDrawableFromResource(this.getRoot(), R.drawable.drawer_tvod));
            this.tvodButton.setDetailActionButtonText(this.getRoot().getResources().getString(R.string.tab_tvod_name));
        }

        // The handler and its visibility flag are pushed in the same block, both taken from the
        // same snapshot of the handler field.
        if ((dirtyFlags & 80) != 0) {
            this.fvodButton.setDetailActionButtonOnClick(onFvodClick);
            this.fvodButton.setDetailActionButtonVisibility(fvodVisible);
        }

        if ((dirtyFlags & 96) != 0) {
            this.svodButton.setDetailActionButtonOnClick(onSvodClick);
            this.svodButton.setDetailActionButtonVisibility(svodVisible);
        }

        if ((dirtyFlags & 72) != 0) {
            this.tvodButton.setDetailActionButtonOnClick(onTvodClick);
            this.tvodButton.setDetailActionButtonVisibility(tvodVisible);
        }

        // Runs the included bindings' pending work after this pass has set their values, so their
        // views are updated in the same pass.
        executeBindingsOn(this.fvodButton);
        executeBindingsOn(this.svodButton);
        executeBindingsOn(this.tvodButton);
    }

    @Nullable
    public Runnable getOnFvodClick() {
        return this.mOnFvodClick;
    }

    @Nullable
    public Runnable getOnSvodClick() {
        return this.mOnSvodClick;
    }

    @Nullable
    public Runnable getOnTvodClick() {
        return this.mOnTvodClick;
    }

    /**
     * Returns true if this binding has bits set or if any of the three included bindings has
     * pending bindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        if (!this.fvodButton.hasPendingBindings() && !this.svodButton.hasPendingBindings() && !this.tvodButton.hasPendingBindings()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Assigns 64 instead of OR-ing it in; 64 matches every mask in executeBindings. The children
     * are invalidated as well before one rebind is requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }

        this.fvodButton.invalidateAll();
        this.svodButton.invalidateAll();
        this.tvodButton.invalidateAll();
        this.requestRebind();
    }

    /**
     * The field is stored before bit 16 is set, so a pass that sees bit 16 reads the new handler.
     * Id 101 is the one setVariable maps to this setter.
     */
    public void setOnFvodClick(@Nullable Runnable onFvodClick) {
        this.mOnFvodClick = onFvodClick;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }

        this.notifyPropertyChanged(101);
        super.requestRebind();
    }

    /**
     * Sets bit 32, which masks 96 read, and notifies id 123.
     */
    public void setOnSvodClick(@Nullable Runnable onSvodClick) {
        this.mOnSvodClick = onSvodClick;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }

        this.notifyPropertyChanged(123);
        super.requestRebind();
    }

    /**
     * Sets bit 8, which masks 72 read, and notifies id 124.
     */
    public void setOnTvodClick(@Nullable Runnable onTvodClick) {
        this.mOnTvodClick = onTvodClick;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }

        this.notifyPropertyChanged(124);
        super.requestRebind();
    }

    static {
        // Five views are mapped. The view at index 1 includes detail_single_button_layout three
        // times, bound to indices 2, 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"detail_single_button_layout", "detail_single_button_layout", "detail_single_button_layout"}, new int[]{2, 3, 4}, new int[]{R.layout.detail_single_button_layout, R.layout.detail_single_button_layout, R.layout.detail_single_button_layout});
        sViewsWithIds = null;
    }

    public ChooseVodSectionFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observed local fields, one per included button binding, and matches
        // ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Indices 2, 3 and 4 are fvod, svod and tvod, in the order the includes are declared in
        // the static block.
        this.fvodButton = (DetailSingleButtonLayoutBinding) bindings[2];
        this.setContainedBinding(this.fvodButton);
        this.frameView = (FrameLayout) bindings[0];
        // The tags of the mapped views are cleared once mapping is done.
        this.frameView.setTag(null);
        this.linearView = (LinearLayout) bindings[1];
        this.linearView.setTag(null);
        this.svodButton = (DetailSingleButtonLayoutBinding) bindings[3];
        this.setContainedBinding(this.svodButton);
        this.tvodButton = (DetailSingleButtonLayoutBinding) bindings[4];
        this.setContainedBinding(this.tvodButton);
        this.setRootTag(root);
        // Sets bit 64 and requests the first bind, so icons and labels are applied even if no
        // handler is ever set.
        this.invalidateAll();
    }
}
