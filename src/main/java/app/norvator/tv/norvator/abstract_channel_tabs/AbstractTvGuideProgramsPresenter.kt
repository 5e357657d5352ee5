/*
 * Base presenter that holds the program list shown for one channel. filterProgramsByDay loads one
 * day of programs for the current channel and lets the subclass trim them by end time. It then
 * stores them in programsList and tells the view to stop loading, show empty text if needed,
 * redraw and scroll. Subclasses decide how programs are trimmed, which position counts as current
 * and how the initial data is downloaded.
 */
package app.norvator.tv.norvator.abstract_channel_tabs

import app.norvator.tv.norvator.ds.common.FavoriteManager
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.providers.DPi

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Abstract presenter for the programs of the selected channel.
 */
abstract class AbstractTvGuideProgramsPresenter(
        dp: DPi,
        protected val view: ProgramsContract.View,
        protected var mChannel: Channel,
        onViewDetach: Single<Boolean>) : LifecyclePresenter(dp, onViewDetach), ProgramsContract.Presenter {

    /**
     * List of loaded programs.
     */
    protected val programsList: MutableList<Program> = ArrayList()

    /**
     * A value of -1 means no scroll position was saved. Any other value overrides the
     * current-program position when a day is loaded.
     */
    private var lastScroll = -1

    /**
     * Subscription for the latest day load, kept so that a new day request can cancel the previous
     * one.
     */
    private var filtering: Disposable? = null

    override fun changeChannel(channel: Channel) {
        mChannel = channel
    }

    override fun setLastScroll(lastScroll: Int) {
        this.lastScroll = lastScroll
    }

    override fun updateFavChannel(isFav: Boolean): Observable<List<String>> {
        return FavoriteManager.updateFavChannel(dp, isFav, mChannel).compose { this.bindToLifecycle(it) }
    }

    /**
     * Filter the programs of the selected channel by day.
     *
     * @param selectedDate time in millis by which the programs are filtered.
     */
    override fun filterProgramsByDay(selectedDate: Long) {
        // Disposing first stops an earlier, slower request from overwriting programsList after a
        // newer day was chosen.
        filtering?.dispose()
        // The window spans one day from selectedDate; for selectedDate = 1_000_000 it ends at
        // 87_400_000. Only mChannel is requested, so the first entry of the result holds its
        // programs.
        filtering = dp.epg().getProgramsForChannels(listOf(mChannel), selectedDate, selectedDate + TimeUnit.DAYS.toMillis(1))
                .map { channels -> channels[0].programs }
                .compose { this.bindToLifecycle(it) }
                .subscribe { programs ->
                    programsList.clear()
                    programsList.addAll(filterProgramsByEndTime(programs))
                    val now = System.currentTimeMillis()
                    // The current-program position is computed from the refreshed programsList
                    // using the present time.
                    val pos = getCurrentProgramPos(now)
                    view.isLoading(false)
                    if (programsList.isEmpty()) {
                        view.setEmptyText()
                    }
                    view.notifyProgramsListChanged()
                    // A remembered scroll position takes priority over the current-program
                    // position.
                    view.setScrollPosition(if (lastScroll != -1) lastScroll else pos)
                }
    }

    override abstract fun downloadData(initDate: Long)

    /**
     * Filter programs of the current channel by its end time.
     */
    abstract fun filterProgramsByEndTime(programs: List<Program>): List<Program>

    abstract fun getCurrentProgramPos(time: Long): Int
}
