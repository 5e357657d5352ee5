/*
 * Binds the about/settings screen layout to three inputs: a flavor-constants object, a
 * SettingsActivity handler and an ObservableBoolean. Setters record what changed as bits in
 * mDirtyFlags and ask for a rebind; executeBindings later reads and clears those bits and pushes
 * only the affected values into the views. The bits are 0x1 for canShowSelectStb, 0x2 for
 * flavorConstants, 0x4 for handler and 0x8 for a full refresh. Flavor flags drive the visibility
 * of pairTv and parentalControl, the observable drives the visibility of stbSelection, and the
 * handler supplies twelve cached click listeners. The static inflate and bind methods are the
 * entry points that build an instance from a layout or an existing view.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.settings.SettingsActivity;

/**
 * Holds typed references to the layout's views, with one field per view that has an id or a
 * binding, plus the three bound variables and their listener caches.
 */
public class AboutActivityBinding extends android.databinding.ViewDataBinding {

    /**
     * Left null in the static block, so mapBindings is told the layout has no included
     * sub-layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slots (13 to 18) in the
     * array returned by mapBindings, so those views can still be found by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView cellularDataUsage;
    @NonNull
    public final TextView connectedDevice;
    @NonNull
    public final TextView developerInformation;
    @NonNull
    public final LinearLayout head;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final TextView introductionPage;
    /**
     * Root view of the layout, taken from slot 0; kept private because callers reach it through
     * the binding's root.
     */
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    public final TextView pairTv;
    @NonNull
    public final TextView parentalControl;
    @NonNull
    public final TextView pickMix;
    @NonNull
    public final RelativeLayout sendStatistics;
    @NonNull
    public final Switch sendStatisticsSwitch;
    @NonNull
    public final TextView sendStatisticsText;
    @NonNull
    public final TextView showTips;
    @NonNull
    public final TextView stbSelection;
    @NonNull
    public final TextView textVersion;
    @NonNull
    public final TextView trustBadgePage;
    @NonNull
    public final TextView viewPrivacyPolicy;
    @NonNull
    public final TextView viewTermsConditions;
    // variables
    @Nullable
    private FlavorConstantsKt mFlavorConstants;
    @Nullable
    private SettingsActivity mHandler;
    @Nullable
    private ObservableBoolean mCanShowSelectStb;
    // listeners
    private OnClickListenerImpl mHandlerOnPickMixAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnChooseStbClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerOnDeveloperInformationClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerOnViewTermsAndConditionsAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerOnParentalControlClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandlerOnViewPrivacyClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mHandlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mHandlerOnIntroductionPageClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl8 mHandlerOnPairTvWithQRAndroidViewViewOnClickListener;
    private OnClickListenerImpl9 mHandlerOnShowTipsClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl10 mHandlerOnConnectedDevicePageClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl11 mHandlerOnTrustBadgeClickAndroidViewViewOnClickListener;

