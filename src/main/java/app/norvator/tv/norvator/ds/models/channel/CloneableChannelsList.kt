/*
 * Holds a mutable list of channels and makes deep copies of it, duplicating each Channel through
 * its own copy method.
 */
package app.norvator.tv.norvator.ds.models.channel

import app.norvator.tv.norvator.ds.models.Cloneable

class CloneableChannelsList(var channels: MutableList<Channel> = ArrayList()) : Cloneable<CloneableChannelsList>{

    override fun copy() : CloneableChannelsList {
        val channels = CloneableChannelsList()
        channels.channels = this.channels.mapTo(ArrayList()) { it.copy() }
        return channels
    }

    override fun copyValues(original: CloneableChannelsList) {
        // Clearing first leaves the target holding exactly the original's channels as fresh
        // copies, instead of appending them to the old ones.
        channels.clear()
        original.channels.forEach {
            channels.add(it.copy())
        }
    }
}
