package app.norvator.tv.norvator.ds.models.program;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flags representing program abilities.
 */

@Retention(RetentionPolicy.SOURCE)
public @interface FlagsProgram {
    /** recordable program */
    int IS_RECORDABLE = 64;

    /** replay enabled program */
    int IS_REPLAY = 16;

    /** restart enabled program */
    int IS_RESTART = 32;
}
