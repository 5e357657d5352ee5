/*
 * Gson holder for a single msisdnToken string, which may be null.
 */
package app.norvator.tv.norvator.ds.models

import com.google.gson.annotations.SerializedName

class MsisdnToken {

    @SerializedName("msisdnToken")
    var msisdnToken: String? = ""
}
