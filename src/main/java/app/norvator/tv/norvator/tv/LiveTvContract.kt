/*
 * Defines the live TV view–presenter pair. The view exposes its RecyclerView and change
 * notifications, and the presenter filters channels and reacts to favourite and offer changes.
 */
package app.norvator.tv.norvator.tv

import android.support.v7.widget.RecyclerView

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.tvguide.Filter

import io.reactivex.Observable

interface LiveTvContract {

    interface View {

        fun getRecycler() : RecyclerView

        fun getPresenter(): Presenter

        fun notifyDataSetChanged()

        fun notifyItemChanged(position: Int)

        fun setOptionalHeaderData (channelName:String)
    }

    interface Presenter {

        fun filterModel(filters: List<Filter>?)

        fun onFavoritesChanged(favorites:List<String>)

        fun getNewProgramForChannel(locId: String)

        fun getCurrentChannelList(): List<Channel>

        /**
         * LiveTvActivity waits for this to emit before it builds the filters.
         */
        fun initDownloads() : Observable<Unit>

        fun onOfferChange()
    }
}
