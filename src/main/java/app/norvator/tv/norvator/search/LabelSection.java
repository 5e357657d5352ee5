/*
 * Section whose title is resolved from a string resource, keeping the resource id next to the
 * resolved text.
 */
package app.norvator.tv.norvator.search;

import android.content.Context;
import android.support.annotation.StringRes;

import app.norvator.tv.norvator.ds.models.Section;

public class LabelSection extends Section {

    public final int titleResource;

    public LabelSection(Context context, @StringRes int titleResource) {
        super(context.getString(titleResource));
        this.titleResource = titleResource;
    }
}
