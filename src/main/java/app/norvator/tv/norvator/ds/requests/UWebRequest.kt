/*
 * Sets up Rx streams so their work subscribes on the IO scheduler and their results arrive on the
 * Android main thread. The Observable and Maybe addDefaultOptions overloads also absorb any error.
 * They print the stack trace and complete empty, so subscribers never get onError. The
 * WithoutErrorHandling overloads and the Single variant only set the schedulers and pass errors
 * through.
 */
package app.norvator.tv.norvator.ds.requests

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object UWebRequest {

    /**
     * Serves as the Observable fallback, so a failed stream becomes one that completes with no
     * items.
     */
    @JvmStatic
    fun <T> onError(throwable: Throwable): Observable<T> {
        throwable.printStackTrace()
        return Observable.empty()
    }

    @JvmStatic
    fun <T> addDefaultOptions(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { t: Throwable -> onError<T>(t) }
    }

    /**
     * Behaves like the Observable overload, with the empty fallback written inline as Maybe.empty.
     */
    @JvmStatic
    fun <T> addDefaultOptions(observable: Maybe<T>): Maybe<T> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { throwable: Throwable ->
                throwable.printStackTrace()
                Maybe.empty<T>()
            }
    }

    @JvmStatic
    fun <T> addDefaultOptionsWithoutErrorHandling(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> addDefaultOptionsWithoutErrorHandling(observable: Maybe<T>): Maybe<T> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only sets the schedulers, so errors reach the subscriber.
     */
    @JvmStatic
    fun <T> addDefaultSchedulers(observable: Single<T>): Single<T> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
