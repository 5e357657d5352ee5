/*
 * Serializable owner record whose fields default to empty strings and zero flags.
 */
package app.norvator.tv.norvator.ds.models.owner

import java.io.Serializable

data class Owner(
    var name: String = "",
    var id: String = "",
    var flags: Long = 0
) : Serializable
