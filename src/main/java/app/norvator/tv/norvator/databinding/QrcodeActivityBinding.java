/*
 * Holds direct references to the views of the QR code scanning screen and keeps one of them in
 * step with an observable flag. Construction maps the layout's views into slots by index, then
 * invalidateAll marks everything dirty and schedules a rebind. Changes to the flag or to the
 * included toolbar binding set bits in mDirtyFlags. executeBindings later reads and clears those
 * bits, sets the device-removal container's visibility from the flag, and on a full pass puts
 * fixed top drawables on the three status texts. It ends each pass by running the toolbar
 * binding's own pass.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.login.qr.ui.CameraSourcePreview;
import app.norvator.tv.norvator.login.qr.ui.GraphicOverlay;

public class QrcodeActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout connecting;
    @NonNull
    public final LinearLayout devicesToRemoveContainer;

    @NonNull
    public final GraphicOverlay graphicOverlay;
    @NonNull
    public final RecyclerView listDevices;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    public final ImageView middle;
    @NonNull
    public final TextView pointToQR;
    @NonNull
    public final CameraSourcePreview preview;
    @NonNull
    public final TextView success;
    @Nullable
    public final ToolbarBinding toolbarContainer;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final TextView wrongQR;
    /**
     * Bit set of pending work: 1 means the toolbar binding reported a change, 2 means
     * shouldShowRemoveDevices was replaced or toggled, and 4 means a full rebind. Every read and
     * write happens under the instance lock.
     */
    private long mDirtyFlags;
    @Nullable
    private ObservableBoolean mShouldShowRemoveDevices;

    public QrcodeActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots this binding watches, matching local ids 0
        // (toolbar) and 1 (the flag) in onFieldChange.
        super(bindingComponent, root, 2);
        // Starts with all bits set; the invalidateAll call at the end of the constructor then
        // narrows it to the full-rebind bit 4.
        this.mDirtyFlags = -1L;
        // Collects the layout's 12 views into an array indexed as the static block and the
        // layout's tags lay out. The casts below rely on those indexes, so a layout change that
        // moves a view breaks them.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.connecting = (RelativeLayout) bindings[10];
        this.devicesToRemoveContainer = (LinearLayout) bindings[2];
        this.devicesToRemoveContainer.setTag(null);
        this.graphicOverlay = (GraphicOverlay) bindings[8];
        this.listDevices = (RecyclerView) bindings[9];
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.middle = (ImageView) bindings[11];
        this.pointToQR = (TextView) bindings[3];
        this.pointToQR.setTag(null);
        this.preview = (CameraSourcePreview) bindings[7];
        this.success = (TextView) bindings[5];
        this.success.setTag(null);
        // Slot 6 holds the binding of the included toolbar layout; setContainedBinding links it so
        // that its work runs as part of this binding.
        this.toolbarContainer = (ToolbarBinding) bindings[6];
        setContainedBinding(this.toolbarContainer);
        this.topLayout = (LinearLayout) bindings[0];
        this.topLayout.setTag(null);
        this.wrongQR = (TextView) bindings[4];
        this.wrongQR.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the bits rather than ORing them. Bit 4 alone is enough, because both
            // masks tested in executeBindings (6 and 4) include it.
            this.mDirtyFlags = 4;
        }
        // The toolbar is invalidated too, because its views are rebuilt by its own pass through
        // executeBindingsOn, not by this class.
        this.toolbarContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending here, even when this binding's
        // own flags are clear.
        if (this.toolbarContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 161 is the only variable id this binding accepts, and it is routed to
        // setShouldShowRemoveDevices. Any other id returns false so the caller can tell it was not
        // handled.
        if (161 != variableId) {
            return false;
        }
        setShouldShowRemoveDevices((ObservableBoolean) variable);
        return true;
    }

    public void setShouldShowRemoveDevices(@Nullable ObservableBoolean shouldShowRemoveDevices) {
        // Moves the change listener from the previous observable to this one, or drops it on null.
        // Later toggles of the flag then reach onFieldChange with local id 1.
        updateRegistration(1, shouldShowRemoveDevices);
        this.mShouldShowRemoveDevices = shouldShowRemoveDevices;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getShouldShowRemoveDevices() {
        return this.mShouldShowRemoveDevices;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration slots: 0 is the toolbar binding and 1 is the
        // flag.
        switch (localFieldId) {
            case 0:
                return onChangeToolbarContainer((ToolbarBinding) object, fieldId);
            case 1:
                return onChangeShouldShowRemoveDevices((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbarContainer(ToolbarBinding toolbarBinding, int fieldId) {
        // Only field id 0 marks the toolbar dirty; any other property id is ignored and returns
        // false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeShouldShowRemoveDevices(ObservableBoolean observableBoolean, int fieldId) {
        // As with the toolbar, only field id 0 counts as a change of the flag's value and sets bit
        // 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean shouldShowRemoveDevicesGet = false;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and schedules another pass, so it is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableBoolean shouldShowRemoveDevices = this.mShouldShowRemoveDevices;
        // Mask 6 is bit 2 (flag changed) or bit 4 (full pass). If the observable is null the value
        // stays false, so the container gets the visibility computed for false.
        if ((6 & dirtyFlags) != 0 && shouldShowRemoveDevices != null) {
            shouldShowRemoveDevicesGet = shouldShowRemoveDevices.get();
        }
        if ((6 & dirtyFlags) != 0) {
            this.devicesToRemoveContainer.setVisibility(BindingUtils.convertBooleanToVisibility(shouldShowRemoveDevicesGet));
        }
        // These run only on a full pass. The drawables are fixed resources, so they are set after
        // construction or invalidateAll and never again.
        if ((4 & dirtyFlags) != 0) {
            app.norvator.tv.norvator.common.BindingUtils.setDrawableTop(this.pointToQR, R.drawable.qr_icon);
            app.norvator.tv.norvator.common.BindingUtils.setDrawableTop(this.success, R.drawable.qr_ok);
            app.norvator.tv.norvator.common.BindingUtils.setDrawableTop(this.wrongQR, R.drawable.qr_false);
        }
        // The toolbar's pending bindings run on every pass, whichever of this binding's bits were
        // set.
        executeBindingsOn(this.toolbarContainer);
    }

    @NonNull
    public static QrcodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static QrcodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates qrcode_activity under the given parent and returns its binding;
        // attachToRoot decides whether the new view is added to root.
        return (QrcodeActivityBinding) DataBindingUtil.inflate(inflater, R.layout.qrcode_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static QrcodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static QrcodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting view directly, so the view is not
        // attached anywhere.
        return bind(inflater.inflate(R.layout.qrcode_activity, null, false), bindingComponent);
    }

    @NonNull
    public static QrcodeActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static QrcodeActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag marks it as this layout. A view from another layout, or with no tag,
        // is rejected with a RuntimeException that shows the tag it had.
        if ("layout/qrcode_activity_0".equals(view.getTag())) {
            return new QrcodeActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // The included toolbar layout sits under slot 1 and takes slot 6. The five views found
        // only by id take slots 7 to 11, which are the indexes the constructor casts from.
        IncludedLayouts includedLayouts = new IncludedLayouts(12);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"toolbar"}, new int[]{6}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview, 7);
        sViewsWithIds.put(R.id.graphicOverlay, 8);
        sViewsWithIds.put(R.id.listDevices, 9);
        sViewsWithIds.put(R.id.connecting, 10);
        sViewsWithIds.put(R.id.middle, 11);
    }
}
