/*
 * Gson model of a product with numeric offers and price, an upsellable flag and text fields; the
 * desc key maps to description.
 */
package app.norvator.tv.norvator.ds.models

import com.google.gson.annotations.SerializedName

class Product {

    @SerializedName("offers")
    var offers: Long = 0

    @SerializedName("price")
    var price: Long = 0

    @SerializedName("upsellable")
    var upsellable = false

    @SerializedName("name")
    var name = ""

    @SerializedName("id")
    var id = ""

    @SerializedName("desc")
    var description = ""
}
