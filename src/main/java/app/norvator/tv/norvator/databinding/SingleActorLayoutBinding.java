/*
 * Binds a single button to five independent variables: text, width, height, margin and click
 * runnable. Each setter stores its value, sets its own dirty bit, notifies its id and requests a
 * rebind. executeBindings snapshots the bits and the values, then applies only the view properties
 * whose bit is set, or all of them when the full-rebind bit 0x20 is set. Width and height go
 * through the common BindingUtils, while margin and click go through the ds BindingUtils.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import app.norvator.tv.norvator.ds.BindingUtils;

public class SingleActorLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bits 0x1 text, 0x2 height, 0x4 onClick, 0x8 margin, 0x10 width, and 0x20 full rebind. The
     * start value of -1 sets all of them.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button actorButton;
    @Nullable
    private int mHeight;
    @Nullable
    private int mMargin;
    @Nullable
    private Runnable mOnClick;
    @Nullable
    private String mText;
    @Nullable
    private int mWidth;

    public SingleActorLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout has one bound view, the root button itself, in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.actorButton = (Button) bindings[0];
        this.actorButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 32 is 0x20, the bit that every mask in executeBindings includes, so one pass
                // rewrites all five properties.
                mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter notifies. The int branches unbox the Object, so a
        // null there throws NullPointerException and a non-Integer throws ClassCastException.
        if (172 == variableId) {
            setText((String) variable);
        }
        else if (49 == variableId) {
            setHeight((int) variable);
        }
        else if (95 == variableId) {
            setOnClick((Runnable) variable);
        }
        else if (80 == variableId) {
            setMargin((int) variable);
        }
        else if (184 == variableId) {
            setWidth((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            // Marks only text, so the next pass sets the button's text and skips width, height,
            // margin and click.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(172);
        super.requestRebind();
    }
    @Nullable
    public String getText() {
        return mText;
    }



    public void setHeight(int Height) {
        this.mHeight = Height;
        synchronized(this) {
            // Bit 0x2 is tested only by the 0x22 mask on the height write.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public int getHeight() {
        return mHeight;
    }



    public void setOnClick(@Nullable Runnable OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Bit 0x4 is tested only by the 0x24 mask on the click wiring.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnClick() {
        return mOnClick;
    }



    public void setMargin(int Margin) {
        this.mMargin = Margin;
        synchronized(this) {
            // Bit 0x8 is tested only by the 0x28 mask on the margin write.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    public int getMargin() {
        return mMargin;
    }



    public void setWidth(int Width) {
        this.mWidth = Width;
        synchronized(this) {
            // Bit 0x10 is tested only by the 0x30 mask on the width write.
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(184);
        super.requestRebind();
    }
    public int getWidth() {
        return mWidth;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a setter running during the pass sets a bit
            // that survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All five values are read even when only one is applied. A value that has never been set
        // is null for text and onClick, and 0 for the ints.
        java.lang.String text = mText;
        int Height = mHeight;
        java.lang.Runnable onClick = mOnClick;
        int Margin = mMargin;
        int Width = mWidth;

        // Example: after only setWidth, the flags are 0x10. 0x10 & 0x30 is nonzero, so width is
        // applied, while 0x10 & 0x22 is 0, so height is skipped.
        if ((dirtyFlags & 0x30L) != 0) {

            app.norvator.tv.norvator.common.BindingUtils.setLayoutWidth(this.actorButton, Width);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            app.norvator.tv.norvator.common.BindingUtils.setLayoutHeight(this.actorButton, Height);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actorButton, text);
        }
        // The margin helper comes from a different BindingUtils class than the width and height
        // helpers.
        if ((dirtyFlags & 0x28L) != 0) {

            BindingUtils.setGridLayoutMargin(this.actorButton, Margin);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            BindingUtils.onSimpleClickEvents(this.actorButton, onClick);
        }
    }
    @NonNull
    public static SingleActorLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleActorLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SingleActorLayoutBinding)DataBindingUtil.<SingleActorLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.single_actor_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SingleActorLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleActorLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.single_actor_layout, null, false), bindingComponent);
    }
    @NonNull
    public static SingleActorLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleActorLayoutBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the root view of the single_actor_layout layout, identified by its tag.
        if (!"layout/single_actor_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleActorLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): height
        flag 2 (0x4L): onClick
        flag 3 (0x8L): margin
        flag 4 (0x10L): width
        flag 5 (0x20L): null
    flag mapping end*/
}
