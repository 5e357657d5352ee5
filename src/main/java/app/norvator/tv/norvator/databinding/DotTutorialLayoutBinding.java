/*
 * Drives one indicator dot in a tutorial page strip: an ImageView shows a selected drawable when
 * its position equals its id, and an unselected drawable otherwise. setId and setPosition each
 * store an int, set a dirty bit, notify the property id and request a rebind. executeBindings
 * takes and clears the bits, and recomputes the drawable when id, position or a full invalidation
 * is pending. Instances come from the inflate and bind factories, which reject a root view without
 * the expected layout tag.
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

public class DotTutorialLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView dot;

    /**
     * Defaults to 0 until setId is called, and is only ever compared with mPosition.
     */
    @Nullable
    private int mId;

    @Nullable
    private int mPosition;

    static {
        sIncludes = null;
        // No included layouts and no views looked up by id: the one view is the root itself.
        sViewsWithIds = null;
    }


    public DotTutorialLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The single slot holds the root ImageView, which is the dot.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.dot = (ImageView) bindings[0];
        this.dot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls inside the 0x7 mask, so the first pass after construction always sets
            // a drawable.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until executeBindings clears the bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The value is cast to Integer and unboxed, so a null value throws NullPointerException
        // and a non-Integer throws ClassCastException; an unknown id returns false.
        if (52 == variableId) {
            setId((Integer) variable);
        } else if (142 == variableId) {
            setPosition((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setId(int Id) {
        this.mId = Id;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public int getId() {
        return mId;
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a concurrent setter's bit for the next pass instead of
            // losing it.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data.position == data.id
        boolean dataPositionDataId = false;
        // data.id
        int dataId = 0;
        // data.position
        int dataPosition = 0;
        // data.position == data.id ? @drawable/introduction_dot_sel : @drawable/introduction_dot_not_sel
        android.graphics.drawable.Drawable dataPositionDataIdJavaLangObjectNullAndroidDrawableIntroductionDotSelAndroidDrawableIntroductionDotNotSel = null;

        dataId = mId;
        dataPosition = mPosition;

        // Mask 0x7 covers id, position and full invalidation. For example, id 2 and position 2
        // give the selected drawable, while position 3 gives the unselected one.
        if ((dirtyFlags & 0x7L) != 0) {
                // read data.position == data.id
                dataPositionDataId = (dataPosition) == (dataId);

            if ((dirtyFlags & 0x7L) != 0) {
                // The 0x10 and 0x8 bits go only into the local copy; mDirtyFlags is already zero
                // at this point.
                if(dataPositionDataId) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read data.position == data.id ? @drawable/introduction_dot_sel : @drawable/introduction_dot_not_sel
                dataPositionDataIdJavaLangObjectNullAndroidDrawableIntroductionDotSelAndroidDrawableIntroductionDotNotSel = ((dataPositionDataId) ? (getDrawableFromResource(dot, R.drawable.introduction_dot_sel)) : (getDrawableFromResource(dot, R.drawable.introduction_dot_not_sel)));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs under the same mask as the computation above, so the drawable it sets is always
            // the one just chosen.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.dot, dataPositionDataIdJavaLangObjectNullAndroidDrawableIntroductionDotSelAndroidDrawableIntroductionDotNotSel);
        }
    }

    @NonNull
    public static DotTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DotTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DotTutorialLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.dot_tutorial_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DotTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DotTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then goes through bind, so the tag check applies
        // here too.
        return bind(inflater.inflate(R.layout.dot_tutorial_layout, null, false), bindingComponent);
    }

    @NonNull
    public static DotTutorialLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DotTutorialLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this layout tag is accepted; any other view throws with the
        // tag it found.
        if (!"layout/dot_tutorial_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DotTutorialLayoutBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): id
        flag 1 (0x2L): position
        flag 2 (0x4L): null
        flag 3 (0x8L): data.position == data.id is false
        flag 4 (0x10L): data.position == data.id is true
    flag mapping end*/
}
