/*
 * Serializable holder for one feed, filled field by field by FeedDeserializer from a JSON array.
 */
package app.norvator.tv.norvator.ds.models.feed

import java.io.Serializable

class Feed : Serializable {
    var id: String = ""
    var name: String = ""
    var flag: Int = 0
    var ownersInThisFeed: String = ""
    var ownerTypes: MutableList<String> = ArrayList()
}
