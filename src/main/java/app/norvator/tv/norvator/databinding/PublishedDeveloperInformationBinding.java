/*
 * Fills the developer information screen. Four text views show strings from a flavor-constants
 * object, two environment views take their visibility from a nullable Boolean, and three views
 * forward clicks to a DeveloperInformationActivity handler. Each setter stores its value, ORs its
 * own dirty bit and requests a rebind. executeBindings takes and clears the bits under the lock
 * and updates only the views whose bits are set. Click listeners are reusable wrapper objects kept
 * in fields and re-pointed at the current handler whenever the handler bit is processed.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.settings.DeveloperInformationActivity;

public class PublishedDeveloperInformationBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button openSourceLicensesBtn;
    @NonNull
    public final TextView textDeveloper;
    @NonNull
    public final TextView textDeveloperContent;
    @NonNull
    public final TextView textEditor;
    @NonNull
    public final TextView textEditorContent;
    @NonNull
    public final TextView textElectronicAddress;
    @NonNull
    public final TextView textElectronicAddressContent;
    @NonNull
    public final TextView textEnvironment;
    @NonNull
    public final TextView textEnvironmentContent;
    @NonNull
    public final TextView textHSP;
    @NonNull
    public final TextView textHSPContent;
    @NonNull
    public final TextView textHeadOffice;
    @NonNull
    public final TextView textHeadOfficeContent;
    @NonNull
    public final TextView textPlayServicesMissing;
    @NonNull
    public final TextView textPowered;
    @NonNull
    public final TextView textPoweredContent;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private FlavorConstantsKt mFlavorConstants;
    @Nullable
    private DeveloperInformationActivity mHandler;
    /**
     * Listener wrappers are cached here. Each is created on the first pass with a non-null handler
     * and then reused, with only its target handler changing.
     */
    private OnClickListenerImpl2 mHandlerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnDeveloperClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mHandlerShowOpenSourceLicencesAndroidViewViewOnClickListener;
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Starts with all bits set. Bit 1 is flavor constants, bit 2 showEnv, bit 4 handler and bit 8
     * a full refresh. executeBindings tests masks 9, 10 and 12, and each pairs one variable bit
     * with the full-refresh bit.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Boolean mShowEnv;

    /**
     * Forwards a click to showOpenSourceLicences on the stored handler. setValue returns null for
     * a null handler, so the caller then installs no listener at all.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private DeveloperInformationActivity value;

        public OnClickListenerImpl setValue(DeveloperInformationActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Relies on setValue having been given a non-null handler before the listener was
         * installed.
         */
        public void onClick(View arg0) {
            this.value.showOpenSourceLicences(arg0);
        }
    }

    /**
     * Works like the wrapper above but forwards to onDeveloperClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private DeveloperInformationActivity value;

        public OnClickListenerImpl1 setValue(DeveloperInformationActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onDeveloperClick(arg0);
        }
    }

    /**
     * Works like the wrapper above but forwards to the handler's onClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private DeveloperInformationActivity value;

        public OnClickListenerImpl2 setValue(DeveloperInformationActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These views are never updated by executeBindings. mapBindings finds them by view id and
        // puts them in slots 10 to 17, after the root at 0 and the tagged views at 1 to 9.
        sparseIntArray.put(R.id.container, 10);
        sViewsWithIds.put(R.id.textEditor, 11);
        sViewsWithIds.put(R.id.textHeadOffice, 12);
        sViewsWithIds.put(R.id.textElectronicAddress, 13);
        sViewsWithIds.put(R.id.textHSP, 14);
        sViewsWithIds.put(R.id.textDeveloperContent, 15);
        sViewsWithIds.put(R.id.textPlayServicesMissing, 16);
        sViewsWithIds.put(R.id.textPowered, 17);
    }

    public PublishedDeveloperInformationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 18 slots cover the root at 0, the nine bound views at 1 to 9 and the eight id-only
        // views at 10 to 17.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[10];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Only views that executeBindings updates have their tag cleared here once they are
        // captured.
        this.mboundView0.setTag(null);
        this.openSourceLicensesBtn = (Button) bindings[6];
        this.openSourceLicensesBtn.setTag(null);
        this.textDeveloper = (TextView) bindings[5];
        this.textDeveloper.setTag(null);
        this.textDeveloperContent = (TextView) bindings[15];
        this.textEditor = (TextView) bindings[11];
        this.textEditorContent = (TextView) bindings[1];
        this.textEditorContent.setTag(null);
        this.textElectronicAddress = (TextView) bindings[13];
        this.textElectronicAddressContent = (TextView) bindings[3];
        this.textElectronicAddressContent.setTag(null);
        this.textEnvironment = (TextView) bindings[8];
        this.textEnvironment.setTag(null);
        this.textEnvironmentContent = (TextView) bindings[9];
        this.textEnvironmentContent.setTag(null);
        this.textHSP = (TextView) bindings[14];
        this.textHSPContent = (TextView) bindings[4];
        this.textHSPContent.setTag(null);
        this.textHeadOffice = (TextView) bindings[12];
        this.textHeadOfficeContent = (TextView) bindings[2];
        this.textHeadOfficeContent.setTag(null);
        this.textPlayServicesMissing = (TextView) bindings[16];
        this.textPowered = (TextView) bindings[17];
        this.textPoweredContent = (TextView) bindings[7];
        this.textPoweredContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 8 passes all three masks (9, 10 and 12), so every bound view is
            // refreshed on the next pass.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Ids 43, 163 and 46 match the ones the matching setters pass to notifyPropertyChanged. A
     * value of the wrong type fails in the cast, and an unknown id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (43 == variableId) {
            setFlavorConstants((FlavorConstantsKt) variable);
        } else if (163 == variableId) {
            setShowEnv((Boolean) variable);
        } else if (46 == variableId) {
            setHandler((DeveloperInformationActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted here, and the next pass then sets all four content texts to null.
     */
    public void setFlavorConstants(@Nullable FlavorConstantsKt FlavorConstants) {
        this.mFlavorConstants = FlavorConstants;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Nullable
    public FlavorConstantsKt getFlavorConstants() {
        return this.mFlavorConstants;
    }

    /**
     * Null is accepted here and becomes false when the next pass unboxes it.
     */
    public void setShowEnv(@Nullable Boolean ShowEnv) {
        this.mShowEnv = ShowEnv;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(163);
        super.requestRebind();
    }

    @Nullable
    public Boolean getShowEnv() {
        return this.mShowEnv;
    }

    /**
     * Passing null makes the next pass clear the three click listeners.
     */
    public void setHandler(@Nullable DeveloperInformationActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Nullable
    public DeveloperInformationActivity getHandler() {
        return this.mHandler;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        String aboutElectronicAddressContent;
        String aboutEditorContent;
        OnClickListenerImpl showOpenSourceLicencesListener = null;
        OnClickListenerImpl2 onClickListener = null;
        OnClickListenerImpl1 onDeveloperClickListener = null;
        String aboutHostingServiceProviderContent;
        String aboutHeadOfficeContent;
        boolean androidDatabindingViewDataBindingSafeUnboxShowEnv;
        synchronized (this) {
            // Copying and zeroing under the lock keeps any bit a setter sets during this pass for
            // the following one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        aboutElectronicAddressContent = null;
        OnClickListenerImpl1 onDeveloperClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 onClickAndroidViewViewOnClickListener = null;
        aboutEditorContent = null;
        FlavorConstantsKt flavorConstants = this.mFlavorConstants;
        Boolean showEnv = this.mShowEnv;
        aboutHostingServiceProviderContent = null;
        DeveloperInformationActivity handler = this.mHandler;
        aboutHeadOfficeContent = null;
        // The strings are fetched only when bit 1 or 8 is set and an object is present; otherwise
        // they stay null. For example, setFlavorConstants(null) sets bit 1, skips this block, and
        // the four setText calls below then receive null.
        if (!((9 & dirtyFlags) == 0 || flavorConstants == null)) {
            aboutElectronicAddressContent = flavorConstants.getAboutElectronicAddressContent();
            aboutEditorContent = flavorConstants.getAboutEditorContent();
            aboutHostingServiceProviderContent = flavorConstants.getAboutHostingServiceProviderContent();
            aboutHeadOfficeContent = flavorConstants.getAboutHeadOfficeContent();
        }
        if ((10 & dirtyFlags) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset showEnv counts as false.
            androidDatabindingViewDataBindingSafeUnboxShowEnv = DynamicUtil.safeUnbox(showEnv);
        } else {
            androidDatabindingViewDataBindingSafeUnboxShowEnv = false;
        }
        // With a null handler this block is skipped and all three listeners stay null. Otherwise
        // the cached wrappers are created once and re-targeted, so a pass makes no new listener
        // objects after the first.
        if (!((12 & dirtyFlags) == 0 || handler == null)) {
            OnClickListenerImpl showOpenSourceLicencesAndroidViewViewOnClickListener;
            if (this.mHandlerShowOpenSourceLicencesAndroidViewViewOnClickListener == null) {
                showOpenSourceLicencesAndroidViewViewOnClickListener = new OnClickListenerImpl();
                this.mHandlerShowOpenSourceLicencesAndroidViewViewOnClickListener = showOpenSourceLicencesAndroidViewViewOnClickListener;
            } else {
                showOpenSourceLicencesAndroidViewViewOnClickListener = this.mHandlerShowOpenSourceLicencesAndroidViewViewOnClickListener;
            }
            // Inside this block the handler is non-null, so setValue returns the wrapper itself.
            showOpenSourceLicencesListener = showOpenSourceLicencesAndroidViewViewOnClickListener.setValue(handler);
            if (this.mHandlerOnDeveloperClickAndroidViewViewOnClickListener == null) {
                onDeveloperClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                this.mHandlerOnDeveloperClickAndroidViewViewOnClickListener = onDeveloperClickAndroidViewViewOnClickListener;
            } else {
                onDeveloperClickAndroidViewViewOnClickListener = this.mHandlerOnDeveloperClickAndroidViewViewOnClickListener;
            }
            onDeveloperClickListener = onDeveloperClickAndroidViewViewOnClickListener.setValue(handler);
            if (this.mHandlerOnClickAndroidViewViewOnClickListener == null) {
                onClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                this.mHandlerOnClickAndroidViewViewOnClickListener = onClickAndroidViewViewOnClickListener;
            } else {
                onClickAndroidViewViewOnClickListener = this.mHandlerOnClickAndroidViewViewOnClickListener;
            }
            onClickListener = onClickAndroidViewViewOnClickListener.setValue(handler);
        }
        // Runs on any handler change, including to null, so setHandler(null) removes all three
        // listeners from their views.
        if ((12 & dirtyFlags) != 0) {
            this.openSourceLicensesBtn.setOnClickListener(showOpenSourceLicencesListener);
            this.textDeveloper.setOnClickListener(onDeveloperClickListener);
            this.textPoweredContent.setOnClickListener(onClickListener);
        }
        if ((9 & dirtyFlags) != 0) {
            // Only these four content views get text from the flavor object. The other text views
            // are not touched by any binding.
            TextViewBindingAdapter.setText(this.textEditorContent, aboutEditorContent);
            TextViewBindingAdapter.setText(this.textElectronicAddressContent, aboutElectronicAddressContent);
            TextViewBindingAdapter.setText(this.textHSPContent, aboutHostingServiceProviderContent);
            TextViewBindingAdapter.setText(this.textHeadOfficeContent, aboutHeadOfficeContent);
        }
        if ((10 & dirtyFlags) != 0) {
            // Both environment views share one visibility, so the label and its content appear or
            // disappear together.
            this.textEnvironment.setVisibility(BindingUtils.convertBooleanToVisibility(androidDatabindingViewDataBindingSafeUnboxShowEnv));
            this.textEnvironmentContent.setVisibility(BindingUtils.convertBooleanToVisibility(androidDatabindingViewDataBindingSafeUnboxShowEnv));
        }
    }

    @NonNull
    public static PublishedDeveloperInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PublishedDeveloperInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil maps the layout to this class and attaches the view to root when
        // attachToRoot is true.
        return (PublishedDeveloperInformationBinding) DataBindingUtil.inflate(inflater, R.layout.published_developer_information, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PublishedDeveloperInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PublishedDeveloperInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and checks the tag through bind.
        return bind(inflater.inflate(R.layout.published_developer_information, null, false), bindingComponent);
    }

    @NonNull
    public static PublishedDeveloperInformationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PublishedDeveloperInformationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag is not this layout's marker is rejected with an exception.
        if ("layout/published_developer_information_0".equals(view.getTag())) {
            return new PublishedDeveloperInformationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
