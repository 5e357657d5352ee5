/*
 * Binds five values onto the dialog_casting_content layout: a poster URL, a title, a subtitle, the
 * play/pause button's visibility, and a playing state that picks the button icon. Each setter
 * records its value and one dirty bit, then requests a rebind. executeBindings snapshots and
 * clears the bits and updates only the views whose bits, or the full-rebind bit, are set. Static
 * inflate and bind create instances, and bind first checks the root's layout tag. The constructor
 * maps the views and schedules a full first pass.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class DialogCastingContentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Replaced by 32 in the constructor's invalidateAll before the first pass.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private String mImageUrl;
    @Nullable
    private boolean mIsPlaying;
    @Nullable
    private boolean mShowPlayPause;
    @Nullable
    private String mSubtitle;
    @Nullable
    private String mTitle;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // casted_item_container has no binding expression, so it is found by its view id and
        // placed in slot 5. The five bound views fill slots 0 to 4. For this reason the
        // constructor never clears this view's tag.
        sViewsWithIds.put(R.id.casted_item_container, 5);
    }

    public DialogCastingContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.castContentSubtitle = (TextView)bindings[3];
        this.castContentSubtitle.setTag((Object)null);
        this.castContentTitle = (TextView)bindings[2];
        this.castContentTitle.setTag((Object)null);
        this.castedItemContainer = (LinearLayout)bindings[5];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.playPause = (ImageButton)bindings[4];
        this.playPause.setTag((Object)null);
        this.poster = (ImageView)bindings[1];
        this.poster.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 32 is part of every mask in executeBindings (33, 34, 36, 40, 48), so this single
            // value forces all five view updates.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Ids 164 and 66 go to setters that take a primitive boolean, so a null value throws
     * NullPointerException on unboxing. A value of the wrong type throws ClassCastException at any
     * of the casts.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (54 == variableId) {
            this.setImageUrl((String)variable);
        } else if (164 == variableId) {
            this.setShowPlayPause((Boolean)variable);
        } else if (174 == variableId) {
            this.setTitle((String)variable);
        } else if (66 == variableId) {
            this.setIsPlaying((Boolean)variable);
        } else if (171 == variableId) {
            this.setSubtitle((String)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Each setter owns one dirty bit: 1 for the image URL, 2 for visibility, 4 for the title, 8
     * for the playing state and 16 for the subtitle. Bit 32 is left for invalidateAll.
     */
    public void setImageUrl(@Nullable String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(54);
        // The ViewDataBinding base defers the actual view updates to executeBindings, so several
        // setters called in a row can be applied in one pass.
        super.requestRebind();
    }

    @Nullable
    public String getImageUrl() {
        return this.mImageUrl;
    }

    public void setShowPlayPause(boolean showPlayPause) {
        this.mShowPlayPause = showPlayPause;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(164);
        super.requestRebind();
    }

    public boolean getShowPlayPause() {
        return this.mShowPlayPause;
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(174);
        super.requestRebind();
    }

    @Nullable
    public String getTitle() {
        return this.mTitle;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.mIsPlaying = isPlaying;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(66);
        super.requestRebind();
    }

    public boolean getIsPlaying() {
        return this.mIsPlaying;
    }

    public void setSubtitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized(this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(171);
        super.requestRebind();
    }

    @Nullable
    public String getSubtitle() {
        return this.mSubtitle;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and the reset happen together, so a setter that runs concurrently keeps
            // its bit for the rebind it requests.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Stays null unless bit 8 or bit 32 is pending. It is only pushed under that same mask, so
        // the button never receives the null.
        Drawable playPauseDrawable = null;
        String imageUrl = this.mImageUrl;
        boolean showPlayPause = this.mShowPlayPause;
        String title = this.mTitle;
        boolean isPlaying = this.mIsPlaying;
        String subtitle = this.mSubtitle;
        // bit 8: isPlaying, bit 32: full rebind
        if ((40L & dirtyFlags) != 0L) {
            if ((40L & dirtyFlags) != 0L) {
                if (isPlaying) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // A playing state shows casting_pause, and a stopped state shows casting_play. The
            // drawable is resolved fresh on each pass that needs it.
            if (isPlaying) {
                playPauseDrawable = this.getDrawableFromResource(this.playPause, R.drawable.casting_pause);
            } else {
                playPauseDrawable = this.getDrawableFromResource(this.playPause, R.drawable.casting_play);
            }
        }

        // Example: after setTitle and setIsPlaying, dirtyFlags is 12. 48 & 12 = 0 leaves the
        // subtitle alone, 36 & 12 = 4 sets the title and 40 & 12 = 8 swaps the icon. 34 & 12 and
        // 33 & 12 are both 0, so visibility and the poster are unchanged.
        if ((48L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.castContentSubtitle, subtitle);
        }

        if ((36L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.castContentTitle, title);
        }

        if ((40L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.playPause, playPauseDrawable);
        }

        if ((34L & dirtyFlags) != 0L) {
            // The ds package's BindingUtils is imported by its short name. The poster load below
            // therefore names the common package's BindingUtils in full, because the two classes
            // share a simple name.
            this.playPause.setVisibility(BindingUtils.convertBooleanToVisibility(showPlayPause));
        }

        if ((33L & dirtyFlags) != 0L) {
            // The program_default_poster drawable is resolved and passed to loadImage together
            // with the URL, which may be null.
            app.norvator.tv.norvator.common.BindingUtils.loadImage(this.poster, imageUrl, this.getDrawableFromResource(this.poster, R.drawable.program_default_poster), (String)null, false, (Drawable)null);
        }

    }

    @NonNull
    public final TextView castContentSubtitle;
    @NonNull
    public final TextView castContentTitle;
    @NonNull
    public final LinearLayout castedItemContainer;
    @NonNull
    public final ImageButton playPause;
    @NonNull
    public final ImageView poster;

    @NonNull
    public static DialogCastingContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCastingContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogCastingContentBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_casting_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogCastingContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCastingContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_casting_content, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static DialogCastingContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCastingContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view that has no tag or that was inflated from another layout, before the
        // constructor runs.
        if (!"layout/dialog_casting_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new DialogCastingContentBinding(bindingComponent, view);
        }
    }
}
