/*
 * Holds the views of a details action layout and keeps the favorite button's enabled and checked
 * state in step with two ObservableBoolean variables. Each setter registers its observable under a
 * local field id, 0 for the updating flag and 1 for the favorite flag. Later set calls on that
 * observable then route through onFieldChange to the matching onChange method, which marks a dirty
 * bit. executeBindings reads the current values and sets only the changed properties. The share
 * button, rating bars, text view and the two action buttons are exposed as public fields for
 * callers to wire up, and they carry no bindings here.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.CheckableImageView;

public class DetailsActionContainerViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 updating flag, 0x2 favorite flag, 0x4 full invalidation; -1 marks everything dirty
     * until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout actionButtonsContainer;
    @NonNull
    public final View buttonsMargin;
    @NonNull
    public final CheckableImageView favoriteButton;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ObservableBoolean mIsFavoriteButtonUpdating;
    @Nullable
    private ObservableBoolean mIsFavorite;
    @NonNull
    public final AppCompatButton primaryButton;
    @NonNull
    public final TextView rateThisMovie;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final RatingBar ratingBarOverall;
    @NonNull
    public final LinearLayout ratingContainer;
    @NonNull
    public final AppCompatButton secondaryButton;
    @NonNull
    public final ImageButton shareButton;

    static {
        // Views found by id rather than by binding tag go into slots 2 to 10. Slots 0 and 1 hold
        // the tagged root and favorite button, which gives the 11 slots passed to mapBindings.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.share_button, 2);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.rating_container, 3);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.rate_this_movie, 4);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.rating_bar, 5);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.rating_bar_overall, 6);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.action_buttons_container, 7);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.secondary_button, 8);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.buttons_margin, 9);
        DetailsActionContainerViewBinding.sViewsWithIds.put(R.id.primary_button, 10);
    }

    public DetailsActionContainerViewBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 2 reserves two observable listener slots in the base class, matching local ids 0 and
        // 1 used by updateRegistration.
        super(bindingComponent, root, 2);
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, DetailsActionContainerViewBinding.sIncludes, DetailsActionContainerViewBinding.sViewsWithIds);
        this.actionButtonsContainer = (LinearLayout) mapBindings[7];
        this.buttonsMargin = (View) mapBindings[9];
        this.favoriteButton = (CheckableImageView) mapBindings[1];
        // The two tagged views have their marker tags cleared once they are mapped.
        this.favoriteButton.setTag(null);
        this.mboundView0 = (LinearLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.primaryButton = (AppCompatButton) mapBindings[10];
        this.rateThisMovie = (TextView) mapBindings[4];
        this.ratingBar = (RatingBar) mapBindings[5];
        this.ratingBarOverall = (RatingBar) mapBindings[6];
        this.ratingContainer = (LinearLayout) mapBindings[3];
        this.secondaryButton = (AppCompatButton) mapBindings[8];
        this.shareButton = (ImageButton) mapBindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of both masks 0x5 and 0x6, so a full invalidation re-applies the enabled
            // and checked state.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (62 == variableId) {
            this.setIsFavoriteButtonUpdating((ObservableBoolean) variable);
        } else if (61 == variableId) {
            this.setIsFavorite((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsFavoriteButtonUpdating(@Nullable final ObservableBoolean IsFavoriteButtonUpdating) {
        // Moves the slot-0 listener from the previous observable to the new one before storing it,
        // so only the current object's changes mark the view dirty; passing null just unregisters.
        this.updateRegistration(0, IsFavoriteButtonUpdating);
        this.mIsFavoriteButtonUpdating = IsFavoriteButtonUpdating;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsFavoriteButtonUpdating() {
        return this.mIsFavoriteButtonUpdating;
    }

    public void setIsFavorite(@Nullable final ObservableBoolean IsFavorite) {
        this.updateRegistration(1, IsFavorite);
        this.mIsFavorite = IsFavorite;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsFavorite() {
        return this.mIsFavorite;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0: {
                result = this.onChangeIsFavoriteButtonUpdating((ObservableBoolean) object, fieldId);
                break;
            }
            case 1: {
                result = this.onChangeIsFavorite((ObservableBoolean) object, fieldId);
                break;
            }
        }
        return result;
    }

    private boolean onChangeIsFavoriteButtonUpdating(final ObservableBoolean IsFavoriteButtonUpdating, final int fieldId) {
        boolean result = false;
        // Field id 0 is the whole-object change that ObservableBoolean sends when its value is
        // set; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            result = true;
        }
        return result;
    }

    private boolean onChangeIsFavorite(final ObservableBoolean IsFavorite, final int fieldId) {
        boolean result = false;
        // Same rule as for the updating flag, but marks bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            result = true;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean mIsFavoriteButtonUpdatingGetNOT = false;
        boolean mIsFavoriteGet = false;
        final ObservableBoolean IsFavoriteButtonUpdating = this.mIsFavoriteButtonUpdating;
        final ObservableBoolean mIsFavorite = this.mIsFavorite;
        // A null observable reads as not updating, which leaves the favorite button enabled.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            boolean mIsFavoriteButtonUpdatingGet = false;
            if (IsFavoriteButtonUpdating != null) {
                mIsFavoriteButtonUpdatingGet = IsFavoriteButtonUpdating.get();
            }
            // the button is disabled while a favorite update is running
            mIsFavoriteButtonUpdatingGetNOT = !mIsFavoriteButtonUpdatingGet;
        }
        // With a null favorite observable, mIsFavoriteGet stays false and the button shows
        // unchecked.
        if ((dirtyFlags & 0x6L) != 0x0L && mIsFavorite != null) {
            mIsFavoriteGet = mIsFavorite.get();
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.favoriteButton.setEnabled(mIsFavoriteButtonUpdatingGetNOT);
        }
        // Worked case: after mIsFavorite.set(true), onChangeIsFavorite sets 0x2. 0x2 & 0x5 is 0,
        // so enabled is untouched; 0x2 & 0x6 is 0x2, so setChecked(true) runs.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.favoriteButton.setChecked(mIsFavoriteGet);
        }
    }

    @NonNull
    public static DetailsActionContainerViewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsActionContainerViewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it.
        return (DetailsActionContainerViewBinding) DataBindingUtil.inflate(inflater, R.layout.details_action_container_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailsActionContainerViewBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsActionContainerViewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds the new root directly.
        return bind(inflater.inflate(R.layout.details_action_container_view, null, false), bindingComponent);
    }

    @NonNull
    public static DetailsActionContainerViewBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsActionContainerViewBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other view, including one with no tag,
        // throws RuntimeException before any slot is read.
        if (!"layout/details_action_container_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailsActionContainerViewBinding(bindingComponent, view);
    }
}
