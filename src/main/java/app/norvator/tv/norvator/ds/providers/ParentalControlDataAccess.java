/*
 * Declares parental-control access: reading, disabling status and changing the PIN, plus
 * canPlayWithoutCheck and a grace-period check.
 */
package app.norvator.tv.norvator.ds.providers;

import android.support.annotation.Nullable;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public interface ParentalControlDataAccess {

    String PG_CHECK_STRATEGY_NONE = "none";

    Observable<String> getParentalPIN();

    Observable<Boolean> isParentalPinDisabled();

    Observable<Boolean> changeParentalPIN(@Nullable String oldPIN, String newPIN);

    Maybe<String> canPlayWithoutCheck();

    boolean isGracePeriodValid();
}
