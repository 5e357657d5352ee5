// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the app's options provider, named in the manifest's meta-data.
package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Implemented by the app and named in its manifest under {@link CastContext#OPTIONS_PROVIDER_CLASS_NAME_KEY};
 * CastContext loads it once and asks it for the options.
 */
public interface OptionsProvider {

    CastOptions getCastOptions(Context context);
}
