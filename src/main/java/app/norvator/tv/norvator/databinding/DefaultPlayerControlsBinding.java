/*
 * Binds the player-controls layout to a DefaultPlayerControlsVM and keeps it in step with that
 * model. It maps the inflated views and three included layouts into public fields and tracks which
 * model properties changed in bit flags across two long words. When the framework asks for a
 * rebind, executeBindings re-reads only the changed vm properties, combines them into visibility,
 * icon, text, size and click values, and applies those to the views. Setting the vm, a vm property
 * change or a change in an included binding marks flags and requests a rebind; invalidateAll marks
 * everything.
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
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.playback.SignalIndicator;
import app.norvator.tv.norvator.playback.controls.DefaultPlayerControlsVM;

/**
 * Each public view field is final and is fixed once in the constructor from the mapped bindings
 * array. Callers read views through these fields and supply data only through setVm or
 * setVariable.
 */
public class DefaultPlayerControlsBinding extends ViewDataBinding {
    /**
     * Describes which layouts are included inside which parent slots, so that mapBindings can
     * create the child bindings at their slot indexes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id rather than by binding tag, mapped to their slot in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout blockMask;
    public final TextView bottomText;
    public final FrameLayout bottomToolbar;
    public final RecyclerView channelsRecycler;
    public final ImageView fullscreenBtn;
    public final ImageView heroImage;
    /**
     * Child binding for the logo_player include, created in slot 19. Its visible property is
     * pushed from logoVisible on every rebind that touches the playback-started or fullscreen
     * groups.
     */
    @Nullable
    public final LogoPlayerBinding include;
    /**
     * Dirty bits for the first 64 flags. Low bits mark changed sources, and higher bits are set
     * only inside executeBindings to record which branch of a conditional was taken. Starting at
     * -1 marks every bit, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second word of dirty bits, needed because executeBindings tracks more than 64 flags. Its
     * bits also record branch choices, such as whether a title is present or playback controls
     * have started.
     */
    private long mDirtyFlags_1 = -1L;
    /**
     * The bound model. It is read once into a local at the start of executeBindings, so a setVm
     * during a pass takes effect on the next pass.
     */
    @Nullable
    private DefaultPlayerControlsVM mVm;
    private final FrameLayout mboundView0;
    public final TextView label;
    public final ConstraintLayout mainContainer;
    /**
     * Child binding for the play_next_container include in slot 20. It receives the next string,
     * title and subtitle as separate properties, each guarded by its own dirty bit.
     */
    @Nullable
    public final PlayNextContainerBinding nextContainer;
    public final ImageView playBtn;
    public final ImageView poster;
    /**
     * Quality signal view. It is shown only when the quality button is not a static icon, playback
     * has started, a cast string exists and the player is in fullscreen view.
     */
    public final SignalIndicator qualityBtn;
    public final ImageView qualityIcon;
    public final ImageView recordBtn;
    public final ImageView restartBtn;
    public final ImageView seekBtn;
    public final TextView textViewCasting;
    /**
     * Child binding for the player_toolbar include in slot 18. No vm values are pushed to it here,
     * but it is invalidated, checked and executed together with this binding.
     */
    @Nullable
    public final PlayerToolbarBinding topToolbar;
    public final TextView upperText;
    /**
     * Mapped from slot 21 by its id. No binding expression writes to it.
     */
    public final LinearLayout upperTextContainer;

    static {
        // Sized to 22 slots, matching the 22 entries that mapBindings fills, indexes 0 to 21.
        IncludedLayouts includedLayouts = new IncludedLayouts(22);
        sIncludes = includedLayouts;
        // Slot 0, the root FrameLayout, hosts the next-program include, which is placed in slot
        // 20.
        includedLayouts.setIncludes(0, new String[]{"play_next_container"}, new int[]{20}, new int[]{R.layout.play_next_container});
        // Slot 3, mainContainer, hosts the toolbar include in slot 18 and the logo include in slot
        // 19, so both are children of the ConstraintLayout.
        sIncludes.setIncludes(3, new String[]{"player_toolbar", "logo_player"}, new int[]{18, 19}, new int[]{R.layout.player_toolbar, R.layout.logo_player});
        // Only one view needs id lookup, because every other mapped view carries a binding tag in
        // the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.upper_text_container, 21);
    }

