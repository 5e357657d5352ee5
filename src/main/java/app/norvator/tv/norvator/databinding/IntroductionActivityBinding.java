/*
 * Drives the introduction screen: a pager, a dot container and two buttons whose labels and
 * left-button listener follow the current page. Setters store a value, set one bit in mDirtyFlags
 * and request a rebind. executeBindings takes and clears the bits under the lock, derives both
 * buttons' state from position and lastPosition, and applies only the groups whose masks match.
 * The pager and dot container are only looked up, never bound, so the buttons change only through
 * setPosition, setLastPosition and the listener setters.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class IntroductionActivityBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The pager and dot container have ids but no bound expressions. They are found by id into
        // slots 3 and 4, while the bound root and the two buttons take slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.dot_container, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout dotContainer;
    @NonNull
    public final android.widget.Button leftButton;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.support.v4.view.ViewPager pager;
    @NonNull
    public final android.widget.Button rightButton;
    // variables
    @Nullable
    private java.lang.String mRightButtonText;
    @Nullable
    private android.view.View.OnClickListener mBackClickListener;
    @Nullable
    private android.view.View.OnClickListener mNextClickListener;
    @Nullable
    private java.lang.String mLeftButtonText;
    @Nullable
    private int mPosition;
    @Nullable
    private int mLastPosition;
    @Nullable
    private android.view.View.OnClickListener mSkipClickListener;

    public IntroductionActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.dotContainer = (android.widget.LinearLayout) bindings[4];
        this.leftButton = (android.widget.Button) bindings[1];
        this.leftButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pager = (android.support.v4.view.ViewPager) bindings[3];
        this.rightButton = (android.widget.Button) bindings[2];
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-invalidation bit and is part of every mask executeBindings
                // tests (0xf2, 0xd2, 0x90, 0xb0, 0x84). A full invalidation therefore refreshes
                // both buttons' text and listeners.
                mDirtyFlags = 0x80L;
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
            // Each id is routed to one setter. position and lastPosition arrive as Integer and are
            // unboxed into the int setters.
            if (155 == variableId) {
                setRightButtonText((java.lang.String) variable);
            }
            else if (5 == variableId) {
                setBackClickListener((android.view.View.OnClickListener) variable);
            }
            else if (87 == variableId) {
                setNextClickListener((android.view.View.OnClickListener) variable);
            }
            else if (77 == variableId) {
                setLeftButtonText((java.lang.String) variable);
            }
            else if (142 == variableId) {
                setPosition((java.lang.Integer) variable);
            }
            else if (75 == variableId) {
                setLastPosition((java.lang.Integer) variable);
            }
            else if (165 == variableId) {
                setSkipClickListener((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setRightButtonText(@Nullable java.lang.String RightButtonText) {
        this.mRightButtonText = RightButtonText;
    }
    @Nullable
    public java.lang.String getRightButtonText() {
        return mRightButtonText;
    }
    public void setBackClickListener(@Nullable android.view.View.OnClickListener BackClickListener) {
        this.mBackClickListener = BackClickListener;
        synchronized(this) {
            // Bit 0x2 belongs only to the 0xd2 group, so a new back listener reaches the left
            // button without its text being recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getBackClickListener() {
        return mBackClickListener;
    }
    public void setNextClickListener(@Nullable android.view.View.OnClickListener NextClickListener) {
        this.mNextClickListener = NextClickListener;
        synchronized(this) {
            // Bit 0x4 is tested only by mask 0x84, which rewires the right button. No derived text
            // changes.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getNextClickListener() {
        return mNextClickListener;
    }
    public void setLeftButtonText(@Nullable java.lang.String LeftButtonText) {
        this.mLeftButtonText = LeftButtonText;
    }
    @Nullable
    public java.lang.String getLeftButtonText() {
        return mLeftButtonText;
    }
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x10 lies in masks 0x90, 0xd2 and 0xb0. A page change therefore refreshes the
            // left text, the left listener and the right text, but leaves the right listener
            // alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }
    public int getPosition() {
        return mPosition;
    }
    public void setLastPosition(int LastPosition) {
        this.mLastPosition = LastPosition;
        synchronized(this) {
            // Bit 0x20 is only in 0xb0, so a new last index updates just the right button's label.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public int getLastPosition() {
        return mLastPosition;
    }
    public void setSkipClickListener(@Nullable android.view.View.OnClickListener SkipClickListener) {
        this.mSkipClickListener = SkipClickListener;
        synchronized(this) {
            // Bit 0x40 is in 0xd2, the group that chooses the left button's listener. The skip
            // listener only matters while position is 0.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(165);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getSkipClickListener() {
        return mSkipClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step means a setter that runs after this
            // point marks its bit again and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // These locals keep their null or false defaults when their group's mask misses. The
        // matching view update is skipped in that case, so the defaults are never applied.
        java.lang.String rightButtonRightButtonAndroidStringDoneRightButtonAndroidStringNext = null;
        boolean positionInt0 = false;
        java.lang.String leftButtonLeftButtonAndroidStringSkipLeftButtonAndroidStringBack = null;
        android.view.View.OnClickListener backClickListener = mBackClickListener;
        android.view.View.OnClickListener nextClickListener = mNextClickListener;
        android.view.View.OnClickListener skipClickListener = mSkipClickListener;
        int position = mPosition;
        int lastPosition = mLastPosition;
        android.view.View.OnClickListener rightButtonLeftButtonAndroidStringBackLeftButtonAndroidStringSkipBackClickListenerSkipClickListener = null;
        boolean positionLastPosition = false;

        // 0xf2 is the union of the inner masks 0xd2 and 0xb0. Nothing here is evaluated when only
        // the next listener (0x4) changed.
        if ((dirtyFlags & 0xf2L) != 0) {

                if ((dirtyFlags & 0xd2L) != 0) {
                    // read position == 0
                    positionInt0 = (position) == (0);
                    // The bits 0x400 to 0x2000 record which branch each position == 0 choice took.
                    // They are ORed into the local copy only, not into mDirtyFlags.
                    if((dirtyFlags & 0xd2L) != 0) {
                        if(positionInt0) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0x90L) != 0) {
                        if(positionInt0) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    // Example: position 0 gives the skip string and position 2 gives the back
                    // string. Both are read through the left button's resources.
                    if((dirtyFlags & 0x90L) != 0) {
                        // read Position == 0 ? @string/skip : @string/back
                        leftButtonLeftButtonAndroidStringSkipLeftButtonAndroidStringBack = ((positionInt0) ? (leftButton.getResources().getString(R.string.skip)) : (leftButton.getResources().getString(R.string.back)));
                    }

                    // The left button also acts on position: with position 0 it gets
                    // skipClickListener, with position 1 it gets backClickListener. A null
                    // listener is installed as is.
                    if ((dirtyFlags & 0xd2L) != 0) {

                                // read Position == 0 ? SkipClickListener : BackClickListener
                                rightButtonLeftButtonAndroidStringBackLeftButtonAndroidStringSkipBackClickListenerSkipClickListener = ((positionInt0) ? (skipClickListener) : (backClickListener));
                    }
                }
                // Example: with lastPosition 2, position 2 gives the done string and position 1
                // gives next. With lastPosition 0, page 0 shows skip on the left and done on the
                // right.
                if ((dirtyFlags & 0xb0L) != 0) {
                    // read position == lastPosition
                    positionLastPosition = (position) == (lastPosition);
                    if((dirtyFlags & 0xb0L) != 0) {
                        if(positionLastPosition) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    if((dirtyFlags & 0xb0L) != 0) {
                        // read Position == lastPosition ? @string/done : @string/next
                        rightButtonRightButtonAndroidStringDoneRightButtonAndroidStringNext = ((positionLastPosition) ? (rightButton.getResources().getString(R.string.done)) : (rightButton.getResources().getString(R.string.next)));
                    }
                }
        }
        // Each view update is guarded by the same mask that computed its value, so a value is
        // applied only in a pass that also recomputed it.
        if ((dirtyFlags & 0x90L) != 0) {

            TextViewBindingAdapter.setText(this.leftButton, leftButtonLeftButtonAndroidStringSkipLeftButtonAndroidStringBack);
        }
        if ((dirtyFlags & 0xd2L) != 0) {

            this.leftButton.setOnClickListener(rightButtonLeftButtonAndroidStringBackLeftButtonAndroidStringSkipBackClickListenerSkipClickListener);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightButton, rightButtonRightButtonAndroidStringDoneRightButtonAndroidStringNext);
        }
        // 0x84 is the next-listener bit plus full invalidation. The right button's listener does
        // not depend on position, unlike its label.
        if ((dirtyFlags & 0x84L) != 0) {

            this.rightButton.setOnClickListener(nextClickListener);
        }
    }

    @NonNull
    public static IntroductionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IntroductionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IntroductionActivityBinding) DataBindingUtil.inflate(inflater, R.layout.introduction_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IntroductionActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IntroductionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.introduction_activity, null, false), bindingComponent);
    }
    @NonNull
    public static IntroductionActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IntroductionActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Same tag rule as the other bindings: a root without this layout's tag raises a
        // RuntimeException naming the tag found.
        if (!"layout/introduction_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IntroductionActivityBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rightButtonText
        flag 1 (0x2L): backClickListener
        flag 2 (0x4L): nextClickListener
        flag 3 (0x8L): leftButtonText
        flag 4 (0x10L): position
        flag 5 (0x20L): lastPosition
        flag 6 (0x40L): skipClickListener
        flag 7 (0x80L): null
        flag 8 (0x100L): position == lastPosition is false
        flag 9 (0x200L): position == lastPosition is true
        flag 10 (0x400L): position == 0 ? skipClickListener : backClickListener, false
        flag 11 (0x800L): position == 0 ? skipClickListener : backClickListener, true
        flag 12 (0x1000L): position == 0 ? @string/skip : @string/back, false
        flag 13 (0x2000L): position == 0 ? @string/skip : @string/back, true
    flag mapping end*/
}
