/*
 * Binds one continue-watching grid cell: a Vod item, a click handler, an owner logo URL and
 * placeholder, and layout settings (aspect ratio, portrait flag, width matching, selection) are
 * written into the cell's views. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits in one locked step, then
 * updates only the views whose inputs changed. Handler callbacks reach the views through three
 * small listener classes that are reused across rebinds. The static inflate and bind methods
 * create instances, and bind rejects a root view whose tag does not match this layout.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.R;

public class MovieContinueWatchingGridSingleElementBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views 10 and 11 have no bound expressions, so mapBindings finds them by id through this
        // table instead of by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottomLayout, 10);
        sViewsWithIds.put(R.id.edit_mode_container, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.support.v7.widget.CardView card;
    @NonNull
    public final android.widget.FrameLayout editModeContainer;
    @NonNull
    public final tv.norvator.norvator_components.AspectRatioImageView liveSnap;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final app.norvator.tv.norvator.common.ui.vod.PriceView moviePriceLayout;
    @NonNull
    public final android.widget.ImageView ownerIcon;
    @NonNull
    public final android.widget.LinearLayout ownerLogoContainer;
    @NonNull
    public final android.widget.ProgressBar progressProgram;
    @NonNull
    public final android.widget.CheckBox selectedItemCheckBox;
    @NonNull
    public final android.widget.TextView textMovieGenre;
    @NonNull
    public final android.widget.TextView textProgramTitle;
    // listeners
    private OnClickListenerImpl mCheckBoxClickListener;
    /**
     * Like the checkbox listener above, these adapters are created on the first bind that has a
     * handler and reused afterwards, so each rebind only swaps the handler they forward to.
     */
    private OnClickListenerImpl1 mClickListener;
    private OnLongClickListenerImpl mLongClickListener;

    @Nullable
    private app.norvator.tv.norvator.ds.models.vod.Vod mVod;
    @Nullable
    private float mAspectRatio;
    @Nullable
    private app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder mHandler;
    @Nullable
    private boolean mIsPort;
    @Nullable
    private android.graphics.drawable.Drawable mOwnerPlaceHolder;
    @Nullable
    private boolean mMatchWidth;
    @Nullable
    private boolean mIsSelected;
    @Nullable
    private String mOwnerUrl;
    /**
     * One bit per input: 0x1 vod, 0x2 handler, 0x4 owner placeholder, 0x8 matchWidth, 0x10
     * isSelected, 0x20 ownerUrl, 0x40 aspectRatio, 0x80 isPort, and 0x100 for a full refresh. The
     * starting value of -1 is replaced by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1;

    /**
     * Passes 0 observable fields to the superclass, so onFieldChange below has nothing to track.
     */
    public MovieContinueWatchingGridSingleElementBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        
        super(bindingComponent, root, 0);
        // Collects the 12 views of the layout into an array indexed 0 to 11, and the casts below
        // pick each view by its index. A layout whose views do not match these types fails here
        // with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.bottomLayout = (android.widget.LinearLayout) bindings[10];
        this.card = (android.support.v7.widget.CardView) bindings[1];
        // Clears the binding tag that mapBindings used to find this view, so the tag is free for
        // other uses. The same is done for every tag-found view below.
        this.card.setTag(null);
        this.editModeContainer = (android.widget.FrameLayout) bindings[11];
        this.liveSnap = (tv.norvator.norvator_components.AspectRatioImageView) bindings[2];
        this.liveSnap.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moviePriceLayout = (app.norvator.tv.norvator.common.ui.vod.PriceView) bindings[8];
        this.moviePriceLayout.setTag(null);
        this.ownerIcon = (android.widget.ImageView) bindings[4];
        this.ownerIcon.setTag(null);
        this.ownerLogoContainer = (android.widget.LinearLayout) bindings[3];
        this.ownerLogoContainer.setTag(null);
        this.progressProgram = (android.widget.ProgressBar) bindings[5];
        this.progressProgram.setTag(null);
        this.selectedItemCheckBox = (android.widget.CheckBox) bindings[9];
        this.selectedItemCheckBox.setTag(null);
        this.textMovieGenre = (android.widget.TextView) bindings[7];
        this.textMovieGenre.setTag(null);
        this.textProgramTitle = (android.widget.TextView) bindings[6];
        this.textProgramTitle.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings writes every view, even though no
        // setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        if (183 == variableId) {
            setVod((app.norvator.tv.norvator.ds.models.vod.Vod) variable);
        }
        else if (46 == variableId) {
            setHandler((app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder) variable);
        }
        else if (132 == variableId) {
            setOwnerPlaceHolder((android.graphics.drawable.Drawable) variable);
        }
        else if (81 == variableId) {
            setMatchWidth((Boolean) variable);
        }
        else if (69 == variableId) {
            setIsSelected((Boolean) variable);
        }
        else if (133 == variableId) {
            setOwnerUrl((String) variable);
        }
        else if (4 == variableId) {
            setAspectRatio((Float) variable);
        }
        else if (67 == variableId) {
            setIsPort((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which refreshes the poster image, title, genre text, progress bar and the
     * choice between price and genre.
     */
    public void setVod(@Nullable app.norvator.tv.norvator.ds.models.vod.Vod Vod) {
        this.mVod = Vod;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(183);
        super.requestRebind();
    }
    @Nullable
    public app.norvator.tv.norvator.ds.models.vod.Vod getVod() {
        return mVod;
    }

    /**
     * Sets bit 0x2, which re-attaches the card click, long-click and checkbox listeners.
     */
    public void setHandler(@Nullable app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Nullable
    public app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder getHandler() {
        return mHandler;
    }

    /**
     * Sets bit 0x4, which reloads the owner icon, since the placeholder is passed into the image
     * load.
     */
    public void setOwnerPlaceHolder(@Nullable android.graphics.drawable.Drawable OwnerPlaceHolder) {
        this.mOwnerPlaceHolder = OwnerPlaceHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(132);
        super.requestRebind();
    }
    @Nullable
    public android.graphics.drawable.Drawable getOwnerPlaceHolder() {
        return mOwnerPlaceHolder;
    }

    /**
     * Sets bit 0x8, which recomputes the dominant measurement passed to liveSnap.
     */
    public void setMatchWidth(boolean MatchWidth) {
        this.mMatchWidth = MatchWidth;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    public boolean getMatchWidth() {
        return mMatchWidth;
    }

    /**
     * Sets bit 0x10, which re-applies the checkbox checked state.
     */
    public void setIsSelected(boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    public boolean getIsSelected() {
        return mIsSelected;
    }

    /**
     * Sets bit 0x20, which reloads the owner icon and shows or hides the owner logo container.
     */
    public void setOwnerUrl(@Nullable String OwnerUrl) {
        this.mOwnerUrl = OwnerUrl;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }
    @Nullable
    public String getOwnerUrl() {
        return mOwnerUrl;
    }

    /**
     * Sets bit 0x40, which recomputes the ratio given to liveSnap, including the fallback for
     * non-positive values.
     */
    public void setAspectRatio(float AspectRatio) {
        this.mAspectRatio = AspectRatio;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public float getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Sets bit 0x80, which picks which poster-height dimension sizes liveSnap.
     */
    public void setIsPort(boolean IsPort) {
        this.mIsPort = IsPort;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    public boolean getIsPort() {
        return mIsPort;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setter called afterwards sets a fresh
        // bit instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int posterHeight = 0;
        float resolvedAspectRatio = 0f;
        long vodAvailableTill = 0;
        android.view.View.OnClickListener handlerCheckBoxClick = null;
        java.lang.String vodCategoriesString = null;
        app.norvator.tv.norvator.ds.models.vod.Vod vod = mVod;
        boolean aspectRatioIsInvalid = false;
        app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder handler = mHandler;
        boolean vodAvailableTillSet = false;
        android.graphics.drawable.Drawable ownerPlaceHolder = mOwnerPlaceHolder;
        java.lang.String vodTitle = null;
        boolean matchWidth = mMatchWidth;
        long vodDuration = 0;
        boolean isSelected = mIsSelected;
        int dominantMeasurement = 0;
        boolean ownerUrlNotNull = false;
        java.lang.String ownerUrl = mOwnerUrl;
        android.view.View.OnClickListener handlerOnClick = null;
        android.view.View.OnLongClickListener handlerOnLongClick = null;
        float aspectRatio = mAspectRatio;
        boolean isPort = mIsPort;
        long vodStopMarker = 0;
        boolean vodAvailableTillUnset = false;

        // Runs when vod changed or on a full refresh. For example, after only setVod the snapshot
        // is 0x1, so this group and its view updates run and every other group is skipped.
        if ((dirtyFlags & 0x101L) != 0) {
                // With a null vod the four fields stay 0 or null. availableTill is then 0, which
                // hides the price and shows the genre.
                if (vod != null) {
                    // read Vod.availableTill
                    vodAvailableTill = vod.getAvailableTill();
                    // read Vod.title
                    vodTitle = vod.getTitle();
                    // read Vod.duration
                    vodDuration = vod.getDuration();
                    // read Vod.stopMarker
                    vodStopMarker = vod.getStopMarker();
                }
                // read UVod.getCategoriesString(Vod)
                vodCategoriesString = app.norvator.tv.norvator.ds.models.vod.UVod.getCategoriesString(vod);

                // price is shown for time-limited items, genre otherwise
                vodAvailableTillSet = vodAvailableTill != 0L;
                // The two flags are always opposite, so exactly one of the price view and the
                // genre text is visible. For example, availableTill 0 gives price hidden and genre
                // shown, while any non-zero value gives price shown and genre hidden.
                vodAvailableTillUnset = vodAvailableTill == 0L;
        }
        if ((dirtyFlags & 0x102L) != 0) {
                // With a null handler all three locals stay null, and the views below then get
                // null listeners, which removes the previous ones.
                if (handler != null) {
                    // read handler::checkBoxClick
                    handlerCheckBoxClick = (((mCheckBoxClickListener == null) ? (mCheckBoxClickListener = new OnClickListenerImpl()) : mCheckBoxClickListener).setValue(handler));
                    // read handler::onClick
                    handlerOnClick = (((mClickListener == null) ? (mClickListener = new OnClickListenerImpl1()) : mClickListener).setValue(handler));
                    // read handler::onLongClick
                    handlerOnLongClick = (((mLongClickListener == null) ? (mLongClickListener = new OnLongClickListenerImpl()) : mLongClickListener).setValue(handler));
                }
        }
        // Together the two tests reduce to "ownerUrl or full refresh changed". A placeholder-only
        // change leaves ownerUrlNotNull false, but the visibility write below is gated by the same
        // 0x120 mask and is skipped in that case.
        if ((dirtyFlags & 0x124L) != 0 && (dirtyFlags & 0x120L) != 0) {
            // read (ownerUrl) != (null)
            ownerUrlNotNull = ownerUrl != null;
        }
        if (((dirtyFlags & 0x108L) != 0)) {
            if (((dirtyFlags & 0x108L) != 0)) {
                // These extra bits are set only on the local copy of the flags.
                if(matchWidth) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // 0 = width dominates, 1 = height dominates
            if(matchWidth) {
            // matchWidth true gives 0 and false gives 1, following the encoding noted above.
            dominantMeasurement = 0;
            }
            else {
            dominantMeasurement = 1;
            }
        }
        if (((dirtyFlags & 0x140L) != 0)) {
            // Any ratio at or below zero counts as unset. A NaN compares false here, so it passes
            // through unchanged.
            aspectRatioIsInvalid = aspectRatio <= 0f;
            if (((dirtyFlags & 0x140L) != 0)) {
                if(aspectRatioIsInvalid) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        if (((dirtyFlags & 0x180L) != 0)) {
            if (((dirtyFlags & 0x180L) != 0)) {
                if(isPort) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if(isPort) {
            // getDimension returns pixels as a float, and the int cast truncates any fraction.
            posterHeight = (int)liveSnap.getResources().getDimension(R.dimen.moviePosterHeight);
            }
            else
            {
            posterHeight = (int)liveSnap.getResources().getDimension(R.dimen.tvPosterHeight);
            }
        }
        if (((dirtyFlags & 0x140L) != 0)) {
            // fall back to the default poster ratio when none is given
            if(aspectRatioIsInvalid) {
            // For example, aspectRatio 0 or -1 takes the tvPosterAspectRatio dimension, while 1.5
            // is used as is.
            resolvedAspectRatio = app.norvator.tv.norvator.common.ui.UIHelper.getFloatValue(getRoot().getContext(), R.dimen.tvPosterAspectRatio);
            }
            else {
            resolvedAspectRatio = aspectRatio;
            }
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // The same handler change updates all three listeners together, so the card and
            // checkbox always forward to the same handler.
            this.card.setOnClickListener(handlerOnClick);
            this.card.setOnLongClickListener(handlerOnLongClick);
            this.selectedItemCheckBox.setOnClickListener(handlerCheckBoxClick);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // The height and the ratio below are applied in separate guarded steps, so a change to
            // only isPort leaves the ratio as it was.
            app.norvator.tv.norvator.common.BindingUtils.setLayoutHeight(this.liveSnap, posterHeight);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.liveSnap.setAspectRatio(resolvedAspectRatio);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            this.liveSnap.setDominantMeasurement(dominantMeasurement);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // The poster image is loaded by a static helper of the view holder, which receives the
            // vod even when it is null.
            app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder.setLiveSnapFromVod(this.liveSnap, vod);
            this.moviePriceLayout.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vodAvailableTillSet));
            // Progress is derived from duration and stopMarker by a static helper. Both values are
            // 0 when vod is null.
            app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder.setStopMarkerProgress(this.progressProgram, vodDuration, vodStopMarker);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMovieGenre, vodCategoriesString);
            this.textMovieGenre.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vodAvailableTillUnset));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textProgramTitle, vodTitle);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            // The owner icon reloads when either the URL or the placeholder changes, and both
            // current values are always passed together.
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.ownerIcon, ownerUrl, ownerPlaceHolder, (java.lang.String) null, true, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // The owner logo container is shown only when ownerUrl is non-null. An empty string
            // still counts as present.
            this.ownerLogoContainer.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(ownerUrlNotNull));
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // Writes the checked state only when isSelected changed or on a full refresh.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectedItemCheckBox, isSelected);
        }
    }
    @NonNull
    public static MovieContinueWatchingGridSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MovieContinueWatchingGridSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MovieContinueWatchingGridSingleElementBinding>inflate(inflater, R.layout.movie_continue_watching_grid_single_element, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MovieContinueWatchingGridSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MovieContinueWatchingGridSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.movie_continue_watching_grid_single_element, null, false), bindingComponent);
    }
    @NonNull
    public static MovieContinueWatchingGridSingleElementBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MovieContinueWatchingGridSingleElementBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must match this layout's tag exactly. Any other view, including one with no
        // tag, throws instead of binding the wrong layout.
        if (!"layout/movie_continue_watching_grid_single_element_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MovieContinueWatchingGridSingleElementBinding(bindingComponent, view);
    }
    /**
     * Forwards card clicks to the handler's onClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder value;
        public OnClickListenerImpl1 setValue(app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder value) {
            this.value = value;
            // Returning null for a null handler means a listener is never attached without a
            // handler behind it, so value is non-null whenever onClick can fire.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /**
     * Forwards checkbox clicks to the handler's checkBoxClick rather than its onClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder value;
        public OnClickListenerImpl setValue(app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.checkBoxClick(arg0); 
        }
    }
    /**
     * Forwards long clicks to the handler's onLongClick.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder value;
        public OnLongClickListenerImpl setValue(app.norvator.tv.norvator.common.ui.vod.MovieContinueWatchingViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The handler's boolean result is returned to the view as the long-click result.
            return this.value.onLongClick(arg0); 
        }
    }
}
