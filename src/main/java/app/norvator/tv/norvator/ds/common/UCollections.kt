/*
 * Offers Java-friendly helpers for filtering, mapping, searching and chunking collections through
 * small Filter and Mapper callbacks.
 */
package app.norvator.tv.norvator.ds.common

object UCollections {
    @FunctionalInterface
    interface Filter<T> {
        fun match(obj: T): Boolean
    }

    fun interface Mapper<T, U> {
        fun map(obj: T): U
    }

    @JvmField
    val FILTER_NON_NULL: Filter<Any?> = object : Filter<Any?> {
        override fun match(obj: Any?): Boolean = obj != null
    }
    /**
     * Removes non-matching elements in place through the iterator and returns the same collection,
     * so the caller's collection is changed.
     */
    @JvmStatic
    fun <T, U : T, V : MutableCollection<U>> filter(collection: V, filter: Filter<in T>): V {
        val iterator = collection.iterator()
        while (iterator.hasNext()) {
            val unit = iterator.next()
            if (!filter.match(unit)) {
                iterator.remove()
            }
        }
        return collection
    }

    @JvmStatic
    fun <T, U, V : Collection<T>> map(collection: V, mapper: Mapper<in T, out U>): List<U> {
        // The list is presized to the input, since exactly one result is added for each element.
        val results: MutableList<U> = ArrayList(collection.size)
        for (t in collection) {
            results.add(mapper.map(t))
        }
        return results
    }

    @JvmStatic
    fun <T> find(collection: Collection<T>, filter: Filter<in T>): T? {
        for (t in collection) {
            // Null elements are skipped before the filter runs, so these filters never see null,
            // unlike in findIndex.
            if (t != null && filter.match(t)) return t
        }
        return null
    }

    @JvmStatic
    fun <T> findAll(collection: Collection<T>, filter: Filter<in T>): List<T> {
        val matchedList: MutableList<T> = ArrayList()
        for (t in collection) {
            if (t != null && filter.match(t)) {
                matchedList.add(t)
            }
        }
        return matchedList
    }

    @JvmStatic
    fun <T> split(list: List<T>, maximumSize: Int): List<List<T>> {
        val splittedList: MutableList<List<T>> = ArrayList()
        val listSize = list.size
        // Returns the input itself as the only chunk when it fits, so an empty list yields one
        // empty chunk.
        if (listSize <= maximumSize) {
            splittedList.add(list)
        } else {
            var i = 0
            while (i < listSize) {
                var subListMax = i + maximumSize
                if (subListMax > listSize) {
                    subListMax = listSize
                }
                // subList gives views backed by list, so later changes to list show through; for
                // example, size 5 with maximum 2 gives [0,2), [2,4) and [4,5), the last one
                // clipped by subListMax.
                splittedList.add(list.subList(i, subListMax))
                i += maximumSize
            }
        }
        return splittedList
    }

    @JvmStatic
    fun <T> findIndex(list: List<T>, filter: Filter<in T>): Int {
        val iterator = list.iterator()
        var index = 0
        while (iterator.hasNext()) {
            if (filter.match(iterator.next())) {
                return index
            }
            index++
        }
        // -1 means that no element matched.
        return -1
    }
}
