/*
 * Turns Activity lifecycle callbacks into shared RxJava streams, one per stage. Each
 * Observable.create lambda stores its emitter only when the stream gets its first subscriber,
 * through publish().autoConnect(). The onX methods push the Activity into the matching emitter.
 * onDestroy also completes and clears every emitter. Callers either subscribe to a stage through
 * registerOnState or cut their own streams short with bindToActivity.
 */
package app.norvator.tv.norvator.ds.lifecycle

import android.app.Activity
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class LifecycleObservableActivityImp {

    /**
     * Stays null until someone subscribes to the matching stream, so lifecycle calls made before
     * any subscription are silently dropped.
     */
    private var onCreateEmitter: ObservableEmitter<Activity>? = null
    private var onStartEmitter: ObservableEmitter<Activity>? = null
    private var onResumeEmitter: ObservableEmitter<Activity>? = null
    private var onPauseEmitter: ObservableEmitter<Activity>? = null
    private var onStopEmitter: ObservableEmitter<Activity>? = null
    private var onDestroyEmitter: ObservableEmitter<Activity>? = null

    private val onCreateO: Observable<Activity> = Observable.create { onCreateEmitter = it }
    /**
     * Shares one upstream subscription among all subscribers, so the create lambda runs once and
     * the emitter field is set only once.
     */
    private val onCreate = onCreateO.publish().autoConnect()
    private val onStartO: Observable<Activity> = Observable.create { onStartEmitter = it }
    private val onStart: Observable<Activity> = onStartO.publish().autoConnect()
    private val onResumeO: Observable<Activity> = Observable.create { onResumeEmitter = it }
    private val onResume: Observable<Activity> = onResumeO.publish().autoConnect()
    private val onPauseO: Observable<Activity> = Observable.create { onPauseEmitter = it }
    private val onPause: Observable<Activity> = onPauseO.publish().autoConnect()
    private val onStopO: Observable<Activity> = Observable.create { onStopEmitter = it }
    private val onStop: Observable<Activity> = onStopO.publish().autoConnect()
    private val onDestroyO: Observable<Activity> = Observable.create { onDestroyEmitter = it }
    private val onDestroy: Observable<Activity> = onDestroyO.publish().autoConnect()

    /**
     * Ends the given stream at the first onDestroy emission.
     */
    fun <T> bindToActivity(observable: Observable<T>): Observable<T> = observable.takeUntil(onDestroy)

    fun <T> bindToActivity(observable: Maybe<T>): Maybe<T> = observable.takeUntil(onMaybeDestroy)

    /**
     * toList emits only when onDestroy completes, which completeAll triggers, and the result is
     * then mapped to a single true.
     */
    var onMaybeDestroy: Maybe<Boolean> = onDestroy.toList().map { _ -> true }.toMaybe()

    fun onCreate(activity: Activity) {
        onCreateEmitter?.onNext(activity)
    }

    fun onStart(activity: Activity) {
        onStartEmitter?.onNext(activity)
    }

    fun onResume(activity: Activity) {
        onResumeEmitter?.onNext(activity)
    }

    fun onPause(activity: Activity) {
        onPauseEmitter?.onNext(activity)
    }

    fun onStop(activity: Activity) {
        onStopEmitter?.onNext(activity)
    }

    fun onDestroy(activity: Activity) {
        onDestroyEmitter?.onNext(activity)
          // Runs after the destroy event so that subscribers see the Activity before the streams
          // complete. Later calls to any onX method do nothing, because the emitters are now null.
          completeAll()
    }

    private fun completeAll() {
        onCreateEmitter.complete()
        onCreateEmitter = null
        onStartEmitter.complete()
        onStartEmitter = null
        onResumeEmitter.complete()
        onResumeEmitter = null
        onPauseEmitter.complete()
        onPauseEmitter = null
        onStopEmitter.complete()
        onStopEmitter = null
        onDestroyEmitter.complete()
        onDestroyEmitter = null
    }

    /**
     * Skips emitters that are null or already disposed.
     */
    private fun ObservableEmitter<*>?.complete() = this?.let { if (!isDisposed) onComplete() }

    // States: 0 create, 1 start, 2 resume, 3 pause, 4 stop, 5 destroy
    fun registerOnState(state: Int): Observable<out Activity> = when(state) {
        0 -> onCreate
        1 -> onStart
        2 -> onResume
        3 -> onPause
        4 -> onStop
        5 -> onDestroy
        else -> Observable.empty()
    }

}
