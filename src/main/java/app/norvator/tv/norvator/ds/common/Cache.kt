/*
 * Keeps one process-wide LRU store of up to 50 entries, keyed by string and holding any value, and
 * exposes it through static helpers. Callers store values with putObject and read them back either
 * directly or through RxJava wrappers that do the lookup at subscribe time. The clone helpers
 * return copies, so callers can change the results without altering the cached value.
 */
package app.norvator.tv.norvator.ds.common

import android.util.LruCache
import app.norvator.tv.norvator.ds.models.Cloneable
import app.norvator.tv.norvator.ds.models.channel.CloneableChannelsList
import io.reactivex.Observable
import io.reactivex.Single

/**
 * LruCache counts each entry as size one unless sizeOf is overridden, so 50 means 50 entries, and
 * adding a 51st drops the least recently used one.
 */
class Cache private constructor(val lru: LruCache<Any, Any> = LruCache<Any, Any>(50)) {

    private object Holder {
        val INSTANCE = Cache()
    }
    companion object {
        val instance by lazy { Holder.INSTANCE }

        @JvmStatic
        fun clear() {
            instance.clearLru()
        }
        @JvmStatic
        fun <T> putObject(key: String, obj: T) {
            instance.lru.put(key, obj)
        }

        @JvmStatic
        fun remove(key: String) {
            instance.lru.remove(key)
        }
        // An empty cached channel list counts as not cached.
        @JvmStatic
        fun hasInCache(key: String): Boolean {
            val obj = Cache().getObject(key)
            return obj != null && (obj !is CloneableChannelsList || !obj.channels.isEmpty())
        }
        @JvmStatic
        fun <T> getObjectFromCache(key: String): Observable<T> {
            // The lookup runs when the stream is subscribed; a missing key completes with no item
            // instead of erroring.
            return Observable.create { e ->
                val objects: T? = Cache().getObject(key) as T?
                if (objects != null) {
                    e.onNext(objects)
                }
                e.onComplete()
            }
        }
        @JvmStatic
        fun <T> getObjectFromCacheSynch(key: String): T {
            return instance.getObject(key) as T
        }

        @JvmStatic
        fun <T : Cloneable<T>> cloneObjectFromCache(key: String): Observable<T> {
            return Observable.create {
                // A missing key makes copy() throw, and Observable.create delivers that as
                // onError.
                val o = Cache().getObject(key) as T
                val objects: T = o.copy()
                it.onNext(objects)
                it.onComplete()
            }
        }
        @JvmStatic
        fun <T> cloneListFromCache(key: String): Observable<List<T>> {
            return Observable.create { e ->
                val list: MutableList<T> = ArrayList()
                // Only references are copied into the new list, so its elements are the cached
                // objects themselves; a missing key throws at list1!! and ends in onError.
                val list1 = Cache().getObject(key) as List<T>?
                list.addAll(list1!!)
                e.onNext(list)
                e.onComplete()
            }
        }

        @JvmStatic
        fun <T> cloneListFromCache2(key: String): Single<List<T>> {
            return Single.create { e ->
                val list: MutableList<T> = ArrayList()
                val list1 = Cache().getObject(key) as List<T>?
                list.addAll(list1!!)
                e.onSuccess(list)
            }
        }
    }
    private fun clearLru() {
        lru.evictAll()
    }

    /**
     * Reads the shared instance's store, so calling this on a throwaway Cache() still sees every
     * cached entry.
     */
    fun getObject(key: String?): Any? {
        return instance.lru[key]
    }


}
