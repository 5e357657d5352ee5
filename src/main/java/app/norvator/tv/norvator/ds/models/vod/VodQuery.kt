/*
 * Holds a VOD search: a query string, the field it targets and catchup and landscape-poster flags;
 * only isLandPosters can change.
 */
package app.norvator.tv.norvator.ds.models.vod

import java.io.Serializable

data class VodQuery @JvmOverloads constructor(
    val query: String,
    val field: Field,
    val isCatchup: Boolean,
    var isLandPosters: Boolean = false
) : Serializable {

    /**
     * Two-argument form always builds a non-catchup query with isLandPosters false.
     */
    constructor(query: String, field: Field) : this(query, field, isCatchup = false)

    enum class Field(val type: String) {
        ACTOR("actor"),
        DIRECTOR("director"),
        GENRE("genre")
    }
}
