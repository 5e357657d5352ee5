// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the cast entry point; a test can make one stand-in device available (testOnlyMakeDeviceAvailable).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide cast context, made with the options of the provider the app's manifest names.
 * No device until a test makes one available; then the state listeners hear NOT_CONNECTED, and
 * CONNECTED / NOT_CONNECTED as a session starts and ends.
 */
public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final Context appContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager(this);
    private CastDevice device;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();

    private CastContext(Context appContext, CastOptions castOptions) {
        this.appContext = appContext;
        this.castOptions = castOptions;
    }

    /** Loads the options provider named in the manifest's meta-data; without one it fails as the framework does. */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            Context app = context.getApplicationContext();
            String providerName;
            try {
                Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                providerName = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                if (providerName == null) {
                    throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
                }
                OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
                sharedInstance = new CastContext(app, provider.getCastOptions(app));
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Failed to initialize CastContext.", e);
            }
        }
        return sharedInstance;
    }

    /** Test hook: one cast device (a stand-in receiver in this process) becomes available. */
    public static CastDevice testOnlyMakeDeviceAvailable(Context context, String name) {
        CastContext c = getSharedInstance(context);
        c.device = new CastDevice(name);
        c.setCastState(CastState.NOT_CONNECTED);
        return c.device;
    }

    /** Test hook: back to no devices. */
    public static synchronized void testOnlyReset() {
        sharedInstance = null;
    }

    CastDevice availableDevice() {
        return device;
    }

    Context appContext() {
        return appContext;
    }

    CastOptions castOptions() {
        return castOptions;
    }

    void setCastState(int state) {
        for (CastStateListener l : new ArrayList<>(castStateListeners)) l.onCastStateChanged(state);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener == null) {
            throw new NullPointerException("CastStateListener can't be null");
        }
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }
}
