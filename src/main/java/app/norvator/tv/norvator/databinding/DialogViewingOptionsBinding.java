/*
 * Binds a Vod and three click listeners onto the option rows of the viewing-options dialog. Each
 * setter stores its value, ORs its own dirty bit and requests a rebind, so several setters called
 * in a row collapse into one executeBindings pass. That pass reads the fields once, computes the
 * rent text and the visibilities only for the bits that changed, and then writes to the views.
 * setVariable sends the generic variable ids to the same setters. Construction checks the root tag
 * in bind, maps the tagged views and queues a full first pass.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for dialog_viewing_options: the rent, subscribe and trailer options for a vod. Rent
 * shows only when the vod has deals, with the vod's price in its text; the trailer option shows
 * only when the vod has a trailer; subscribe shows while its listener is set. Dirty bits: 0x1
 * vod, 0x2 rentClickListener, 0x4 subscribeClickListener, 0x8 trailerClickListener, 0x10 full
 * rebind.
 */
public class DialogViewingOptionsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no view here is found by id alone; all four come from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView rentOption;
    @NonNull
    public final android.widget.TextView subscribeOption;
    @NonNull
    public final android.widget.TextView trailerOption;
    // variables
    @Nullable
    private app.norvator.tv.norvator.ds.models.vod.Vod mVod;
    @Nullable
    private android.view.View.OnClickListener mRentClickListener;
    @Nullable
    private android.view.View.OnClickListener mSubscribeClickListener;
    @Nullable
    private android.view.View.OnClickListener mTrailerClickListener;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogViewingOptionsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields: the Vod is read through plain getters, so a change inside the same
        // Vod object reaches the views only after setVod or invalidateAll.
        super(bindingComponent, root, 0);
        // Four tagged slots: the root, rent (binding_1), subscribe (binding_2) and trailer
        // (binding_3).
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each binding tag is cleared once its view has been found, leaving the plain tags null.
        this.mboundView0.setTag(null);
        this.rentOption = (android.widget.TextView) bindings[1];
        this.rentOption.setTag(null);
        this.subscribeOption = (android.widget.TextView) bindings[2];
        this.subscribeOption.setTag(null);
        this.trailerOption = (android.widget.TextView) bindings[3];
        this.trailerOption.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, and every mask tested in executeBindings includes
                // it, so the first pass sets text, visibility and listeners on all three options.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id tested here is the one setVod passes to notifyPropertyChanged; each branch below
        // pairs with its setter in the same way.
        if (183 == variableId) {
            setVod((app.norvator.tv.norvator.ds.models.vod.Vod) variable);
        }
        else if (151 == variableId) {
            setRentClickListener((android.view.View.OnClickListener) variable);
        }
        else if (170 == variableId) {
            setSubscribeClickListener((android.view.View.OnClickListener) variable);
        }
        else if (176 == variableId) {
            setTrailerClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // An id this layout does not declare is reported as not set, and no field changes.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVod(@Nullable app.norvator.tv.norvator.ds.models.vod.Vod Vod) {
        // Null is allowed: the next pass then hides the rent and trailer rows and uses the plain
        // rent text.
        this.mVod = Vod;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding; the views change only
        // when the queued executeBindings runs.
        notifyPropertyChanged(183);
        super.requestRebind();
    }
    @Nullable
    public app.norvator.tv.norvator.ds.models.vod.Vod getVod() {
        return mVod;
    }
    public void setRentClickListener(@Nullable android.view.View.OnClickListener RentClickListener) {
        // A null rent listener removes the click handler but does not hide the row, whose
        // visibility follows only the Vod's deals.
        this.mRentClickListener = RentClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getRentClickListener() {
        return mRentClickListener;
    }
    public void setSubscribeClickListener(@Nullable android.view.View.OnClickListener SubscribeClickListener) {
        // Unlike the rent and trailer listeners, this one also drives visibility: null hides the
        // subscribe row on the next pass, and non-null shows it.
        this.mSubscribeClickListener = SubscribeClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(170);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getSubscribeClickListener() {
        return mSubscribeClickListener;
    }
    public void setTrailerClickListener(@Nullable android.view.View.OnClickListener TrailerClickListener) {
        // Trailer visibility comes from the Vod's trailer flag, so a null listener leaves a
        // visible row with no click handler.
        this.mTrailerClickListener = TrailerClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(176);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getTrailerClickListener() {
        return mTrailerClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and zeroes the flags under the setters' lock; a setter that runs after
            // this point sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields into locals so the whole pass works on one consistent set of values.
        app.norvator.tv.norvator.ds.models.vod.Vod vod = mVod;
        android.view.View.OnClickListener rentClickListener = mRentClickListener;
        android.view.View.OnClickListener subscribeClickListener = mSubscribeClickListener;
        android.view.View.OnClickListener trailerClickListener = mTrailerClickListener;
        // Defaults for a null vod: no deals, no trailer and price -1, which hide the rent and
        // trailer rows and give the plain rent text.
        boolean vodHasDeals = false;
        boolean vodHasTrailerUrl = false;
        int vodPrice = -1;
        java.lang.String rentText = null;
        boolean subscribeClickListenerJavaLangObjectNull = false;

        // 0x11 is vod (0x1) or full rebind (0x10); after only setRentClickListener the flags are
        // 0x2, so this block is skipped and the rent text stays as it was.
        if ((dirtyFlags & 0x11L) != 0) {

                if (vod != null) {
                    // read vod.deals is not empty
                    vodHasDeals = vod.getDeals() != null && !vod.getDeals().isEmpty();
                    // read vod.hasTrailerUrl
                    vodHasTrailerUrl = vod.getHasTrailerUrl();
                    // read vod.price
                    vodPrice = vod.getPrice();
                }
                // The price is in cents: 1205 reads "Rent for €12.05", 0 "Rent for Free". A price
                // not known yet (below 0) leaves the plain "Rent".
                android.content.res.Resources res = getRoot().getResources();
                if (vodPrice > 0) {
                    // Division and remainder by 100 split the cents, and %02d pads the remainder:
                    // 1200 gives 12.00 and 7 gives 0.07. Locale.US keeps the digits ASCII whatever
                    // the device locale.
                    rentText = res.getString(R.string.rent_for, res.getString(R.string.vod_movie_price, java.lang.String.format(java.util.Locale.US, "%d.%02d", vodPrice / 100, vodPrice % 100)));
                }
                else if (vodPrice == 0) {
                    rentText = res.getString(R.string.rent_for, res.getString(R.string.free));
                }
                else {
                    rentText = res.getString(R.string.rent);
                }
        }
        // 0x14 is the subscribe listener (0x4) or a full rebind; the null check runs only when one
        // of them changed.
        if ((dirtyFlags & 0x14L) != 0) {

                // read subscribeClickListener != null
                subscribeClickListenerJavaLangObjectNull = (subscribeClickListener) != (null);
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.rentOption, rentText);
            // The text is set even when the row is not shown, so it is already current if the
            // visibility changes later.
            this.rentOption.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vodHasDeals));
            this.trailerOption.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vodHasTrailerUrl));
        }
        // 0x12 is the rent listener (0x2) or a full rebind; rent visibility is not touched here.
        if ((dirtyFlags & 0x12L) != 0) {
            // api target 1

            this.rentOption.setOnClickListener(rentClickListener);
        }
        // The listener and the visibility are updated together because both come from the same
        // variable.
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            this.subscribeOption.setOnClickListener(subscribeClickListener);
            this.subscribeOption.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(subscribeClickListenerJavaLangObjectNull));
        }
        // 0x18 is the trailer listener (0x8) or a full rebind.
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.trailerOption.setOnClickListener(trailerClickListener);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static DialogViewingOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogViewingOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class from the layout id and returns it as the type
        // argument.
        return android.databinding.DataBindingUtil.<DialogViewingOptionsBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.dialog_viewing_options, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogViewingOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogViewingOptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.dialog_viewing_options, null, false), bindingComponent);
    }
    @NonNull
    public static DialogViewingOptionsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogViewingOptionsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_viewing_options_0".equals(view.getTag())) {
            // Raised for a view from another layout, or for a root already bound here, because the
            // constructor cleared its tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogViewingOptionsBinding(bindingComponent, view);
    }
}
