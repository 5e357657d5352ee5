/*
 * Supplies one channel's TV guide program list and marks each program with reminder, recording and
 * replay state. Before the list is filtered by day, or redrawn after a channel change, three
 * loaders run merged: reminders, recordings (network or local PVR) and recordings settings. Each
 * loader caches its result in a field and turns errors into completion, so the merge always
 * completes. The query methods the adapter calls for each program then read those cached values.
 * Local PVR availability is fixed at construction and decides which manager answers recording
 * queries and clicks.
 */
package app.norvator.tv.norvator.tvguide.tabs

import app.norvator.tv.norvator.abstract_channel_tabs.AbstractTvGuideProgramsPresenter
import app.norvator.tv.norvator.abstract_channel_tabs.ProgramsContract
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR
import app.norvator.tv.norvator.ds.models.reminder.Reminder
import app.norvator.tv.norvator.ds.models.reminder.UReminder
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.LpvrManager
import app.norvator.tv.norvator.pvr.NpvrManager
import app.norvator.tv.norvator.pvr.UPvr
import app.norvator.tv.norvator.replay.ReplayManager

import io.reactivex.Completable
import io.reactivex.Single

class TvProgramsPresenter(
        dp: DPi,
        view: ProgramsContract.View,
        channel: Channel,
        onViewDetach: Single<Boolean>,
        private val npvrManager: NpvrManager,
        private val lpvrManager: LpvrManager,
        private val replayManager: ReplayManager
) : AbstractTvGuideProgramsPresenter(dp, view, channel, onViewDetach), ProgramsContract.LivePresenter {

    /**
     * Cached lists stay null until their first load, and the loaders use that null to tell a first
     * load from a refresh.
     */
    private var mRecordingsList: List<Recording>? = null
    private var mLpvrRecordingsList: List<LpvrRecording>? = null
    private var mSeriesRecordingsList: List<SeriesRecording>? = null
    private var mRemindersList: List<Reminder>? = null
    /**
     * Stays 0 until the settings call succeeds, so replay checks run with no end overlap before
     * then.
     */
    private var replayEndOverlap = 0L
    /**
     * Read once at construction, so a later change in availability does not affect this instance.
     */
    private val isLpvrEnabled: Boolean = UPvr.isLpvrAvailable(dp)

    /**
     * Being a getter, each access builds new Completables, so every subscription reloads all three
     * sources. If one source fails, its cached value is left as it was and the others still
     * finish.
     */
    private val programsExtraData get() = Completable.merge(listOf(getReminders(), getRecordings(), allRecordingsSettings))

    override fun downloadData(initDate: Long) {
        view.isLoading(true)
        // Filtering waits for the extra data, so the first list already shows reminder and
        // recording icons.
        programsExtraData.subscribe { filterProgramsByDay(initDate) }
    }

    override fun getNewAdapterInstance() = ProgramsGuideAdapter(programsList, this)

    override fun changeChannel(channel: Channel) {
        super.changeChannel(channel)
        // The base call switches mChannel first, so the reload below fetches data for the new
        // channel.
        programsExtraData.subscribe { view.notifyProgramsListChanged() }
    }

    private val allRecordingsSettings: Completable get() =
            if (dp.flavorConstants().FEATURE_REPLAY || UPvr.isNpvrAvailable(dp))
            dp.npvr().getAllRecordingsSettings().compose(this::bindToLifecycle)
                    .flatMapCompletable { allRecordingsSettings ->
                        replayEndOverlap = allRecordingsSettings.endOverlapInMilliseconds
                        Completable.complete()
                    }
                    .onErrorComplete()
            else Completable.complete()

    /**
     * Before reminders load, or if loading failed, the check runs against a null list.
     */
    override fun hasProgramReminder(program: Program) = UReminder.hasReminder(mRemindersList, program)

    override fun hasProgramRecording(program: Program): Int {
        return if (isLpvrEnabled)
            // Local PVR matching needs the current channel, while the network path also looks at
            // series recordings.
            ULPVR.getRecordedType(program, mChannel, mLpvrRecordingsList)
        else
            URecordingsContainer.getRecordedType(program, mRecordingsList, mSeriesRecordingsList, dp)
    }

    override fun isReplayable(program: Program?) = dp.flavorConstants().FEATURE_REPLAY &&
            ReplayManager.isProgramReplayable(mChannel, program, replayEndOverlap, dp)

    override fun replayIconClickAction(program: Program?) {
        if (dp.flavorConstants().FEATURE_REPLAY) {
            // With replay off, a tap on the replay icon does nothing.
            replayManager.onReplayIconClick(program, mChannel, replayEndOverlap)
        }
    }

    override fun recordingIconClickAction(program: Program?, hasRecording: Int) {
        if(isLpvrEnabled) {
            lpvrManager.onRecButtonClicked(program, mChannel, hasRecording)
        } else {
            npvrManager.onRecButtonClicked(program, mChannel, hasRecording)
        }
    }

    override fun getReminders(): Completable {
        return dp.epg().getReminders(mChannel)
                .compose { bindToLifecycle(it) }
                .flatMapCompletable { reminders ->
                    mRemindersList = reminders
                    Completable.complete()
                }
                .onErrorComplete()
    }

    private fun getLPVRRecordings(): Completable {
        // Both the PVR feature flag and local PVR availability must hold, or the cached local list
        // is left untouched.
        return if(dp.flavorConstants().FEATURE_PVR && isLpvrEnabled) {
            lpvrManager.getAllSingleRecordings().compose { bindToLifecycle(it) }
                    .flatMapCompletable { newList ->
                        val oldList = mLpvrRecordingsList
                        mLpvrRecordingsList = newList
                        // No notifications are sent on the first load, because there is no earlier
                        // list to compare against.
                        if (oldList != null) notifyForLPVRChange(oldList, newList)
                        Completable.complete()
                    }
                    .onErrorComplete()
        } else {
            Completable.complete()
        }
    }

    // Notifies the view about recordings that were removed or newly added.
    private fun notifyForLPVRChange(oldRecordings: List<LpvrRecording>, newRecList: List<LpvrRecording>) {
        val addedRecs = newRecList.toMutableList()
        oldRecordings.forEach {
            // Example: with old [A, B] and new [B, C], B is matched and dropped from addedRecs, A
            // is reported as removed, and then C is reported as added. Matching uses equals, and
            // remove drops only the first equal element.
            val matchingRec = newRecList.firstOrNull { rec-> it == rec }
            if (matchingRec != null) {
                addedRecs.remove(matchingRec)
            } else {
                view.notifyLPVRChanged(it)
            }
        }
        addedRecs.forEach { view.notifyLPVRChanged(it) }
    }

    private fun getNPVRRecordings(): Completable {
        // When network PVR is unavailable, mRecordingsList and the series list keep their current
        // values.
        return if (!UPvr.isNpvrAvailable(dp)) Completable.complete() else npvrManager.getRecordings()
                .compose { bindToLifecycle(it) }
                .flatMapCompletable { recordingsContainer ->
                    val oldList = mRecordingsList
                    mRecordingsList = recordingsContainer.recordings
                    if (oldList != null) notifyForNPVRChange(oldList, recordingsContainer.recordings)
                    // With the series flag off, the series list is never assigned here and keeps
                    // its previous value.
                    if (dp.flavorConstants().FEATURE_NPVR_SERIES) mSeriesRecordingsList = recordingsContainer.series
                    Completable.complete()
                }
                .onErrorComplete()
    }

    // Notifies the view about recordings that were removed or newly added.
    private fun notifyForNPVRChange(old: List<Recording>, newList: List<Recording>) {
        val addedRecs = newList.toMutableList()
        old.forEach {
            // The diff works as in the local PVR case, with removals reported first and additions
            // after.
            val matchingRec = newList.firstOrNull { rec-> it == rec }
            if (matchingRec != null) {
                addedRecs.remove(matchingRec)
            } else {
                view.notifyNPVRChanged(it)
            }
        }
        addedRecs.forEach { view.notifyNPVRChanged(it) }
    }

    override fun getRecordings(): Completable {
        // Each loader checks its own gate, so both can fetch if local and network PVR are both
        // available.
        return Completable.merge(listOf(getNPVRRecordings(), getLPVRRecordings()))
    }

    override fun isProgramRecordable(program: Program) = if(isLpvrEnabled)
        lpvrManager.isProgramRecordable(program)
    else
        npvrManager.isProgramRecordable(mChannel, program)

    override fun isRecordingInUserOffer() = if(isLpvrEnabled)
        LpvrManager.isRecordingInUserOffer(mChannel)
    else
        NpvrManager.isRecordingInUserOffer(mChannel)

    override fun getChannel(): Channel = mChannel

    override fun getCurrentProgramPos(time: Long): Int {
        // Returns -1 when no program covers the time, as with an empty list or a gap. If programs
        // overlap, the earliest index wins.
        var pos = -1
        for (i in 0 until programsList.size) {
            val p = programsList[i]
            // The start bound is inclusive and the end bound exclusive. For a 10:00–11:00 program,
            // a time of exactly 10:00 matches it and 11:00 does not.
            if (p.startTime <= time && time < p.endTime) {
                pos = i
                break
            }
        }
        return pos
    }

    /**
     * Returns the list unchanged, so this presenter applies no end-time filtering.
     */
    override fun filterProgramsByEndTime(programs: List<Program>) = programs
}
