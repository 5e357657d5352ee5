package app.norvator.tv.norvator.ds.models.vod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flags representing movie type.
 */

@Retention(RetentionPolicy.SOURCE)
public @interface FlagsVod {
    /**
     * Bit flags combined with OR; for example, PREMIUM | ADULT = 3. NONE means no bit is set.
     */
    int NONE = 0;
    /** premium video */
    int PREMIUM = 1;

    /** adult video */
    int ADULT   = 2;
    int HAS_TRAILER   = 4;
}