    public DefaultPlayerControlsBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable local fields. onFieldChange handles ids 0 to 3 for the
        // vm and the three includes.
        super(bindingComponent, root, 4);
        // Walks the view tree once and returns an array in which each slot holds the tagged view,
        // the id-mapped view or the included child binding at that index.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.blockMask = (FrameLayout) bindings[17];
        // Binding tags are only needed for this lookup, so they are cleared afterwards. Doing so
        // leaves each view's tag free for other uses.
        this.blockMask.setTag(null);
        this.bottomText = (TextView) bindings[12];
        this.bottomText.setTag(null);
        this.bottomToolbar = (FrameLayout) bindings[13];
        this.bottomToolbar.setTag(null);
        this.channelsRecycler = (RecyclerView) bindings[9];
        this.channelsRecycler.setTag(null);
        this.fullscreenBtn = (ImageView) bindings[16];
        this.fullscreenBtn.setTag(null);
        this.heroImage = (ImageView) bindings[1];
        this.heroImage.setTag(null);
        this.include = (LogoPlayerBinding) bindings[19];
        // Registers the child as contained, so that its lifecycle and rebinds are tied to this
        // binding.
        setContainedBinding(this.include);
        this.label = (TextView) bindings[4];
        this.label.setTag(null);
        this.mainContainer = (ConstraintLayout) bindings[3];
        this.mainContainer.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextContainer = (PlayNextContainerBinding) bindings[20];
        setContainedBinding(this.nextContainer);
        this.playBtn = (ImageView) bindings[5];
        this.playBtn.setTag(null);
        this.poster = (ImageView) bindings[10];
        this.poster.setTag(null);
        this.qualityBtn = (SignalIndicator) bindings[15];
        this.qualityBtn.setTag(null);
        this.qualityIcon = (ImageView) bindings[14];
        this.qualityIcon.setTag(null);
        this.recordBtn = (ImageView) bindings[7];
        this.recordBtn.setTag(null);
        this.restartBtn = (ImageView) bindings[6];
        this.restartBtn.setTag(null);
        this.seekBtn = (ImageView) bindings[8];
        this.seekBtn.setTag(null);
        this.textViewCasting = (TextView) bindings[2];
        this.textViewCasting.setTag(null);
        this.topToolbar = (PlayerToolbarBinding) bindings[18];
        setContainedBinding(this.topToolbar);
        this.upperText = (TextView) bindings[11];
        this.upperText.setTag(null);
        // This view is found by id rather than by a binding tag, so there is no tag to clear.
        this.upperTextContainer = (LinearLayout) bindings[21];
        setRootTag(root);
        // Marks every flag and schedules the first pass, so that the views reflect an absent vm
        // until setVm is called.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this binding and of all three included bindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 29 (0x20000000). Every guard mask in executeBindings, such as
            // 0x20000201 or 0x20100081, contains that bit, so each computation and view update
            // runs on the next pass. The second word is cleared because its bits are recomputed
            // from scratch.
            this.mDirtyFlags = 536870912;
            this.mDirtyFlags_1 = 0;
        }
        // The children are invalidated here because their own flags are separate from this
        // binding's words.
        this.topToolbar.invalidateAll();
        this.include.invalidateAll();
        this.nextContainer.invalidateAll();
        // Schedules executeBindings rather than running it at once, so several invalidations
        // before the next frame collapse into a single pass.
        requestRebind();
    }

    /**
     * Reports true if either of this binding's dirty words is non-zero or if any of the three
     * child bindings has work pending. Flags are read under the same lock that executeBindings
     * uses to clear them.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0 || this.mDirtyFlags_1 != 0) {
                return true;
            }
        }
        if (this.topToolbar.hasPendingBindings()) {
            return true;
        }
        if (this.include.hasPendingBindings()) {
            return true;
        }
        if (this.nextContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic setter used by data-binding code that only knows variable ids. Id 182 is routed to
     * setVm, and any other id is refused by returning false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 182:
                setVm((DefaultPlayerControlsVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Replaces the bound model and schedules a rebind. Passing null is allowed: the next pass then
     * leaves every vm-derived value at its default.
     */
    public void setVm(@Nullable DefaultPlayerControlsVM Vm) {
        // Moves the property-change listener in slot 0 from the previous vm to the new one. Later
        // vm notifications then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0 appears in every vm guard mask, so a new vm causes each vm-derived value to be
            // re-read.
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that its variable 182 changed, the same id that
        // setVariable maps to setVm.
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public DefaultPlayerControlsVM getVm() {
        return this.mVm;
    }

    /**
     * Dispatches a change notification by the listener slot registered in the constructor and in
     * setVm: 0 is the vm, 1 the logo include, 2 the toolbar and 3 the next container. The return
     * value tells the caller whether the change needs a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((DefaultPlayerControlsVM) object, fieldId);
            case 1:
                return onChangeInclude((LogoPlayerBinding) object, fieldId);
            case 2:
                return onChangeTopToolbar((PlayerToolbarBinding) object, fieldId);
            case 3:
                return onChangeNextContainer((PlayNextContainerBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each vm property id to its own dirty bit, so that the next pass re-reads only the
     * properties that depend on that bit. Id 0 is the whole-object change and sets bit 0, which
     * appears in every vm guard. An id not listed returns false, and no rebind is needed.
     */
    private boolean onChangeVm(DefaultPlayerControlsVM Vm, int fieldId) {
        boolean z = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
        } else if (fieldId == 50) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
        } else if (fieldId == 11) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
        } else if (fieldId == 178) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
        } else if (fieldId == 140) {
            // Sets two bits at once: 524416 is 128 + 524288, bits 7 and 19. Bit 7 appears in the
            // playback-started masks (for example 0x20100081), and bit 19 in the channel-list mask
            // 0x200c0801. A change to this property therefore refreshes both groups.
            synchronized (this) {
                this.mDirtyFlags |= 524416;
            }
        } else if (fieldId == 141) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
        } else if (fieldId == 139) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
        } else if (fieldId == 113) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
        } else if (fieldId == 177) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
        } else if (fieldId == 103) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
        } else if (fieldId == 148) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
        } else if (fieldId == 115) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
        } else if (fieldId == 154) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
        } else if (fieldId == 120) {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
        } else if (fieldId == 93) {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
        } else if (fieldId == 14) {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
        } else if (fieldId == 55) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576;
            }
        } else if (fieldId == 174) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152;
            }
        } else if (fieldId == 156) {
            synchronized (this) {
                this.mDirtyFlags |= 4194304;
            }
        } else if (fieldId == 146) {
            synchronized (this) {
                this.mDirtyFlags |= 8388608;
            }
        } else if (fieldId == 45) {
            synchronized (this) {
                this.mDirtyFlags |= 16777216;
            }
        } else if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= 33554432;
            }
        } else if (fieldId == 88) {
            synchronized (this) {
                this.mDirtyFlags |= 67108864;
            }
        } else if (fieldId == 89) {
            synchronized (this) {
                this.mDirtyFlags |= 134217728;
            }
        } else if (fieldId == 90) {
            synchronized (this) {
                this.mDirtyFlags |= 268435456;
            }
        } else {
            // Unlisted property ids change nothing here and report false to the caller.
            z = false;
        }
        return z;
    }

    /**
     * A change to the logo include's object sets bit 2 in mDirtyFlags. That bit lies outside the
     * 0x3ffffff1 vm guard, so no vm value is re-read because of it.
     */
    private boolean onChangeInclude(LogoPlayerBinding LogoPlayerBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Handles the toolbar include in the same way, using bit 4 in mDirtyFlags. That bit lies
     * within the 0x3ffffff1 mask, so it does enter the vm-reading block; the other includes' bits
     * do not.
     */
    private boolean onChangeTopToolbar(PlayerToolbarBinding PlayerToolbarBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Handles the next-container include in the same way, using bit 8 in mDirtyFlags. Bit 8 lies
     * outside the 0x3ffffff1 mask, so it does not start vm reads.
     */
    private boolean onChangeNextContainer(PlayNextContainerBinding PlayNextContainerBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Recomputes the values for each dirty group and pushes them to the views. Compound conditions
     * such as "controls enabled and playback started" are evaluated lazily: a branch choice is
     * recorded as a high bit in dirtyFlags or dirtyFlags2, and later blocks fetch a second vm
     * property only when that bit shows it is needed. The pass ends by running any pending
     * bindings of the three children.
     */
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags2;
        // The flags are copied and zeroed under the lock. A change that arrives while views are
        // being updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            dirtyFlags2 = this.mDirtyFlags_1;
            this.mDirtyFlags_1 = 0;
        }
        // With a null vm every getter call below is skipped. Each result keeps the default
        // declared below: false, null or 0.
        DefaultPlayerControlsVM vm = this.mVm;
        // These defaults double as the null-vm result. For example, with no vm and bit 0 dirty,
        // type stays 0, so seekIcon becomes player_restart, playIcon player_play and recordIcon
        // player_record_inactive, and every visibility flag stays false.
        boolean isRecorded = false;
        boolean notLive = false;
        boolean fullScreenEnabled = false;
        Drawable fullscreenIcon = null;
        String title = null;
        boolean isInFullscreen = false;
        float posterWidth = 0.0f;
        String typeString = null;
        int seekIcon = 0;
        boolean liveRestartEnabled = false;
        boolean channelListVisible = false;
        boolean heroImageEnabled = false;
        boolean hasTitle = false;
        boolean recordControlsEnabled = false;
        boolean seekAllowed = false;
        boolean recordVisible = false;
        boolean blockClicks = false;
        boolean isLive = false;
        Runnable seekClick = null;
        String castString = null;
        boolean qualityNotStatic = false;
        boolean restartVisible = false;
        boolean qualityNotStaticPlayingCast = false;
        String nextTitle = null;
        boolean isRestartType = false;
        boolean controlsStarted = false;
        String secondTitle = null;
        boolean restartControlsEnabled = false;
        boolean hasRecordClick = false;
        int bottomToolbarVisibility = 0;
        boolean playing = false;
        boolean playbackStarted = false;
        String nextSubtitle = null;
        boolean channelListLive = false;
        boolean logoVisible = false;
        int type = 0;
        Runnable onRestartClick = null;
        boolean bottomTextVisible = false;
        Runnable onLiveClick = null;
        Runnable onBackSeekClick = null;
        boolean playbackControlsEnabled = false;
        String nextString = null;
        boolean seekVisible = false;
        boolean restartEnabled = false;
        boolean qualityStaticPlaying = false;
        boolean hasCastString = false;
        boolean channelListEnabled = false;
        boolean upperTextVisible = false;
        boolean isPlaybackStarted = false;
        Runnable onRecordClick = null;
        int recordIcon = 0;
        int playIcon = 0;
        float posterHeight = 0.0f;
        boolean hasSecondTitle = false;
        boolean qualityBtnVisible = false;
        boolean qualityButtonAsStaticIcon = false;
        boolean qualityIconVisible = false;
        Runnable onPlayPauseClick = null;
        boolean qualityNotStaticPlaying = false;
        // This mask covers bit 0 and bits 4 to 29, the sources that start vm reads; bits 1 to 3
        // are excluded. If no source bit is set, the whole read phase is skipped.
        if ((dirtyFlags & 0x3ffffff1L) != 0) {
            // isRecorded picks the record icon. Its branch bits 0x80 and 0x40 in dirtyFlags2 are
            // recorded but not tested again in this method.
            if ((dirtyFlags & 0x20002001L) != 0) {
                if (vm != null) {
                    isRecorded = vm.isRecorded();
                }
                if ((dirtyFlags & 0x20002001L) != 0) {
                    if (isRecorded) {
                        dirtyFlags2 |= 0x80L;
                    } else {
                        dirtyFlags2 |= 0x40L;
                    }
                }
                recordIcon = isRecorded ? R.drawable.tv_guide_record_active : R.drawable.player_record_inactive;
            }
            if ((dirtyFlags & 0x21000001L) != 0) {
                if (vm != null) {
                    fullScreenEnabled = vm.isFullScreenEnabled();
                }
                if ((dirtyFlags & 0x21000001L) != 0) {
                    if (fullScreenEnabled) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                // Fullscreen enabled shows the exit icon, otherwise the enter icon. Each is loaded
                // from resources on every pass in which this group is dirty.
                fullscreenIcon = fullScreenEnabled ? getDrawableFromResource(this.fullscreenBtn, R.drawable.ic_fullscreen_exit) : getDrawableFromResource(this.fullscreenBtn, R.drawable.ic_fullscreen);
            }
            if ((dirtyFlags & 0x20300001L) != 0) {
                if (vm != null) {
                    title = vm.getTitle();
                }
                // A null title counts as absent; an empty string counts as present. The branch bit
                // 0x20 in dirtyFlags2 (title present) makes the next phase fetch
                // isInFullscreenView for upperTextVisible.
                hasTitle = title != null;
                if ((dirtyFlags & 0x20300001L) != 0) {
                    if (hasTitle) {
                        dirtyFlags2 |= 0x20L;
                    } else {
                        dirtyFlags2 |= 0x10L;
                    }
                }
            }
            if ((dirtyFlags & 0x20100001L) != 0) {
                if (vm != null) {
                    // isInFullscreenView drives the poster size here and later the fullscreen-only
                    // visibilities: upper text, bottom text, logo, quality icon and quality
                    // button.
                    isInFullscreen = vm.isInFullscreenView();
                }
                if ((dirtyFlags & 0x20100001L) != 0) {
                    if (isInFullscreen) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags2 |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags2 |= 0x400L;
                    }
                }
                // Poster width and height switch between the fullscreen and normal dimension
                // resources, read from the poster's Resources in pixels.
                posterWidth = isInFullscreen ? this.poster.getResources().getDimension(R.dimen.player_poster_fullscreen_width) : this.poster.getResources().getDimension(R.dimen.player_poster_width);
                posterHeight = isInFullscreen ? this.poster.getResources().getDimension(R.dimen.player_poster_fullscreen_height) : this.poster.getResources().getDimension(R.dimen.player_poster_height);
            }
            if ((dirtyFlags & 0x20000041L) != 0) {
                if (vm != null) {
                    typeString = vm.getTypeString();
                }
            }
            if ((dirtyFlags & 0x20000011L) != 0) {
                if (vm != null) {
                    heroImageEnabled = vm.isHeroImageEnabled();
                }
            }
            if ((dirtyFlags & 0x22000001L) != 0) {
                if (vm != null) {
                    blockClicks = vm.isBlockClicks();
                }
            }
            if ((dirtyFlags & 0x20000021L) != 0) {
                if (vm != null) {
                    castString = vm.getCastString();
                }
                hasCastString = castString != null;
            }
            // nextString, nextSubtitle and nextTitle each have their own bit (0x4000000, 0x8000000
            // and 0x10000000). Changing one of them re-sends only that value to the next
            // container.
            if ((dirtyFlags & 0x30000001L) != 0) {
                if (vm != null) {
                    nextTitle = vm.getNextTitle();
                }
            }
            if ((dirtyFlags & 0x20500001L) != 0) {
                if (vm != null) {
                    secondTitle = vm.getSecondTitle();
                }
                hasSecondTitle = secondTitle != null;
                if ((dirtyFlags & 0x20500001L) != 0) {
                    if (hasSecondTitle) {
                        dirtyFlags |= Long.MIN_VALUE;
                    } else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x20000101L) != 0) {
                if (vm != null) {
                    playing = vm.isPlaying();
                }
                if ((dirtyFlags & 0x20000101L) != 0) {
                    if (playing) {
                        dirtyFlags2 |= 0x200L;
                    } else {
                        dirtyFlags2 |= 0x100L;
                    }
                }
                playIcon = playing ? R.drawable.player_pause : R.drawable.player_play;
            }
            if ((dirtyFlags & 0x28000001L) != 0) {
                if (vm != null) {
                    nextSubtitle = vm.getNextSubtitle();
                }
            }
            // type is read once for three derived flags: notLive (type != 0), isLive (type == 0)
            // and isRestartType (type == 1). A type of 2, for example, is neither live nor
            // restart.
            if ((dirtyFlags & 0x20030a81L) != 0) {
                if (vm != null) {
                    type = vm.getType();
                }
                if ((dirtyFlags & 0x20000801L) != 0) {
                    // For type 0, notLive is false. The seek icon is then player_restart, and
                    // seeking later depends on restartEnabled; for type 3, notLive is true and the
                    // icon is ic_replay_30.
                    notLive = type != 0;
                    if ((dirtyFlags & 0x20000801L) != 0) {
                        if (notLive) {
                            dirtyFlags |= 0x800000000L;
                        } else {
                            dirtyFlags |= 0x400000000L;
                        }
                    }
                    // dirtyFlags2 bit 2 is set only when controlsStarted was true in an earlier
                    // stage. Here it decides whether the seek-allowed branch (0x80000000000 for
                    // not live, 0x40000000000 for live) must be evaluated.
                    if ((dirtyFlags2 & 2) != 0) {
                        if (notLive) {
                            dirtyFlags |= 0x80000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000L;
                        }
                    }
                    seekIcon = notLive ? R.drawable.ic_replay_30 : R.drawable.player_restart;
                }
                if ((dirtyFlags & 0x20030801L) != 0) {
                    isLive = type == 0;
                    if ((dirtyFlags & 0x40000000000L) != 0) {
                        if (isLive) {
                            dirtyFlags |= 0x2000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x20030801L) != 0) {
                        if (isLive) {
                            dirtyFlags |= 0x800000000000L;
                        } else {
                            dirtyFlags |= 0x400000000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x20000a81L) != 0) {
                    // isRestartType gates the restart button. Its true branch (0x80000000000000)
                    // later causes playbackControlsEnabled to be read, even if that property's own
                    // bit is clean.
                    isRestartType = type == 1;
                    if ((dirtyFlags & 0x20000a81L) != 0) {
                        if (isRestartType) {
                            dirtyFlags |= 0x80000000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000000L;
                        }
                    }
                }
            }
            if ((dirtyFlags & 0x20001001L) != 0) {
                if (vm != null) {
                    onLiveClick = vm.getOnLiveClick();
                }
            }
            // playbackControlsEnabled is the first half of controlsStarted. Its true branch
            // (0x20000000000000) later causes isPlaybackStarted to be read.
            if ((dirtyFlags & 0x20008a81L) != 0) {
                if (vm != null) {
                    playbackControlsEnabled = vm.isPlaybackControlsEnabled();
                }
                if ((dirtyFlags & 0x20008a81L) != 0) {
                    if (playbackControlsEnabled) {
                        dirtyFlags |= 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x24000001L) != 0) {
                if (vm != null) {
                    nextString = vm.getNextString();
                }
            }
            if ((dirtyFlags & 0x200c0801L) != 0) {
                if (vm != null) {
                    channelListEnabled = vm.isChannelListEnabled();
                }
                if ((dirtyFlags & 0x200c0801L) != 0) {
                    if (channelListEnabled) {
                        dirtyFlags |= 0x800000000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x20100081L) != 0) {
                if (vm != null) {
                    isPlaybackStarted = vm.isPlaybackStarted();
                }
                if ((dirtyFlags & 0x20100081L) != 0) {
                    if (isPlaybackStarted) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x20004281L) != 0) {
                if (vm != null) {
                    onRecordClick = vm.getOnRecordClick();
                }
                // The record button counts as usable only if the vm supplies a non-null click
                // handler. A null handler hides the button even when controls are enabled.
                hasRecordClick = onRecordClick != null;
                if ((dirtyFlags & 0x20004281L) != 0) {
                    if (hasRecordClick) {
                        dirtyFlags |= 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000L;
                    }
                }
            }
            // The quality mode splits into two branches: static icon (dirtyFlags2 bit 8) or signal
            // button (dirtyFlags2 0x20000). Each branch later fetches isPlaybackStarted only when
            // it needs it.
            if ((dirtyFlags & 0x209000a1L) != 0) {
                if (vm != null) {
                    qualityButtonAsStaticIcon = vm.isQualityButtonAsStaticIcon();
                }
                if ((dirtyFlags & 0x20900081L) != 0) {
                    if (qualityButtonAsStaticIcon) {
                        dirtyFlags2 |= 8;
                    } else {
                        dirtyFlags2 |= 4;
                    }
                }
                qualityNotStatic = !qualityButtonAsStaticIcon;
                if ((dirtyFlags & 0x209000a1L) != 0) {
                    if (qualityNotStatic) {
                        dirtyFlags2 |= 0x20000L;
                    } else {
                        dirtyFlags2 |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0x20000401L) != 0) {
                if (vm != null) {
                    onPlayPauseClick = vm.getOnPlayPauseClick();
                }
            }
        }
        // Second phase: fetch values that an earlier branch showed are needed although their own
        // dirty bits were clean. For example, a changed title that is present (dirtyFlags2 0x20)
        // forces isInFullscreenView to be read so that upperTextVisible is correct.
        if ((dirtyFlags & 0x8880020000000000L) != 0 || (dirtyFlags2 & 0x20028L) != 0) {
            if ((dirtyFlags & 0x8000000000000000L) != 0 || (dirtyFlags2 & 0x20L) != 0) {
                if (vm != null) {
                    isInFullscreen = vm.isInFullscreenView();
                }
                if ((dirtyFlags & 0x20100001L) != 0) {
                    if (isInFullscreen) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags2 |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags2 |= 0x400L;
                    }
                }
            }
            // A true channel-list flag needs type to decide whether the list applies, since it is
            // shown only for live content (type 0).
            if ((dirtyFlags & 0x800000000000000L) != 0) {
                if (vm != null) {
                    type = vm.getType();
                }
                isLive = type == 0;
                if ((dirtyFlags & 0x40000000000L) != 0) {
                    if (isLive) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                if ((dirtyFlags & 0x20030801L) != 0) {
                    if (isLive) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
            }
            // A true restart-type or record-click branch (0x80000000000000 or 0x20000000000)
            // requires playbackControlsEnabled to complete its AND.
            if ((dirtyFlags & 0x80020000000000L) != 0) {
                if (vm != null) {
                    playbackControlsEnabled = vm.isPlaybackControlsEnabled();
                }
                if ((dirtyFlags & 0x20008a81L) != 0) {
                    if (playbackControlsEnabled) {
                        dirtyFlags |= 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000000L;
                    }
                }
            }
            // Either quality branch being taken (static or not static) requires isPlaybackStarted.
            if ((dirtyFlags2 & 0x20008L) != 0) {
                if (vm != null) {
                    isPlaybackStarted = vm.isPlaybackStarted();
                }
                if ((dirtyFlags & 0x20100081L) != 0) {
                    if (isPlaybackStarted) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
            }
        }
        // recordControlsEnabled = hasRecordClick AND playbackControlsEnabled. The true result
        // later pulls isPlaybackStarted to complete recordVisible.
        if ((dirtyFlags & 0x20004281L) != 0) {
            if (hasRecordClick) {
                recordControlsEnabled = playbackControlsEnabled;
            } else {
                recordControlsEnabled = false;
            }
            if ((dirtyFlags & 0x20004281L) != 0) {
                if (recordControlsEnabled) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
        }
        // restartControlsEnabled = (type == 1) AND playbackControlsEnabled.
        if ((dirtyFlags & 0x20000a81L) != 0) {
            if (isRestartType) {
                restartControlsEnabled = playbackControlsEnabled;
            } else {
                restartControlsEnabled = false;
            }
            if ((dirtyFlags & 0x20000a81L) != 0) {
                if (restartControlsEnabled) {
                    dirtyFlags |= 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
        }
        // channelListLive = channelListEnabled AND type == 0. When it is true (0x8000000000),
        // isPlaybackStarted is fetched into playbackStarted for the final visibility.
        if ((dirtyFlags & 0x200c0801L) != 0) {
            if (channelListEnabled) {
                channelListLive = isLive;
            } else {
                channelListLive = false;
            }
            if ((dirtyFlags & 0x200c0801L) != 0) {
                if (channelListLive) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        }
        // Bottom text is shown only when a second title exists and the player is in fullscreen
        // view; in a normal view it stays hidden even with text set.
        if ((dirtyFlags & 0x20500001L) != 0) {
            if (hasSecondTitle) {
                bottomTextVisible = isInFullscreen;
            } else {
                bottomTextVisible = false;
            }
        }
        // qualityStaticPlaying = static-icon mode AND playback started. Its true bit (dirtyFlags2
        // 0x8000) pulls isInFullscreenView for qualityIconVisible.
        if ((dirtyFlags & 0x20900081L) != 0) {
            if (qualityButtonAsStaticIcon) {
                qualityStaticPlaying = isPlaybackStarted;
            } else {
                qualityStaticPlaying = false;
            }
            if ((dirtyFlags & 0x20900081L) != 0) {
                if (qualityStaticPlaying) {
                    dirtyFlags2 |= 0x8000L;
                } else {
                    dirtyFlags2 |= 0x4000L;
                }
            }
        }
        // Upper text follows the same rule as bottom text: a title is present AND the player is in
        // fullscreen view.
        if ((dirtyFlags & 0x20300001L) != 0) {
            if (hasTitle) {
                upperTextVisible = isInFullscreen;
            } else {
                upperTextVisible = false;
            }
        }
        // qualityNotStaticPlaying = signal-button mode AND playback started. Its true bit
        // (0x8000000000000) pulls the cast string, which is the next condition for the button.
        if ((dirtyFlags & 0x209000a1L) != 0) {
            if (qualityNotStatic) {
                qualityNotStaticPlaying = isPlaybackStarted;
            } else {
                qualityNotStaticPlaying = false;
            }
            if ((dirtyFlags & 0x209000a1L) != 0) {
                if (qualityNotStaticPlaying) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
        }
        // Third phase: fetch the values requested by the AND branches computed just above, namely
        // isInFullscreenView, castString and isPlaybackStarted.
        if ((dirtyFlags & 0x2a208000000000L) != 0 || (dirtyFlags2 & 0x8000L) != 0) {
            if ((dirtyFlags2 & 0x8000L) != 0) {
                if (vm != null) {
                    isInFullscreen = vm.isInFullscreenView();
                }
                if ((dirtyFlags & 0x20100001L) != 0) {
                    if (isInFullscreen) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags2 |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags2 |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x8000000000000L) != 0) {
                if (vm != null) {
                    castString = vm.getCastString();
                }
                hasCastString = castString != null;
            }
            if ((dirtyFlags & 0x8000000000L) != 0) {
                if (vm != null) {
                    playbackStarted = vm.isPlaybackStarted();
                }
            }
            if ((dirtyFlags & 0x22200000000000L) != 0) {
                if (vm != null) {
                    isPlaybackStarted = vm.isPlaybackStarted();
                }
                if ((dirtyFlags & 0x20100081L) != 0) {
                    if (isPlaybackStarted) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
            }
        }
        // channelListVisible needs all three of list enabled, live type and playback started. For
        // example, with type 1 it is false whatever the other flags are.
        if ((dirtyFlags & 0x200c0801L) != 0) {
            if (channelListLive) {
                channelListVisible = playbackStarted;
            } else {
                channelListVisible = false;
            }
        }
        // recordVisible = record handler present AND controls enabled AND playback started.
        if ((dirtyFlags & 0x20004281L) != 0) {
            if (recordControlsEnabled) {
                recordVisible = isPlaybackStarted;
            } else {
                recordVisible = false;
            }
        }
        // restartVisible = type 1 AND controls enabled AND playback started. The button's click
        // action is onLiveClick, set below.
        if ((dirtyFlags & 0x20000a81L) != 0) {
            if (restartControlsEnabled) {
                restartVisible = isPlaybackStarted;
            } else {
                restartVisible = false;
            }
        }
        // The quality button additionally requires a cast string. Its true bit (dirtyFlags2
        // 0x2000) pulls isInFullscreenView for the last AND.
        if ((dirtyFlags & 0x209000a1L) != 0) {
            if (qualityNotStaticPlaying) {
                qualityNotStaticPlayingCast = hasCastString;
            } else {
                qualityNotStaticPlayingCast = false;
            }
            if ((dirtyFlags & 0x209000a1L) != 0) {
                if (qualityNotStaticPlayingCast) {
                    dirtyFlags2 |= 0x2000L;
                } else {
                    dirtyFlags2 |= 0x1000L;
                }
            }
        }
        // controlsStarted = playbackControlsEnabled AND isPlaybackStarted. It drives the bottom
        // toolbar and, through dirtyFlags2 bit 2, the whole seek-button decision.
        if ((dirtyFlags & 0x20008a81L) != 0) {
            if (playbackControlsEnabled) {
                controlsStarted = isPlaybackStarted;
            } else {
                controlsStarted = false;
            }
            if ((dirtyFlags & 0x20000281L) != 0) {
                if (controlsStarted) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x20008a81L) != 0) {
                if (controlsStarted) {
                    dirtyFlags2 |= 2;
                } else {
                    dirtyFlags2 |= 1;
                }
            }
            if ((dirtyFlags & 0x20000281L) != 0) {
                // INVISIBLE rather than GONE, so the toolbar keeps its space in the layout while
                // hidden.
                bottomToolbarVisibility = controlsStarted ? View.VISIBLE : View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x20900081L) != 0) {
            if (qualityStaticPlaying) {
                qualityIconVisible = isInFullscreen;
            } else {
                qualityIconVisible = false;
            }
        }
        // Fourth phase: when the seek group is active (dirtyFlags2 bit 2), type is re-read to
        // compute notLive. When playback has started or the quality button needs it,
        // isInFullscreenView is re-read.
        if ((dirtyFlags & 0x2000000000000000L) != 0 || (dirtyFlags2 & 0x2002L) != 0) {
            if ((dirtyFlags & 0x2000000000000000L) != 0 || (dirtyFlags2 & 0x2000L) != 0) {
                if (vm != null) {
                    isInFullscreen = vm.isInFullscreenView();
                }
                if ((dirtyFlags & 0x20100001L) != 0) {
                    if (isInFullscreen) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags2 |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags2 |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags2 & 2) != 0) {
                if (vm != null) {
                    type = vm.getType();
                }
                notLive = type != 0;
                if ((dirtyFlags & 0x20000801L) != 0) {
                    if (notLive) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                if ((dirtyFlags2 & 2) != 0) {
                    if (notLive) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
            }
        }
        // The logo shows only when playback has started and the player is in fullscreen view.
        if ((dirtyFlags & 0x20100081L) != 0) {
            if (isPlaybackStarted) {
                logoVisible = isInFullscreen;
            } else {
                logoVisible = false;
            }
        }
        // qualityBtnVisible = signal-button mode AND started AND cast string present AND
        // fullscreen. A false value at any step short-circuits to hidden.
        if ((dirtyFlags & 0x209000a1L) != 0) {
            if (qualityNotStaticPlayingCast) {
                qualityBtnVisible = isInFullscreen;
            } else {
                qualityBtnVisible = false;
            }
        }
        // Reached when live type was chosen in the seek branch. isLive is recomputed from the type
        // read just before, so restartEnabled can be fetched if the type is 0.
        if ((dirtyFlags & 0x40000000000L) != 0) {
            isLive = type == 0;
            if ((dirtyFlags & 0x40000000000L) != 0) {
                if (isLive) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x20030801L) != 0) {
                if (isLive) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
        }
        // The click handlers and restartEnabled are fetched only for the branch that will be used:
        // onRestartClick for live content, onBackSeekBtnClick otherwise, and restartEnabled only
        // for live content.
        if ((dirtyFlags & 0xc02000000000L) != 0) {
            if ((dirtyFlags & 0x800000000000L) != 0) {
                if (vm != null) {
                    onRestartClick = vm.getOnRestartClick();
                }
            }
            if ((dirtyFlags & 0x400000000000L) != 0) {
                if (vm != null) {
                    onBackSeekClick = vm.getOnBackSeekBtnClick();
                }
            }
            if ((dirtyFlags & 0x2000000000L) != 0) {
                if (vm != null) {
                    restartEnabled = vm.isRestartEnabled();
                }
            }
        }
        // For live content, seeking is allowed only if the vm reports restart as enabled;
        // otherwise liveRestartEnabled stays false.
        if ((dirtyFlags & 0x40000000000L) != 0) {
            if (isLive) {
                liveRestartEnabled = restartEnabled;
            } else {
                liveRestartEnabled = false;
            }
        }
        // When this group is dirty, seekClick is re-chosen from type, so switching between live
        // and other content rebinds the seek handler.
        if ((dirtyFlags & 0x20030801L) != 0) {
            // live content restarts, other content seeks back
            seekClick = isLive ? onRestartClick : onBackSeekClick;
        }
        // Non-live content always allows seeking back; live content allows it only through
        // restartEnabled. Outside this branch seekAllowed stays false.
        if ((dirtyFlags2 & 2) != 0) {
            if (notLive) {
                seekAllowed = true;
            } else {
                seekAllowed = liveRestartEnabled;
            }
        }
        // Example: type 0 with restart disabled, controls enabled and playback started gives
        // controlsStarted true but seekAllowed false, so the seek button is hidden.
        if ((dirtyFlags & 0x20008a81L) != 0) {
            if (controlsStarted) {
                seekVisible = seekAllowed;
            } else {
                seekVisible = false;
            }
        }
        // Each view update below is guarded by the same mask as the value it uses, so a view is
        // written only when one of its inputs was dirty.
        if ((dirtyFlags & 0x22000001L) != 0) {
            // When blockClicks is true the mask view is made visible over the controls.
            this.blockMask.setVisibility(BindingUtils.convertBooleanToVisibility(blockClicks));
        }
        if ((dirtyFlags & 0x20400001L) != 0) {
            TextViewBindingAdapter.setText(this.bottomText, secondTitle);
        }
        if ((dirtyFlags & 0x20500001L) != 0) {
            this.bottomText.setVisibility(BindingUtils.convertBooleanToVisibility(bottomTextVisible));
        }
        // bottomToolbarVisibility already holds a View constant, so it is applied directly without
        // the boolean conversion.
        if ((dirtyFlags & 0x20000281L) != 0) {
            this.bottomToolbar.setVisibility(bottomToolbarVisibility);
        }
        if ((dirtyFlags & 0x200c0801L) != 0) {
            this.channelsRecycler.setVisibility(BindingUtils.convertBooleanToVisibility(channelListVisible));
        }
        if ((dirtyFlags & 0x21000001L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.fullscreenBtn, fullscreenIcon);
        }
        // The fullscreen button and the type label share one condition: both appear only after
        // playback has started.
        if ((dirtyFlags & 0x20000081L) != 0) {
            this.fullscreenBtn.setVisibility(BindingUtils.convertBooleanToVisibility(isPlaybackStarted));
            this.label.setVisibility(BindingUtils.convertBooleanToVisibility(isPlaybackStarted));
        }
        if ((dirtyFlags & 0x20000011L) != 0) {
            this.heroImage.setVisibility(BindingUtils.convertBooleanToVisibility(heroImageEnabled));
        }
        if ((dirtyFlags & 0x20100081L) != 0) {
            // Pushes the computed flag into the logo child. The child applies it in its own
            // executeBindings, which runs at the end of this method.
            this.include.setVisible(logoVisible);
        }
        if ((dirtyFlags & 0x20000041L) != 0) {
            TextViewBindingAdapter.setText(this.label, typeString);
        }
        if ((dirtyFlags & 0x24000001L) != 0) {
            this.nextContainer.setNextString(nextString);
        }
        if ((dirtyFlags & 0x28000001L) != 0) {
            this.nextContainer.setNextSubtitle(nextSubtitle);
        }
        if ((dirtyFlags & 0x30000001L) != 0) {
            this.nextContainer.setNextTitle(nextTitle);
        }
        if ((dirtyFlags & 0x20000101L) != 0) {
            // The play button shows the pause drawable while playing and the play drawable
            // otherwise.
            app.norvator.tv.norvator.common.BindingUtils.bindSrcCompat(this.playBtn, playIcon);
        }
        if ((dirtyFlags & 0x20000201L) != 0) {
            this.playBtn.setVisibility(BindingUtils.convertBooleanToVisibility(playbackControlsEnabled));
        }
        if ((dirtyFlags & 0x20000401L) != 0) {
            // A null onPlayPauseClick, for example with no vm, is passed on as is to the click
            // helper.
            BindingUtils.onSimpleClickEvents(this.playBtn, onPlayPauseClick);
        }
        if ((dirtyFlags & 0x20100001L) != 0) {
            app.norvator.tv.norvator.common.BindingUtils.setLayoutWidth(this.poster, posterWidth);
            app.norvator.tv.norvator.common.BindingUtils.setLayoutHeight(this.poster, posterHeight);
        }
        if ((dirtyFlags & 0x209000a1L) != 0) {
            this.qualityBtn.setVisibility(BindingUtils.convertBooleanToVisibility(qualityBtnVisible));
        }
        if ((dirtyFlags & 0x20900081L) != 0) {
            this.qualityIcon.setVisibility(BindingUtils.convertBooleanToVisibility(qualityIconVisible));
        }
        if ((dirtyFlags & 0x20002001L) != 0) {
            app.norvator.tv.norvator.common.BindingUtils.bindSrcCompat(this.recordBtn, recordIcon);
        }
        if ((dirtyFlags & 0x20004281L) != 0) {
            this.recordBtn.setVisibility(BindingUtils.convertBooleanToVisibility(recordVisible));
        }
        if ((dirtyFlags & 0x20004001L) != 0) {
            BindingUtils.onSimpleClickEvents(this.recordBtn, onRecordClick);
        }
        if ((dirtyFlags & 0x20000a81L) != 0) {
            this.restartBtn.setVisibility(BindingUtils.convertBooleanToVisibility(restartVisible));
        }
        // The restart button's action comes from onLiveClick, not from onRestartClick;
        // onRestartClick is used only by the seek button for live content.
        if ((dirtyFlags & 0x20001001L) != 0) {
            BindingUtils.onSimpleClickEvents(this.restartBtn, onLiveClick);
        }
        if ((dirtyFlags & 0x20000801L) != 0) {
            app.norvator.tv.norvator.common.BindingUtils.bindSrcCompat(this.seekBtn, seekIcon);
        }
        if ((dirtyFlags & 0x20008a81L) != 0) {
            this.seekBtn.setVisibility(BindingUtils.convertBooleanToVisibility(seekVisible));
        }
        // The seek handler depends on type, so this update shares its guard with isLive.
        if ((dirtyFlags & 0x20030801L) != 0) {
            BindingUtils.onSimpleClickEvents(this.seekBtn, seekClick);
        }
        // Casting text and its visibility are both taken from the same castString read: null hides
        // the view, and any non-null value, even an empty one, shows it.
        if ((dirtyFlags & 0x20000021L) != 0) {
            TextViewBindingAdapter.setText(this.textViewCasting, castString);
            this.textViewCasting.setVisibility(BindingUtils.convertBooleanToVisibility(hasCastString));
        }
        if ((dirtyFlags & 0x20200001L) != 0) {
            TextViewBindingAdapter.setText(this.upperText, title);
        }
        if ((dirtyFlags & 0x20300001L) != 0) {
            this.upperText.setVisibility(BindingUtils.convertBooleanToVisibility(upperTextVisible));
        }
        // The children run after the parent's own values have been pushed into them, so they bind
        // the latest visible flag and next-program strings.
        executeBindingsOn(this.topToolbar);
        executeBindingsOn(this.include);
        executeBindingsOn(this.nextContainer);
    }

    /**
     * Inflates with the default component and lets DataBindingUtil create the binding for the
     * layout.
     */
    @NonNull
    public static DefaultPlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Goes through DataBindingUtil, which inflates the layout, optionally attaches it to root, and
     * returns the binding for it.
     */
    @NonNull
    public static DefaultPlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DefaultPlayerControlsBinding) DataBindingUtil.inflate(inflater, R.layout.default_player_controls, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DefaultPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, then binds the resulting root view through the
     * tag check below.
     */
    @NonNull
    public static DefaultPlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.default_player_controls, null, false), bindingComponent);
    }

    @NonNull
    public static DefaultPlayerControlsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view. The view must carry the root tag of this layout.
     */
    @NonNull
    public static DefaultPlayerControlsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, means the view is not this layout's root, so a
        // RuntimeException is thrown instead of mapping the wrong view tree.
        if ("layout/default_player_controls_0".equals(view.getTag())) {
            return new DefaultPlayerControlsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
