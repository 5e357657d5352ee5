/*
 * Builds the fixed list of mobile data restriction choices and marks the one that matches the
 * value stored in shared preferences. getAllRestrictions reads the stored value once through
 * getActualMobileDataRestriction and compares it with each option's type.
 */
package app.norvator.tv.norvator.mobile_data_usage.model

import android.support.annotation.StringRes

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.providers.DPi

import kotlin.jvm.JvmStatic

object URestrictions {

    fun getActualMobileDataRestriction(dp: DPi): Int {
        return dp.sharedPrefs().mobileDataRestriction
    }

    @JvmStatic
    fun getAllRestrictions(dp: DPi): MutableList<RestrictionModel> {

        val list = mutableListOf<RestrictionModel>()

        val actual = getActualMobileDataRestriction(dp)

        // An entry is flagged actual only when its type equals the stored value exactly, so a
        // stored value other than 1000000, 1500000, 3000000 or 0 leaves every entry false.
        list.add(RestrictionModel(1000000, R.string.low_quality, R.string.low_quality_desc, 1000000 == actual))
        list.add(RestrictionModel(1500000, R.string.average_quality, R.string.average_quality_desc, 1500000 == actual))
        list.add(RestrictionModel(3000000, R.string.better_quality, R.string.better_quality_desc, 3000000 == actual))
        list.add(RestrictionModel(0, R.string.best_quality, R.string.best_quality_desc, 0 == actual))

        return list
    }

    data class RestrictionModel(val type: Int,
                                @StringRes val title: Int,
                                @StringRes val desc: Int,
                                var actual: Boolean)

}
