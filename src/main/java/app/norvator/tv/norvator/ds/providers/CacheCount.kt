/*
 * Consumer that writes each received Int into Cache under the key fixed at construction.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.common.Cache
import io.reactivex.functions.Consumer

class CacheCount(val key : String) : Consumer<Int> {
    override fun accept(t: Int) {

        Cache.putObject(key, t)
    }
}
