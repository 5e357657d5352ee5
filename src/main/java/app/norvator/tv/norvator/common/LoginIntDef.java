/*
 * Source-retained IntDef: lint limits annotated ints to DEMO_NONE, DEMO_ANONYMOUS or NOT_PAIRED,
 * and compiled code keeps plain ints.
 */
package app.norvator.tv.norvator.common;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LoginIntDef.DEMO_NONE, LoginIntDef.DEMO_ANONYMOUS, LoginIntDef.NOT_PAIRED})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginIntDef {
    int DEMO_ANONYMOUS = 1;
    int DEMO_NONE = 0;
    int NOT_PAIRED = 3;
}
