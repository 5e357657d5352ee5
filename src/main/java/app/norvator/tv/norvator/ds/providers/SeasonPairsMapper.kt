/*
 * Turns a list of string lists into pairs of their first two elements and emits the result as a
 * single-item Observable, for use in flatMap.
 */
package app.norvator.tv.norvator.ds.providers

import android.support.v4.util.Pair

import io.reactivex.Observable
import io.reactivex.functions.Function

object SeasonPairsMapper : Function<List<List<String>>, Observable<ArrayList<Pair<String, String>>>> {
    @Throws(Exception::class)
    override fun apply(t: List<List<String>>): Observable<ArrayList<Pair<String, String>>> {
        val listOfPairs = ArrayList<Pair<String, String>>()
        for (mutableList in t) {
            // An inner list with fewer than two elements throws IndexOutOfBoundsException, and
            // extra elements are ignored; for example, ["1","A","x"] gives Pair("1","A").
            listOfPairs.add(Pair(mutableList[0], mutableList[1]))
        }
        return Observable.just(listOfPairs)
    }
}
