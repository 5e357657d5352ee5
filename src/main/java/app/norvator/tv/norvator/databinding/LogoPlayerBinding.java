/*
 * Binds one Boolean, visible, to the visibility of a single ImageView. setVisible records the
 * value, sets dirty bit 0x1 and requests a rebind. executeBindings then unboxes the value,
 * treating null as false, and passes the result through BindingUtils.convertBooleanToVisibility to
 * the logo's setVisibility.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class LogoPlayerBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.ImageView logo;
    // Property
    @Nullable
    private java.lang.Boolean mVisible;
    /**
     * Bit 0x1 marks visible as changed and 0x2 forces a full rebind. It starts with all bits set
     * until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Maps the single slot to the logo, clears its binding tag and schedules a full first pass, so
     * the logo's visibility is applied even if setVisible is never called.
     */
    public LogoPlayerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.logo = ((android.widget.ImageView) (bindings[0]));
        this.logo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is part of the 0x3 mask tested in executeBindings, so a full pass always reapplies the
     * logo's visibility.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 181 is accepted and cast to Boolean, so a value of another type throws
     * ClassCastException. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (181 == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value and marks bit 0x1. The ImageView is touched only later, when
     * executeBindings runs.
     */
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(181);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Boolean getVisible() {
        return mVisible;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Null counts as false: setVisible(null) leaves visibleBoolean at false, the same as
     * setVisible(false). Only a non-null value is unboxed, so booleanValue is never called on
     * null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // visible
        java.lang.Boolean visible = mVisible;
        // visible != null
        boolean visibleJavaLangObjectNull = false;
        // visible, unboxed with null as false
        boolean visibleBoolean = false;

        if ((dirtyFlags & 0x3L) != 0) {

                    // visible != null
                    visibleJavaLangObjectNull = (visible) != (null);
            if (visibleJavaLangObjectNull) {


                visibleBoolean = (visible).booleanValue();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.logo.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(visibleBoolean));
        }
    }
    @NonNull
    public static LogoPlayerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil, which builds the binding for the logo_player layout.
     * attachToRoot decides whether the view is added to the given parent.
     */
    @NonNull
    public static LogoPlayerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LogoPlayerBinding)android.databinding.DataBindingUtil.<LogoPlayerBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.logo_player, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LogoPlayerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LogoPlayerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.logo_player, null, false), bindingComponent);
    }
    @NonNull
    public static LogoPlayerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the logo_player layout marker, including an untagged view,
     * with a RuntimeException instead of a failed cast in the constructor.
     */
    @NonNull
    public static LogoPlayerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/logo_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LogoPlayerBinding(bindingComponent, view);
    }
}
