/*
 * Lint-checked int codes for PG level states: NOT_SET is -1, DISABLED 0 and DEFAULT 1.
 */
package app.norvator.tv.norvator.ds.providers;

import android.support.annotation.IntDef;

@IntDef({
        PgConstantLevel.NOT_SET,
        PgConstantLevel.DEFAULT,
        PgConstantLevel.DISABLED
})
public @interface PgConstantLevel {

    int NOT_SET = -1;
    int DEFAULT = 1;
    int DISABLED = 0;
}
