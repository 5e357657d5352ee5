/*
 * Pairs a presenter that handles the share action with a view that sets its toolbar title, starts
 * similar-content searches and shares a program or VOD item.
 */
package app.norvator.tv.norvator.details2.presenters

import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodQuery

interface MoreInformationContract {

    interface Presenter {
        fun onShareClick()
    }

    interface View {
        fun setupToolbar(title: String)
        fun searchSimilarContent(vodQuery: VodQuery)
        fun shareProgram(program: Program)

        fun shareVod(vod: Vod)
    }

    companion object {
        val MORE_INFORMATION_EXTRA = "MoreInformationExtra"
        val BRANDING_EXTRA = "BrandingExtra"
    }

}
