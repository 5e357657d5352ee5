/*
 * Binds five variables onto a single ImageView: a click Runnable, an in-progress flag, a progress
 * drawable, a visibility flag and a normal drawable. Each setter stores its value, ORs one bit
 * into mDirtyFlags under the object lock, notifies listeners with the variable's id and requests a
 * rebind. executeBindings later takes and clears those bits and updates only the view properties
 * whose inputs changed. The in-progress flag drives two outputs: it disables the button and swaps
 * the shown drawable from the icon to the progress icon. Instances come from the static inflate
 * and bind methods, which check the root view's layout tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class DetailSingleImgButtonLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * One bit per input: 0x1 click, 0x2 in-progress, 0x4 progress icon, 0x8 visibility, 0x10 icon,
     * and 0x20 for a full invalidation; -1 marks every bit dirty until the constructor's
     * invalidateAll resets it to 0x20.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ImageView mDetailActionButton;
    @Nullable
    private Runnable mDetailActionButtonOnClick;
    @Nullable
    private boolean mDetailActionButtonInProgress;
    @Nullable
    private Drawable mDetailActionButtonProgressIcon;
    @Nullable
    private boolean mDetailActionButtonVisibility;
    @Nullable
    private Drawable mDetailActionButtonIcon;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DetailSingleImgButtonLayoutBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Walks the root's tagged views into a one-slot array; no included layouts or id-only
        // views are declared, so both static tables are null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mDetailActionButton = (ImageView) bindings[0];
        // The tag held the binding marker that mapBindings reads, and it is cleared once the view
        // is mapped.
        this.mDetailActionButton.setTag(null);
        this.setRootTag(root);
        // Forces a first full pass so the view receives every variable's initial value, false or
        // null included.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every mask tested in executeBindings (0x36, 0x22,
            // 0x28, 0x21) contains 0x20, so this one bit re-applies all outputs.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, that is until executeBindings has consumed the latest
            // changes.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (27 == variableId) {
            this.setDetailActionButtonOnClick((Runnable) variable);
        } else if (26 == variableId) {
            this.setDetailActionButtonInProgress((Boolean) variable);
        } else if (28 == variableId) {
            this.setDetailActionButtonProgressIcon((Drawable) variable);
        } else if (30 == variableId) {
            this.setDetailActionButtonVisibility((Boolean) variable);
        } else if (25 == variableId) {
            this.setDetailActionButtonIcon((Drawable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, mark its bit under the lock, notify
     * listeners with the id setVariable uses, then request a rebind. As a result, the view changes
     * on the next binding pass rather than at once.
     */
    public void setDetailActionButtonOnClick(@Nullable final Runnable DetailActionButtonOnClick) {
        this.mDetailActionButtonOnClick = DetailActionButtonOnClick;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Nullable
    public Runnable getDetailActionButtonOnClick() {
        return this.mDetailActionButtonOnClick;
    }

    public void setDetailActionButtonInProgress(final boolean DetailActionButtonInProgress) {
        this.mDetailActionButtonInProgress = DetailActionButtonInProgress;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public boolean getDetailActionButtonInProgress() {
        return this.mDetailActionButtonInProgress;
    }

    public void setDetailActionButtonProgressIcon(@Nullable final Drawable DetailActionButtonProgressIcon) {
        this.mDetailActionButtonProgressIcon = DetailActionButtonProgressIcon;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public Drawable getDetailActionButtonProgressIcon() {
        return this.mDetailActionButtonProgressIcon;
    }

    public void setDetailActionButtonVisibility(final boolean DetailActionButtonVisibility) {
        this.mDetailActionButtonVisibility = DetailActionButtonVisibility;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    public boolean getDetailActionButtonVisibility() {
        return this.mDetailActionButtonVisibility;
    }

    public void setDetailActionButtonIcon(@Nullable final Drawable DetailActionButtonIcon) {
        this.mDetailActionButtonIcon = DetailActionButtonIcon;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Nullable
    public Drawable getDetailActionButtonIcon() {
        return this.mDetailActionButtonIcon;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Runnable detailActionButtonOnClick = this.mDetailActionButtonOnClick;
        final boolean detailActionButtonInProgress = this.mDetailActionButtonInProgress;
        final Drawable detailActionButtonProgressIcon = this.mDetailActionButtonProgressIcon;
        final boolean detailActionButtonVisibility = this.mDetailActionButtonVisibility;
        final Drawable detailActionButtonIcon = this.mDetailActionButtonIcon;
        boolean detailActionButtonInProgress_interface_Boolean_falseINVERSE = false;
        Drawable detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon = null;
        // 0x36: in-progress, progress icon, icon or full invalidation changed
        if ((dirtyFlags & 0x36L) != 0x0L) {
            if ((dirtyFlags & 0x36L) != 0x0L) {
                if (detailActionButtonInProgress) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0x0L) {
                detailActionButtonInProgress_interface_Boolean_falseINVERSE = !detailActionButtonInProgress;
            }
        }
        // The shown drawable depends on three inputs, so a change to any of them recomputes it:
        // the progress icon while in progress, otherwise the normal icon; either may be null.
        // Worked case: after setDetailActionButtonInProgress(true) only 0x2 is set. 0x2 & 0x36
        // picks the progress icon, 0x2 & 0x22 disables the button, and the visibility (0x28) and
        // click (0x21) steps are skipped.
        if ((dirtyFlags & 0x36L) != 0x0L) {
            if (detailActionButtonInProgress) {
                detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon = detailActionButtonProgressIcon;
            } else {
                detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon = detailActionButtonIcon;
            }
        }
        if ((dirtyFlags & 0x22L) != 0x0L) {
            // Enabled is the inverse of in-progress, so the button is disabled while work is
            // running.
            this.mDetailActionButton.setEnabled(detailActionButtonInProgress_interface_Boolean_falseINVERSE);
        }
        if ((dirtyFlags & 0x28L) != 0x0L) {
            // The boolean is turned into a View visibility constant by BindingUtils, which defines
            // the mapping.
            this.mDetailActionButton.setVisibility(BindingUtils.convertBooleanToVisibility(detailActionButtonVisibility));
        }
        if ((dirtyFlags & 0x21L) != 0x0L) {
            // Click handling is handed to BindingUtils with the current Runnable, which may be
            // null.
            BindingUtils.onSimpleClickEvents(this.mDetailActionButton, detailActionButtonOnClick);
        }
        if ((dirtyFlags & 0x36L) != 0x0L) {
            // Applies the drawable chosen above.
            ImageViewBindingAdapter.setImageDrawable(this.mDetailActionButton, detailActionButtonInProgressDetailActionButtonProgressIconDetailActionButtonIcon);
        }
    }

    @NonNull
    public static DetailSingleImgButtonLayoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailSingleImgButtonLayoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it.
        return (DetailSingleImgButtonLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.detail_single_img_button_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailSingleImgButtonLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailSingleImgButtonLayoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds the new root directly.
        return bind(inflater.inflate(R.layout.detail_single_img_button_layout, null, false), bindingComponent);
    }

    @NonNull
    public static DetailSingleImgButtonLayoutBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailSingleImgButtonLayoutBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other view, including one with no tag,
        // throws RuntimeException rather than being bound with wrong slots.
        if (!"layout/detail_single_img_button_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailSingleImgButtonLayoutBinding(bindingComponent, view);
    }
}
