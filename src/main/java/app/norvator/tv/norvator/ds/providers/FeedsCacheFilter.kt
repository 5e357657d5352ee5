/*
 * Copies a feed list without its null entries, stores the copy in Cache under the key given at
 * construction, and returns that copy.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.feed.Feed

import io.reactivex.functions.Function

import java.util.ArrayList

internal class FeedsCacheFilter(private val keyGetFeeds: String) : Function<List<Feed>, List<Feed>> {

    @Throws(Exception::class)
    override fun apply(feeds: List<Feed>): List<Feed> {
        val filteredFeedList = ArrayList<Feed>()
        for (feed in feeds) {
            // Elements can still be null at runtime when the list comes from Java code; for
            // example, [a, null, b] becomes [a, b].
            if (feed != null) filteredFeedList.add(feed)
        }
        Cache.putObject(keyGetFeeds, filteredFeedList)
        return filteredFeedList
    }
}
