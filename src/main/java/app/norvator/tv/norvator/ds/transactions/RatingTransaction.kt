/*
 * Declares the rating operations: reading the average or the user's own rating as an Observable,
 * and submitting a rating with a callback.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.models.listeners.Client

import io.reactivex.Observable

interface RatingTransaction {

    fun getRating(id: String, isSeries: Boolean): Observable<Double>

    fun getMyMovieRate(id: String, isSeries: Boolean): Observable<Double>

    fun rateMovieRequest(id: String, rating: Int, isSeries: Boolean, callback: Client<Int>)
}
