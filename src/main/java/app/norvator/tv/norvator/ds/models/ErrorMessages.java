/*
 * Source-retained StringDef listing the seven error strings accepted wherever this annotation is
 * applied. Lint checks arguments against these constants, while at runtime they remain plain
 * Strings that must match these texts exactly, including the spaces in the expired value.
 */
package app.norvator.tv.norvator.ds.models;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ErrorMessages.badCode, ErrorMessages.expired, ErrorMessages.tooMany, ErrorMessages.badToken,
        ErrorMessages.badUser, ErrorMessages.invalidGrant, ErrorMessages.upgradeParent})
public @interface ErrorMessages {

    String badCode = "badcode";

    String expired = "expired implicit token timestamp";

    String tooMany = "toomany";

    String badToken = "badtoken";

    String badUser = "baduser";

    String invalidGrant = "invalid_grant";

    String upgradeParent = "upgradeparent";
}
