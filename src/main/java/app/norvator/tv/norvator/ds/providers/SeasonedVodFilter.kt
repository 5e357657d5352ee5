/*
 * Predicate that passes only Vods whose seasonId is neither null nor empty, as TextUtils.isEmpty
 * judges it.
 */
package app.norvator.tv.norvator.ds.providers

import android.text.TextUtils
import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Predicate

object SeasonedVodFilter : Predicate<Vod> {

    override fun test(v: Vod): Boolean = !TextUtils.isEmpty(v.seasonId)
}
