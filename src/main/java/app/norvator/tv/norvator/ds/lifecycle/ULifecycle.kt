/*
 * Null-safe checks for whether an Activity or Context is gone, plus a helper that ends a stream
 * once its Context is dead.
 */
package app.norvator.tv.norvator.ds.lifecycle

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Predicate

object ULifecycle {
    @JvmStatic
    fun isActivityDead(activity: Activity?) = activity == null || activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun contextIsDead(context: Context?) = if (context is Activity) isActivityDead(context) else context == null

    @JvmStatic
    fun <T> bindToContext(observable: Observable<T>, context: Context): Observable<T> =
            observable.takeUntil(Predicate { _ -> contextIsDead(context) })
}
