/*
 * Gson-mapped user record; communityName and brandName are declared outside the constructor and
 * default to empty strings.
 */
package app.norvator.tv.norvator.ds.models

import com.google.gson.annotations.SerializedName

data class UserInfo (

        @SerializedName("name")
        val name: String

) {
        @SerializedName("communityname")
        val communityName: String = ""

        @SerializedName("brandname")
        val brandName: String = ""
}
