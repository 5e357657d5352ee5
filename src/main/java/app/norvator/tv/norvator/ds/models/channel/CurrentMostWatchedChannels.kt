/*
 * Pairs an expiry value with a channel list that is filled after construction.
 */
package app.norvator.tv.norvator.ds.models.channel

data class CurrentMostWatchedChannels(val expires: Long) {
    /**
     * Declared in the body, so equals, hashCode and toString ignore it.
     */
    var channels: MutableList<Channel> = ArrayList()
}
