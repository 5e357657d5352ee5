/*
 * Binds a replay tile layout to a TvProgramViewHolderModel: the constructor takes nine views from
 * the inflated hierarchy, and setVm or invalidateAll mark the binding dirty and request a rebind.
 * executeBindings then copies the model's fields onto the views, filling in resource defaults for
 * poster size. A dirty-flag long, guarded by synchronized(this), is shared between the setters,
 * which raise bits, and executeBindings, which snapshots and clears them. The static inflate and
 * bind factories create instances, and bind rejects any view whose tag doesn't belong to this
 * layout.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.BindingUtils;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.common.ui.tv.TvProgramViewHolderModel;

public class M7homeReplayElementLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These two views have ids but no bound expressions, so they fill slots 7 and 8 of the
        // bindings array and keep their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.see_all_text, 7);
        sViewsWithIds.put(R.id.content_container, 8);
    }
    // views
    @NonNull
    public final android.widget.ImageView channelIcon;
    @NonNull
    public final android.widget.RelativeLayout channelSeeAllContainer;
    @NonNull
    public final android.widget.RelativeLayout contentContainer;
    @NonNull
    public final tv.norvator.norvator_components.AspectRatioImageView liveSnap;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    public final android.widget.TextView seeAllText;
    @NonNull
    public final android.widget.TextView textProgramTitle;
    @NonNull
    public final android.widget.TextView textTime;
    // variables
    @Nullable
    private TvProgramViewHolderModel mVm;

    public M7homeReplayElementLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The zero means no observable fields are tracked, which is why onFieldChange never
        // reacts.
        super(bindingComponent, root, 0);
        // mapBindings fills a 9-slot array: slots 0 to 6 are the tagged bound views, and slots 7
        // and 8 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.channelIcon = (android.widget.ImageView) bindings[2];
        // The tag was only needed to locate the view during mapping, so it is cleared after the
        // view is captured.
        this.channelIcon.setTag(null);
        this.channelSeeAllContainer = (android.widget.RelativeLayout) bindings[1];
        this.channelSeeAllContainer.setTag(null);
        this.contentContainer = (android.widget.RelativeLayout) bindings[8];
        this.liveSnap = (tv.norvator.norvator_components.AspectRatioImageView) bindings[4];
        this.liveSnap.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.seeAllText = (android.widget.TextView) bindings[7];
        this.textProgramTitle = (android.widget.TextView) bindings[6];
        this.textProgramTitle.setTag(null);
        this.textTime = (android.widget.TextView) bindings[5];
        this.textTime.setTag(null);
        // The binding is stored on the root, and the constructor ends by scheduling a full first
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; executeBindings tests the mask 0x3, so this bit
                // or the vm bit 0x1 triggers the full pass.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 182 is the same id that setVm passes to notifyPropertyChanged; any other id is
            // reported as not handled.
            if (182 == variableId) {
                setVm((TvProgramViewHolderModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable TvProgramViewHolderModel Vm) {
        // Null is accepted: then every local in executeBindings keeps its default, so texts and
        // URLs become null, the size values fall back to resources and matchWidth is false.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    @Nullable
    public TvProgramViewHolderModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means later edits to the model's fields do not reach the views until
        // setVm or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setVm arriving mid-bind raises fresh
            // bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        TvProgramViewHolderModel vm = mVm;
        android.graphics.drawable.Drawable channelIconPlaceholder = null;
        java.lang.String channelIconUrl = null;
        java.lang.Runnable onChannelClicked = null;
        android.graphics.drawable.Drawable liveSnapPlaceholder = null;
        java.lang.String liveSnapUrl = null;
        int posterHeight = 0;
        float posterAspectRatio = 0;
        boolean cacheSnap = false;
        int dominantMeasurement = 0;
        java.lang.String textTimeTimeText = null;
        java.lang.String snapFallback = null;
        boolean matchWidth = false;
        java.lang.Runnable onProgramClicked = null;
        java.lang.String textProgramTitleTitleText = null;

        // Model fields are read only when the vm or invalidate-all bit is set.
        if ((dirtyFlags & 0x3L) != 0) {
            // field name initializations
            if (vm != null) {
                channelIconPlaceholder = vm.channelIconPlaceholder;
                channelIconUrl = vm.channelIconUrl;
                onChannelClicked = vm.onChannelClicked;
                posterAspectRatio = vm.posterAspectRatio;
                liveSnapUrl = vm.liveSnapUrl;
                cacheSnap = vm.cacheSnap;
                textTimeTimeText = vm.timeText;
                textProgramTitleTitleText = vm.titleText;
                onProgramClicked = vm.onProgramClicked;
                liveSnapPlaceholder = vm.liveSnapPlaceholder;
                posterHeight = vm.posterHeight;
                snapFallback = vm.snapFallback;
                matchWidth = vm.matchWidth;
            }

            if(matchWidth) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }

            // 0 measures by width, 1 by height
            if(matchWidth) {
                dominantMeasurement = 0;
            }
            else {
                dominantMeasurement = 1;
            }

            if (posterAspectRatio <= 0) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }

            if (posterHeight != 0) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // fall back to the dimension resources when the model gives no value
            if (posterAspectRatio <= 0) {
                // A ratio of 0 or below is treated as unset, so a model with posterAspectRatio -1
                // gets the tvPosterAspectRatio dimension instead.
                posterAspectRatio = UIHelper.getFloatValue(getRoot().getContext(), R.dimen.tvPosterAspectRatio);
            }
            if (posterHeight == 0) {
                // getDimension returns pixels as a float and the cast truncates, so 180.6 px
                // becomes a height of 180.
                posterHeight = (int) this.liveSnap.getResources().getDimension(R.dimen.replayPosterHeight);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // The channel icon passes no fallback string and always passes true. The snap
                // below instead uses the model's snapFallback and cacheSnap, and its placeholder
                // goes in the last argument rather than the third.
                BindingUtils.loadImage(this.channelIcon, channelIconUrl, channelIconPlaceholder, null, true, null);
                app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.channelSeeAllContainer, onChannelClicked);
                // Height, aspect ratio and dominant measurement on liveSnap all use the values
                // resolved above, so these defaults apply whenever the model leaves them unset.
                app.norvator.tv.norvator.common.BindingUtils.setLayoutHeight(this.liveSnap, posterHeight);
            this.liveSnap.setAspectRatio(posterAspectRatio);
            this.liveSnap.setDominantMeasurement(dominantMeasurement);
                BindingUtils.loadImage(this.liveSnap, liveSnapUrl, null, snapFallback, cacheSnap, liveSnapPlaceholder);
                // The two click targets are separate: the frame in slot 3 runs onProgramClicked,
                // while channelSeeAllContainer runs onChannelClicked.
                app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.mboundView3, onProgramClicked);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textProgramTitle, textProgramTitleTitleText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, textTimeTimeText);
        }
    }

    @NonNull
    public static M7homeReplayElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeReplayElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for it, attaching to root
        // only when attachToRoot is true.
        return DataBindingUtil.<M7homeReplayElementLayoutBinding>inflate(inflater, R.layout.m7home_replay_element_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static M7homeReplayElementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeReplayElementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root view gets no layout params from a container, then
        // goes through bind's tag check.
        return bind(inflater.inflate(R.layout.m7home_replay_element_layout, null, false), bindingComponent);
    }

    @NonNull
    public static M7homeReplayElementLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeReplayElementLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag written by the layout identifies this layout; a view from any other layout
        // fails here with its actual tag in the message.
        if (!"layout/m7home_replay_element_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new M7homeReplayElementLayoutBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
