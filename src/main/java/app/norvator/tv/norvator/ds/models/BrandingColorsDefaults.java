/*
 * Contract for filling unset values of a BrandingSettings, given a Context.
 */
package app.norvator.tv.norvator.ds.models;

import android.content.Context;

public interface BrandingColorsDefaults {

	void setDefaultsIfEmpty(BrandingSettings bs, Context context);
}