    /**
     * Resolves all 19 views in one pass, stores them in the public fields and schedules the first
     * full bind.
     */
    public AboutActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of locally observed fields, matching the single updateRegistration
        // slot 0 used for canShowSelectStb.
        super(bindingComponent, root, 1);
        // Returns an array of 19 views, indexed 0 to 18. Slots 0 to 12 are bound views found by
        // their layout tags, and slots 13 to 18 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.cellularDataUsage = (TextView) bindings[12];
        // Clears the tag that mapBindings used to locate this view, so the view's tag is free for
        // other uses. Views 13 to 18 were found by id and are left as they are.
        this.cellularDataUsage.setTag(null);
        this.connectedDevice = (TextView) bindings[4];
        this.connectedDevice.setTag(null);
        this.developerInformation = (TextView) bindings[9];
        this.developerInformation.setTag(null);
        this.head = (LinearLayout) bindings[13];
        this.imageView1 = (ImageView) bindings[14];
        this.introductionPage = (TextView) bindings[6];
        this.introductionPage.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.pairTv = (TextView) bindings[2];
        this.pairTv.setTag(null);
        this.parentalControl = (TextView) bindings[1];
        this.parentalControl.setTag(null);
        this.pickMix = (TextView) bindings[3];
        this.pickMix.setTag(null);
        this.sendStatistics = (RelativeLayout) bindings[16];
        this.sendStatisticsSwitch = (Switch) bindings[18];
        this.sendStatisticsText = (TextView) bindings[17];
        this.showTips = (TextView) bindings[8];
        this.showTips.setTag(null);
        this.stbSelection = (TextView) bindings[5];
        this.stbSelection.setTag(null);
        this.textVersion = (TextView) bindings[15];
        this.trustBadgePage = (TextView) bindings[7];
        this.trustBadgePage.setTag(null);
        this.viewPrivacyPolicy = (TextView) bindings[11];
        this.viewPrivacyPolicy.setTag(null);
        this.viewTermsConditions = (TextView) bindings[10];
        this.viewTermsConditions.setTag(null);
        // Attaches this binding to the root view, so a later lookup on that view can return the
        // same instance.
        setRootTag(root);
        // Sets the dirty flags to 0x8. That bit is part of all three masks in executeBindings, so
        // the first pass updates every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        // Called after the lock is released. The rebind runs later, so several setter calls made
        // in a row are merged into one pass.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (43 == variableId) {
            setFlavorConstants((FlavorConstantsKt) variable);
        }
        else if (46 == variableId) {
            setHandler((SettingsActivity) variable);
        }
        else if (9 == variableId) {
            setCanShowSelectStb((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the constants and marks bit 0x2. The next pass then re-reads both feature flags and
     * resets the visibility of pairTv and parentalControl.
     */
    public void setFlavorConstants(@Nullable FlavorConstantsKt FlavorConstants) {
        this.mFlavorConstants = FlavorConstants;
        synchronized (this) {
            // Done under the same lock that executeBindings uses to take and clear the flags, so
            // the bit cannot be lost between that read and that clear.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the value behind id 43 changed, using the same id
        // that setVariable matches.
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Nullable
    public FlavorConstantsKt getFlavorConstants() {
        return mFlavorConstants;
    }

    /**
     * Marks bit 0x4, which makes the next pass rebuild or clear all twelve click listeners.
     * Passing null removes every listener.
     */
    public void setHandler(@Nullable SettingsActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Nullable
    public SettingsActivity getHandler() {
        return mHandler;
    }

    /**
     * Swaps the observed object and marks bit 0x1 so that stbSelection's visibility is recomputed.
     */
    public void setCanShowSelectStb(@Nullable ObservableBoolean CanShowSelectStb) {
        // Stops listening to the previous observable and starts listening to the new one under
        // local id 0. After this, a call to set on it reaches onFieldChange.
        updateRegistration(0, CanShowSelectStb);
        this.mCanShowSelectStb = CanShowSelectStb;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public ObservableBoolean getCanShowSelectStb() {
        return mCanShowSelectStb;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCanShowSelectStb((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCanShowSelectStb(ObservableBoolean CanShowSelectStb, int fieldId) {
        // Marks the visibility bit only when fieldId is 0, which is the id an ObservableBoolean
        // reports for a change to its value. Returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared together under the lock. A setter that runs during
            // the pass sets bits in the fresh field, so its change is picked up by the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean flavorConstantsGetFEATUREPARENTALCONTROL = false;
        android.view.View.OnClickListener handlerOnPickMixAndroidViewViewOnClickListener = null;
        // The fields are read once into locals so that the whole pass works with one consistent
        // set of values.
        app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt flavorConstants = mFlavorConstants;
        boolean flavorConstantsGetQRPAIR = false;
        android.view.View.OnClickListener handlerOnChooseStbClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnDeveloperInformationClickAndroidViewViewOnClickListener = null;
        app.norvator.tv.norvator.settings.SettingsActivity handler = mHandler;
        android.view.View.OnClickListener handlerOnViewTermsAndConditionsAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnParentalControlClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnViewPrivacyClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener = null;
        ObservableBoolean canShowSelectStb = mCanShowSelectStb;
        android.view.View.OnClickListener handlerOnIntroductionPageClickAndroidViewViewOnClickListener = null;
        boolean canShowSelectStbGet = false;
        android.view.View.OnClickListener handlerOnPairTvWithQRAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnShowTipsClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnConnectedDevicePageClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnTrustBadgeClickAndroidViewViewOnClickListener = null;

        // 0xa is 0x2 or 0x8, so the flags are re-read when the constants change or on a full
        // refresh.
        if ((dirtyFlags & 0xaL) != 0) {



                // If the constants are null, both flags stay false, so pairTv and parentalControl
                // receive whatever visibility BindingUtils gives for false.
                if (flavorConstants != null) {
                    // read flavorConstants.FEATURE_PARENTAL_CONTROL
                    flavorConstantsGetFEATUREPARENTALCONTROL = flavorConstants.getFEATURE_PARENTAL_CONTROL();
                    // read flavorConstants.QR_PAIR
                    flavorConstantsGetQRPAIR = flavorConstants.getQR_PAIR();
                }
        }
        // 0xc is 0x4 or 0x8: listeners are rebuilt when the handler changes or on a full refresh.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null handler every local listener stays null, and the assignments below
                // clear the listeners from all twelve views.
                if (handler != null) {
                    // read handler::onPickMix
                    handlerOnPickMixAndroidViewViewOnClickListener = (((mHandlerOnPickMixAndroidViewViewOnClickListener == null) ? (mHandlerOnPickMixAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnPickMixAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onChooseStbClick
                    handlerOnChooseStbClickAndroidViewViewOnClickListener = (((mHandlerOnChooseStbClickAndroidViewViewOnClickListener == null) ? (mHandlerOnChooseStbClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnChooseStbClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onDeveloperInformationClick
                    handlerOnDeveloperInformationClickAndroidViewViewOnClickListener = (((mHandlerOnDeveloperInformationClickAndroidViewViewOnClickListener == null) ? (mHandlerOnDeveloperInformationClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerOnDeveloperInformationClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onViewTermsAndConditions
                    handlerOnViewTermsAndConditionsAndroidViewViewOnClickListener = (((mHandlerOnViewTermsAndConditionsAndroidViewViewOnClickListener == null) ? (mHandlerOnViewTermsAndConditionsAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerOnViewTermsAndConditionsAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onParentalControlClick
                    handlerOnParentalControlClickAndroidViewViewOnClickListener = (((mHandlerOnParentalControlClickAndroidViewViewOnClickListener == null) ? (mHandlerOnParentalControlClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerOnParentalControlClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onViewPrivacyClick
                    handlerOnViewPrivacyClickAndroidViewViewOnClickListener = (((mHandlerOnViewPrivacyClickAndroidViewViewOnClickListener == null) ? (mHandlerOnViewPrivacyClickAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandlerOnViewPrivacyClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onViewCellularDataUsageClick
                    handlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener = (((mHandlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener == null) ? (mHandlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mHandlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onIntroductionPageClick
                    handlerOnIntroductionPageClickAndroidViewViewOnClickListener = (((mHandlerOnIntroductionPageClickAndroidViewViewOnClickListener == null) ? (mHandlerOnIntroductionPageClickAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mHandlerOnIntroductionPageClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onPairTvWithQR
                    handlerOnPairTvWithQRAndroidViewViewOnClickListener = (((mHandlerOnPairTvWithQRAndroidViewViewOnClickListener == null) ? (mHandlerOnPairTvWithQRAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mHandlerOnPairTvWithQRAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onShowTipsClick
                    handlerOnShowTipsClickAndroidViewViewOnClickListener = (((mHandlerOnShowTipsClickAndroidViewViewOnClickListener == null) ? (mHandlerOnShowTipsClickAndroidViewViewOnClickListener = new OnClickListenerImpl9()) : mHandlerOnShowTipsClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onConnectedDevicePageClick
                    handlerOnConnectedDevicePageClickAndroidViewViewOnClickListener = (((mHandlerOnConnectedDevicePageClickAndroidViewViewOnClickListener == null) ? (mHandlerOnConnectedDevicePageClickAndroidViewViewOnClickListener = new OnClickListenerImpl10()) : mHandlerOnConnectedDevicePageClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onTrustBadgeClick
                    handlerOnTrustBadgeClickAndroidViewViewOnClickListener = (((mHandlerOnTrustBadgeClickAndroidViewViewOnClickListener == null) ? (mHandlerOnTrustBadgeClickAndroidViewViewOnClickListener = new OnClickListenerImpl11()) : mHandlerOnTrustBadgeClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // 0x9 is 0x1 or 0x8: the boolean is re-read when the observable is replaced or changes, or
        // on a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null observable reads as false, which hides or shows stbSelection the same way
                // an explicit false would.
                if (canShowSelectStb != null) {
                    // read canShowSelectStb.get()
                    canShowSelectStbGet = canShowSelectStb.get();
                }
        }
        // Uses the same mask as the read above, so the views receive values that were just
        // computed and not the default false.
        if ((dirtyFlags & 0xaL) != 0) {

                this.pairTv.setVisibility(BindingUtils.convertBooleanToVisibility(flavorConstantsGetQRPAIR));
                this.parentalControl.setVisibility(BindingUtils.convertBooleanToVisibility(flavorConstantsGetFEATUREPARENTALCONTROL));
        }
        // Each view gets the listener that forwards to its matching handler method; the listener
        // classes below note which view each one serves.
        if ((dirtyFlags & 0xcL) != 0) {

            this.cellularDataUsage.setOnClickListener(handlerOnViewCellularDataUsageClickAndroidViewViewOnClickListener);
            this.connectedDevice.setOnClickListener(handlerOnConnectedDevicePageClickAndroidViewViewOnClickListener);
            this.developerInformation.setOnClickListener(handlerOnDeveloperInformationClickAndroidViewViewOnClickListener);
            this.introductionPage.setOnClickListener(handlerOnIntroductionPageClickAndroidViewViewOnClickListener);
            this.pairTv.setOnClickListener(handlerOnPairTvWithQRAndroidViewViewOnClickListener);
            this.parentalControl.setOnClickListener(handlerOnParentalControlClickAndroidViewViewOnClickListener);
            this.pickMix.setOnClickListener(handlerOnPickMixAndroidViewViewOnClickListener);
            this.showTips.setOnClickListener(handlerOnShowTipsClickAndroidViewViewOnClickListener);
            this.stbSelection.setOnClickListener(handlerOnChooseStbClickAndroidViewViewOnClickListener);
            this.trustBadgePage.setOnClickListener(handlerOnTrustBadgeClickAndroidViewViewOnClickListener);
            this.viewPrivacyPolicy.setOnClickListener(handlerOnViewPrivacyClickAndroidViewViewOnClickListener);
            this.viewTermsConditions.setOnClickListener(handlerOnViewTermsAndConditionsAndroidViewViewOnClickListener);
        }
        // Visibility of stbSelection is the only output that depends on the observable, so this
        // group runs without touching the other views.
        if ((dirtyFlags & 0x9L) != 0) {

            this.stbSelection.setVisibility(BindingUtils.convertBooleanToVisibility(canShowSelectStbGet));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SettingsActivity value;
        /**
         * Returns null when the handler is null, so the caller stores and installs no listener.
         * Otherwise it returns itself, so a single cached instance can be retargeted on each
         * rebind.
         */
        public OnClickListenerImpl setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setValue having been given a non-null handler, because a listener is only
            // installed after that.
            this.value.onPickMix(arg0); 
        }
    }
    /**
     * Serves stbSelection.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl1 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onChooseStbClick(arg0); 
        }
    }
    /**
     * Serves developerInformation.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl2 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDeveloperInformationClick(arg0); 
        }
    }
    /**
     * Serves viewTermsConditions.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl3 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewTermsAndConditions(arg0); 
        }
    }
    /**
     * Serves parentalControl.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl4 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onParentalControlClick(arg0); 
        }
    }
    /**
     * Serves viewPrivacyPolicy.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl5 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewPrivacyClick(arg0); 
        }
    }
    /**
     * Serves cellularDataUsage.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl6 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewCellularDataUsageClick(arg0); 
        }
    }
    /**
     * Serves introductionPage.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl7 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onIntroductionPageClick(arg0); 
        }
    }
    /**
     * Serves pairTv.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl8 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPairTvWithQR(arg0); 
        }
    }
    /**
     * Serves showTips.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl9 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShowTipsClick(arg0); 
        }
    }
    /**
     * Serves connectedDevice.
     */
    public static class OnClickListenerImpl10 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl10 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onConnectedDevicePageClick(arg0); 
        }
    }
    /**
     * Serves trustBadgePage.
     */
    public static class OnClickListenerImpl11 implements android.view.View.OnClickListener{
        private SettingsActivity value;
        public OnClickListenerImpl11 setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTrustBadgeClick(arg0); 
        }
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the about_activity layout through DataBindingUtil, which attaches it to root
        // only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<AboutActivityBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.about_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and creates the views with no parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then runs the tag check in bind before
        // constructing the binding.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.about_activity, null, false), bindingComponent);
    }
    @NonNull
    public static AboutActivityBinding bind(@NonNull View view) {
        // Uses the default component and requires the view to be the root of an about_activity
        // layout.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag "layout/about_activity_0". Any other view,
        // including one whose tag is null, is rejected before mapBindings would read slots that do
        // not exist.
        if (!"layout/about_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutActivityBinding(bindingComponent, view);
    }

    static {
        // Fills the id-to-slot table once per class load, before any instance calls mapBindings.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head, 13);
        sViewsWithIds.put(R.id.imageView1, 14);
        sViewsWithIds.put(R.id.textVersion, 15);
        sViewsWithIds.put(R.id.send_statistics, 16);
        sViewsWithIds.put(R.id.send_statistics_text, 17);
        sViewsWithIds.put(R.id.send_statistics_switch, 18);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
