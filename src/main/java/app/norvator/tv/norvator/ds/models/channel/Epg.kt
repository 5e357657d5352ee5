/*
 * Mutable holder for the language, chanGen, di URL and channels that EpgDeserializer fills in.
 */
package app.norvator.tv.norvator.ds.models.channel

data class Epg(var lang: String = "", var chanGen: Long = 0, var diUrl: String = "", var channels: MutableList<Channel> = ArrayList())
