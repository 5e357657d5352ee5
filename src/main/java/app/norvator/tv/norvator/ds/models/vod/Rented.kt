/*
 * Holds one rental: the title, its expiry time and the deal name.
 */
package app.norvator.tv.norvator.ds.models.vod

class Rented {
    var expiration: Long = 0
    lateinit var vod: Vod
    var dealName = ""
}
