/*
 * Binds a detail screen with a collapsing header image and two included action buttons, one for
 * unscheduling and one for removing everything. Four variables feed it: an image url, an
 * ObservableBoolean that blocks the image, and two Runnables. Each setter ORs its own dirty bit
 * and requests a rebind. An observable or an included binding that changes sets a bit through
 * onFieldChange. executeBindings takes and clears the bits, updates only the parts those bits
 * cover, and then runs the pending work of both included bindings. Views such as the toolbar,
 * recycler, empty text and progress bar are only exposed as fields and get no data here.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.BindingUtils;

public class RecSeriesListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The LinearLayout in slot 2 holds two includes of the same button layout, mapped to
        // binding slots 3 and 4.
        sIncludes.setIncludes(2, new String[] {"detail_single_button_layout", "detail_single_button_layout"},
            new int[] {3, 4},
            new int[] {app.norvator.tv.norvator.R.layout.detail_single_button_layout, app.norvator.tv.norvator.R.layout.detail_single_button_layout});

        // Views with these ids are mapped into slots 5 to 12 so they can be exposed as fields, but
        // executeBindings never writes to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.images_container, 5);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.main_appbar, 6);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.main_collapsing, 7);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.toolbar, 8);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.scroll_view, 9);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.recycler, 10);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.empty, 11);
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.progress, 12);
    }

    @NonNull
    public final TextView empty;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final FrameLayout imagesContainer;

    @NonNull
    public final AppBarLayout mainAppbar;

    @NonNull
    public final CollapsingToolbarLayout mainCollapsing;

    @NonNull
    public final CoordinatorLayout mainContainer;

    @NonNull
    private final LinearLayout mboundView2;

    @NonNull
    public final ProgressBar progress;

    @Nullable
    public final DetailSingleButtonLayoutBinding recordingBtn;

    @NonNull
    public final RecyclerView recycler;

    @Nullable
    public final DetailSingleButtonLayoutBinding removeAllBtn;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    private String mImageUrl;

    @Nullable
    private Runnable mOnRemoveAll;

    /**
     * Watched through registration slot 2, so calling set on it after it is assigned still
     * triggers a rebind.
     */
    @Nullable
    private ObservableBoolean mImageBlock;

    @Nullable
    private Runnable mOnUnschedule;

    /**
     * Bits: 0x1 recordingBtn changed, 0x2 removeAllBtn changed, 0x4 imageBlock, 0x8 imageUrl, 0x10
     * onRemoveAll, 0x20 onUnschedule, 0x40 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public RecSeriesListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three local field slots: 0 recordingBtn, 1 removeAllBtn and 2 imageBlock, matching the
        // switch in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.empty = (TextView) bindings[11];
        this.headImage = (ImageView) bindings[1];
        this.headImage.setTag(null);
        this.imagesContainer = (FrameLayout) bindings[5];
        this.mainAppbar = (AppBarLayout) bindings[6];
        this.mainCollapsing = (CollapsingToolbarLayout) bindings[7];
        this.mainContainer = (CoordinatorLayout) bindings[0];
        this.mainContainer.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.progress = (ProgressBar) bindings[12];
        this.recordingBtn = (DetailSingleButtonLayoutBinding) bindings[3];
        // Registers the included binding as a child of this one. The same is done for removeAllBtn
        // below.
        setContainedBinding(this.recordingBtn);
        this.recycler = (RecyclerView) bindings[10];
        this.removeAllBtn = (DetailSingleButtonLayoutBinding) bindings[4];
        setContainedBinding(this.removeAllBtn);
        this.scrollView = (NestedScrollView) bindings[9];
        this.toolbar = (Toolbar) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 64 is 0x40, and it replaces every other bit. The child bindings are invalidated too,
            // so that their own views refresh when this binding runs them.
            mDirtyFlags = 64;
        }
        recordingBtn.invalidateAll();
        removeAllBtn.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if its own flags are set or if either included button
        // binding still has work.
        if (recordingBtn.hasPendingBindings()) {
            return true;
        }
        if (removeAllBtn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each accepted id maps to one setter and matches the id that setter passes to
        // notifyPropertyChanged. An unknown id returns false.
        if (54 == variableId) {
            setImageUrl((String) variable);
        }
        else if (116 == variableId) {
            setOnRemoveAll((Runnable) variable);
        }
        else if (53 == variableId) {
            setImageBlock((ObservableBoolean) variable);
        }
        else if (125 == variableId) {
            setOnUnschedule((Runnable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setOnRemoveAll(@Nullable Runnable OnRemoveAll) {
        this.mOnRemoveAll = OnRemoveAll;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Nullable
    public Runnable getOnRemoveAll() {
        return mOnRemoveAll;
    }

    public void setImageBlock(@Nullable ObservableBoolean ImageBlock) {
        // The registration is moved to the new observable before the field is stored. After that,
        // only the new object's changes reach onFieldChange, and passing null only drops the old
        // listener.
        updateRegistration(2, ImageBlock);
        this.mImageBlock = ImageBlock;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getImageBlock() {
        return mImageBlock;
    }

    public void setOnUnschedule(@Nullable Runnable OnUnschedule) {
        this.mOnUnschedule = OnUnschedule;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Nullable
    public Runnable getOnUnschedule() {
        return mOnUnschedule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the registration slot from the constructor and from
        // updateRegistration. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRecordingBtn((DetailSingleButtonLayoutBinding) object, fieldId);
            case 1 :
                return onChangeRemoveAllBtn((DetailSingleButtonLayoutBinding) object, fieldId);
            case 2 :
                return onChangeImageBlock((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecordingBtn(DetailSingleButtonLayoutBinding RecordingBtn, int fieldId) {
        // Only field id 0 marks the binding dirty. Any other id returns false, so nothing is
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRemoveAllBtn(DetailSingleButtonLayoutBinding RemoveAllBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageBlock(ObservableBoolean ImageBlock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets its bit again for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        java.lang.Runnable onRemoveAll = mOnRemoveAll;
        ObservableBoolean imageBlock = mImageBlock;
        boolean imageBlockGet = false;
        java.lang.Runnable onUnschedule = mOnUnschedule;

        // 0x4c combines imageBlock (0x4), imageUrl (0x8) and full invalidation (0x40). A blocked
        // image, like a null url, reaches loadImage as null together with the
        // channel_default_snapshot drawable.
        if ((dirtyFlags & 0x4cL) != 0) {
            if (imageBlock != null) {
                // read imageBlock.get()
                imageBlockGet = imageBlock.get();
            }
            BindingUtils.loadImage(this.headImage, imageBlockGet ? null : imageUrl, getDrawableFromResource(headImage, R.drawable.channel_default_snapshot), (java.lang.String) null, (boolean) false,
                    (Drawable) null);
        }

        // Icons, texts and visibility are constants, so they are written only on full invalidation
        // and not on any change of a variable.
        if ((dirtyFlags & 0x40L) != 0) {
            this.recordingBtn.setDetailActionButtonIcon(getDrawableFromResource(getRoot(), R.drawable.record_on));
            this.recordingBtn.setDetailActionButtonText(getRoot().getResources().getString(R.string.unschedule_recording));
            this.recordingBtn.setDetailActionButtonVisibility(true);
            this.removeAllBtn.setDetailActionButtonIcon(getDrawableFromResource(getRoot(), R.drawable.ic_action_trash_dark));
            this.removeAllBtn.setDetailActionButtonText(getRoot().getResources().getString(R.string.remove_all_episodes));
            this.removeAllBtn.setDetailActionButtonVisibility(true);
        }

        // Example: after setOnUnschedule alone the flags are 0x20. The image block (0x4c) and the
        // constants block (0x40) are skipped, this block matches, and 0x50 does not match, so only
        // the recording button's click handler is replaced.
        if ((dirtyFlags & 0x60L) != 0) {
            this.recordingBtn.setDetailActionButtonOnClick(onUnschedule);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.removeAllBtn.setDetailActionButtonOnClick(onRemoveAll);
        }
        // The children run after this binding has set their variables, so the new icons, texts and
        // handlers reach their views in this same pass.
        executeBindingsOn(recordingBtn);
        executeBindingsOn(removeAllBtn);
    }
    @NonNull
    public static RecSeriesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecSeriesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RecSeriesListBinding>inflate(inflater, R.layout.rec_series_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecSeriesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecSeriesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.rec_series_list, null, false), bindingComponent);
    }
    @NonNull
    public static RecSeriesListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecSeriesListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not match this layout fails with a RuntimeException before any
        // field mapping happens.
        if (!"layout/rec_series_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecSeriesListBinding(bindingComponent, view);
    }
}
