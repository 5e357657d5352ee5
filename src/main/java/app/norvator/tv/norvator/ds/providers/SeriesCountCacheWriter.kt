/*
 * Stores each emitted Int in Cache under the key fixed at construction, as a side-effect consumer.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.common.Cache

import io.reactivex.functions.Consumer

internal class SeriesCountCacheWriter(private val key: String) : Consumer<Int> {
    @Throws(Exception::class)
    override fun accept(integer: Int) {
        Cache.putObject(key, integer)
    }
}
