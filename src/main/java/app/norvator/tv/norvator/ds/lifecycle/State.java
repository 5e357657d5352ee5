/*
 * Source-retained IntDef of the six lifecycle stages, numbered 0 to 5 in callback order, which
 * constrains the argument of registerOnState.
 */
package app.norvator.tv.norvator.ds.lifecycle;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({State.CREATE, State.START, State.RESUME, State.PAUSE, State.STOP, State.DESTROY})
public @interface State {
    int CREATE = 0;
    int START = 1;
    int RESUME = 2;
    int PAUSE = 3;
    int STOP = 4;
    int DESTROY = 5;
}
