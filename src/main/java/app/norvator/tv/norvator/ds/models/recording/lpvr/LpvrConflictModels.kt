/*
 * Holds the Gson shapes for a recording conflict: a Conflict has an id and a list of resolutions,
 * each resolution lists usages, and each usage pairs a purpose string with JSON params. The
 * companion constants are purpose strings that a caller can compare a usage's purpose against.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class LpvrConflictModels {

    inner class Conflict {

        /**
         * Stays -1 when the JSON carries no id.
         */
        @SerializedName("id")
        var id = -1

        @SerializedName("resolutions")
        var conflictResolutions = emptyList<ConflictResolutions>()
    }

    inner class ConflictResolutions {

        @SerializedName("usages")
        var usages = emptyList<Usage>()
    }

    inner class Usage {

        @SerializedName("purpose")
        var purpose = ""

        /**
         * Left untyped as a JsonObject, so callers read its keys themselves.
         */
        @SerializedName("params")
        var params = JsonObject()
    }

    companion object {
        const val DVBS_TV = "DVBS_TV"
        const val DISEQC_AUTODETECTION = "DISEQC_AUTODETECTION"
        const val FST_SCAN = "FST_SCAN"
        const val FST_VERSION_SCAN = "FST_VERSION_SCAN"
        const val OTA_FW_CHECK = "OTA_FW_CHECK"
        const val OTA_FW_UPGRADE = "OTA_FW_UPGRADE"
        const val OTA_PORTAL_CHECK = "OTA_PORTAL_CHECK"
        const val OTA_PORTAL_UPGRADE = "OTA_PORTAL_UPGRADE"
        const val TUNING = "TUNING"
        const val RECORDING = "RECORDING"
        const val RECURRING_RECORDING = "RECURRING_RECORDING"
    }
}
