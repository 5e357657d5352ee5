/*
 * Builds a content search request and returns an Observable of SearchResult. startSourceSearch
 * fills one shared Params with defaults from dp, version 4, the result cap and the expression,
 * then picks a path. A non-negative sourceOrdinal selects one source-specific parameter set, while
 * a negative one combines every enabled feature into a single request. Codes 2, 5, 6 and 7, and
 * the negative case with two empty owner lists, first load the VOD owners from dp and flatMap into
 * the search. Every path ends in proceedWithSearch, which passes params.get() to the REST search
 * call.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.channel.CSChannel
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.OwnersType
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.search.SearchResult
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable

object SearchTransaction {

    /**
     * Sent as the MaxResults parameter, converted to a string.
     */
    private var MAX_RESULTS_LENGTH = 100

    @JvmStatic
    fun startSourceSearch(
            expression: String, sourceOrdinal: Int, catchupOwners: List<Owner>?,
            vodOwners: List<Owner>?,
            dp: DPi
    ): Observable<SearchResult> {
        val params: Params = Params().addDefault(dp).addParam("v", 4).addParam("MaxResults", "" + MAX_RESULTS_LENGTH).addParam("Expression", expression)
        var observable: Observable<SearchResult>? = null
        // Any negative value, not just -1, selects the combined all-features search.
        if (sourceOrdinal > -1) {
            when (sourceOrdinal) {
                // These codes need the owner list before their parameters can be built. Code 7
                // matches no filter branch in getParamsBySource, so it gets csv, css and b with no
                // owner ids.
                2, 5, 6, 7 -> observable = dp.vod().owners.flatMap({ owners -> proceedWithSearch(getParamsBySource(sourceOrdinal, params, owners), dp) }).compose({ observer -> UWebRequest.addDefaultOptions(observer) })
                else -> observable = proceedWithSearch(getParamsBySource(sourceOrdinal, params), dp).compose({ observer -> UWebRequest.addDefaultOptions(observer) })
            }
        } else {
            // The owner lists are fetched only when both are non-null and empty. If either is
            // null, the else branch passes it on unchanged.
            if (vodOwners != null && catchupOwners != null && vodOwners.isEmpty() && catchupOwners.isEmpty()) {
                observable = dp.vod().owners.flatMap({ opt ->
                    val owners = UOwner.splitOwners(opt)
                    // Index 0 of the split is used as the catchup owners and index 1 as the VOD
                    // owners.
                    proceedWithSearch(getParams(params, owners[0], owners[1], dp), dp)
                }).compose({ observer -> UWebRequest.addDefaultOptions(observer) })
            } else {
                observable = proceedWithSearch(getParams(params, catchupOwners, vodOwners, dp), dp).compose({ observer -> UWebRequest.addDefaultOptions(observer) })
            }
        }
        // Every branch above assigns observable, so the non-null assertion holds.
        return observable!!
    }

    private fun proceedWithSearch(params: Params, dp: DPi): Observable<SearchResult> {
        return dp.webRequest().getRestApi(true)!!.search(params.get()).compose({ observer -> UWebRequest.addDefaultOptions(observer) })
    }

    /**
     * The values returned by the chained addParam calls are discarded and params itself is
     * returned. A code with no branch here, such as 4, leaves only the defaults set in
     * startSourceSearch.
     */
    private fun getParamsBySource(source: Int, params: Params): Params {
        when (source) {
            0 -> params.addParam("b", "EPG").addParam("cse", "42779")
            1 -> params.addParam("b", "CL").addParam("csc", "" + CSChannel.CS.toString())
            3 -> params.addParam("b", "NPVR").addParam("cse", "42779")
            8 -> params.addParam("b", "VL,VS").addParam("vo", SpecificOwners.ANTENA.ownerName).addParam("csv", "37199218779").addParam("css", "1335")
            9 -> params.addParam("b", "VL,VS").addParam("vo", SpecificOwners.VOYO.ownerName).addParam("csv", "37199218779").addParam("css", "1335")
            10 -> params.addParam("b", "VL,VS").addParam("vo", SpecificOwners.KOOLNET.ownerName).addParam("csv", "37199218779").addParam("css", "1335")
            11 -> params.addParam("b", "RTV").addParam("cse", "42779")
        }
        return params
    }

    /**
     * Each owner is kept only if UOwner.isOwnerCorrect accepts it for the type tied to the code:
     * catchup for 2, TVOD for 5 and SVOD for 6.
     */
    private fun getParamsBySource(source: Int, params: Params, owners: List<Owner>): Params {
        val helperVOD = ArrayList<Owner>()
        val helperCatchup = ArrayList<Owner>()
        for (o in owners) {
            when (source) {
                2 -> if (UOwner.isOwnerCorrect(o, OwnersType.CATCHUP)) {
                    helperCatchup.add(o)
                }
                5 -> if (UOwner.isOwnerCorrect(o, OwnersType.TVOD)) {
                    helperVOD.add(o)
                }
                6 -> if (UOwner.isOwnerCorrect(o, OwnersType.SVOD)) {
                    helperVOD.add(o)
                }
            }
        }
        params.addParam("csv", "41498380507").addParam("css", "1335")
        // An id list is added only when the filter matched at least one owner.
        if (!helperVOD.isEmpty()) {
            params.addParam("vo", UOwner.getIds(helperVOD))
        }
        if (!helperCatchup.isEmpty()) {
            params.addParam("co", UOwner.getIds(helperCatchup))
        }
        params.addParam("b", "VL,VS")
        return params
    }

    private fun getParams(params: Params, catchupOwners: List<Owner>?, vodOwners: List<Owner>?, dp: DPi): Params {
        // For example, with TV guide and TVOD on, PVR on with LPVR off, and catchup and replay
        // off, paramB builds to EPG,CL,VL,VS,NPVR, and its trailing comma is removed at the end.
        var paramB = ""
        if (dp.flavorConstants().FEATURE_TV_GUIDE) {
            params.addParam("cse", "42779").addParam("csc", "" + CSChannel.CS.toString())
            paramB += "EPG,CL,"
        }

        //show categories contains tvod or/and svod or/and catchup
        if (dp.flavorConstants().FEATURE_TVOD || dp.flavorConstants().FEATURE_SVOD || dp.flavorConstants().FEATURE_CATCHUP) {
            params.addParam("csv", "41498380507")

            paramB += "VL,"
        }
        //show VS only if tvod or/and svod is present
        if (dp.flavorConstants().FEATURE_TVOD || dp.flavorConstants().FEATURE_SVOD) {
            // css is added only together with VS, not for catchup alone.
            params.addParam("vo", UOwner.getIds(vodOwners)).addParam("css", "1335")
            paramB += "VS,"
        }

        if (dp.flavorConstants().FEATURE_CATCHUP) {
            params.addParam("co", UOwner.getIds(catchupOwners))
        }

        if (dp.flavorConstants().FEATURE_PVR) {
            // NPVR is searched only when the server reports LPVR as disabled.
            if (!dp.serverParams().isLpvrEnabled) {
                paramB += "NPVR,"
            }
        }
        if (dp.flavorConstants().FEATURE_REPLAY) {
            paramB += "RTV"
        }
        // Every segment except RTV ends with a comma, so the last one must be trimmed.
        if (paramB.endsWith(",")) {
            paramB = paramB.substring(0, paramB.length - 1)
        }
        params.addParam("b", paramB)
        return params
    }
}
