/*
 * Binds a drawer header layout to three values: a user name and two Runnable click actions, one
 * for login and one for my-content. Each setter stores its value, sets one dirty bit, notifies the
 * property change and requests a rebind. executeBindings later takes the dirty bits under the lock
 * and updates only the views whose inputs changed. Whether each value is null decides the
 * visibility of two buttons, two container rows and two text views. Instances come from the static
 * inflate or bind factories, which check the layout's root tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class DrawerHeaderLayoutBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views 7, 8 and 9 are found by resource id rather than by tag, and mapBindings puts them
        // into those slots of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_drawer, 7);
        sViewsWithIds.put(R.id.menu_mycontent, 8);
        sViewsWithIds.put(R.id.welcome_text, 9);
    }
    // views
    @NonNull
    public final android.support.v7.widget.AppCompatButton btnLogin;
    @NonNull
    public final android.widget.ImageView imageDrawer;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    public final android.widget.ImageView menuMycontent;
    @NonNull
    public final android.support.v7.widget.AppCompatButton myContent;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView welcomeText;
    // variables
    @Nullable
    private java.lang.Runnable mOnMyContentClick;
    @Nullable
    private java.lang.String mUserName;
    @Nullable
    private java.lang.Runnable mOnLoginClick;

    /**
     * Bits: 0x1 my-content action, 0x2 user name, 0x4 login action, 0x8 full invalidate; 0x10 to
     * 0x80 are set only on the local copy inside executeBindings. The all-ones start value is
     * replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DrawerHeaderLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots, indices 0 to 9; slots 0 to 6 are located through layout tags, 7 to 9 through
        // the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnLogin = (android.support.v7.widget.AppCompatButton) bindings[5];
        // Clears the binding tag on each view that receives bound values; the three views found by
        // id are not touched.
        this.btnLogin.setTag(null);
        this.imageDrawer = (android.widget.ImageView) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.menuMycontent = (android.widget.ImageView) bindings[8];
        this.myContent = (android.support.v7.widget.AppCompatButton) bindings[6];
        this.myContent.setTag(null);
        this.name = (android.widget.TextView) bindings[4];
        this.name.setTag(null);
        this.welcomeText = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Runs last so the first pass applies every value, including nulls, which hide the
        // optional views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask tested in executeBindings (0x9, 0xa, 0xc, 0xd), so
                // this single bit forces every view update on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after any setter or invalidateAll until executeBindings takes and clears the
            // bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones the setters pass to notifyPropertyChanged; a value of the wrong
        // type fails the cast with ClassCastException, and an unknown id returns false so the
        // caller can tell the variable is absent.
        if (107 == variableId) {
            setOnMyContentClick((java.lang.Runnable) variable);
        }
        else if (179 == variableId) {
            setUserName((java.lang.String) variable);
        }
        else if (104 == variableId) {
            setOnLoginClick((java.lang.Runnable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnMyContentClick(@Nullable java.lang.Runnable OnMyContentClick) {
        this.mOnMyContentClick = OnMyContentClick;
        // Only the flag update is locked; setting the same value again still marks it dirty and
        // schedules a rebind.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(107);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Runnable getOnMyContentClick() {
        return mOnMyContentClick;
    }
    public void setUserName(@Nullable java.lang.String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(179);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getUserName() {
        return mUserName;
    }
    public void setOnLoginClick(@Nullable java.lang.Runnable OnLoginClick) {
        this.mOnLoginClick = OnLoginClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Runnable getOnLoginClick() {
        return mOnLoginClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Runnable onMyContentClick = mOnMyContentClick;
        boolean onLoginClickNotNull = false;
        java.lang.String userName = mUserName;
        boolean onMyContentClickNotNull = false;
        boolean userNameNotNull = false;
        // visible only when neither a login nor a my-content action is set
        boolean showLoginRow = false;
        java.lang.Runnable onLoginClick = mOnLoginClick;
        // visible when a login or a my-content action is set
        boolean showContentRow = false;
        boolean onLoginClickNull = false;
        boolean onMyContentClickNull = false;

        if ((dirtyFlags & 0x9L) != 0) {
                if (onMyContentClick != null) {
                    onMyContentClickNotNull = true;
                }
                else {
                    onMyContentClickNotNull = false;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                if (userName != null) {
                    userNameNotNull = true;
                }
                else {
                    userNameNotNull = false;
                }
        }
        // 0xd also covers the my-content bit because both container rows depend on both actions.
        if ((dirtyFlags & 0xdL) != 0) {
                if (onLoginClick != null) {
                    onLoginClickNotNull = true;
                }
                else {
                    onLoginClickNotNull = false;
                }
                if (onLoginClick == null) {
                    onLoginClickNull = true;
                }
                else {
                    onLoginClickNull = false;
                }

            // flags 0x40/0x80 and 0x10/0x20 mark which branch of the combined conditions needs onMyContentClick
            if ((dirtyFlags & 0xdL) != 0) {
                // Marks which my-content boolean the combined conditions will read: 0x40 when
                // login is absent, so showContentRow falls through to onMyContentClickNotNull;
                // 0x20 when login is absent, so showLoginRow reads onMyContentClickNull.
                if(onLoginClickNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if(onLoginClickNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Example: only setOnLoginClick(null) was called, so dirty is 0x4; the block above adds
        // 0x40 and 0x20, both my-content booleans are computed here, and with a null my-content
        // action showLoginRow becomes true and showContentRow false.
        if ((dirtyFlags & 0x60L) != 0) {
            if ((dirtyFlags & 0x40L) != 0) {
                if (onMyContentClick != null) {
                    onMyContentClickNotNull = true;
                }
                else {
                    onMyContentClickNotNull = false;
                }
            }
            if ((dirtyFlags & 0x20L) != 0) {
                if (onMyContentClick == null) {
                    onMyContentClickNull = true;
                }
                else {
                    onMyContentClickNull = false;
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
                showLoginRow = ((onLoginClickNull) ? onMyContentClickNull : false);
                showContentRow = ((onLoginClickNotNull) ? true : onMyContentClickNotNull);
        }

        // 0xc means the login bit or invalidate; a change that touches only the my-content action
        // leaves this button as it was.
        if ((dirtyFlags & 0xcL) != 0) {
            this.btnLogin.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onLoginClickNotNull));
            // The button is visible only when an action exists, and the same action, possibly
            // null, is handed to BindingUtils for the click wiring.
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.btnLogin, onLoginClick);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView1.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(showLoginRow));
            this.mboundView3.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(showContentRow));
        }
        // A null name hides both text views while they still receive the null text; both show the
        // same string.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView2.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(userNameNotNull));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, userName);
            this.name.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(userNameNotNull));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Mirrors the login button: visible only with a non-null action, and that action is
            // passed on for clicks.
            this.myContent.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onMyContentClickNotNull));
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.myContent, onMyContentClick);
        }
    }

    @NonNull
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DrawerHeaderLayoutBinding)DataBindingUtil.<DrawerHeaderLayoutBinding>inflate(inflater, R.layout.drawer_header_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.drawer_header_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DrawerHeaderLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DrawerHeaderLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; a view from another layout, or one with a null tag,
        // fails equals and throws instead of binding the wrong views.
        if (!"layout/drawer_header_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerHeaderLayoutBinding(bindingComponent, view);
    }
}
