/*
 * Reads and sets the PG level as Observables, with setting reporting success as a Boolean.
 */
package app.norvator.tv.norvator.ds.providers;

import io.reactivex.Observable;

public interface PGDataAccess {

    Observable<Integer> getPGLevel();

    Observable<Boolean> setPGLevel(int level);
}
