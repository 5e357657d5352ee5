/*
 * Implements the EPG data access interface by building query parameters, calling the REST API from
 * dp.webRequest(), and turning the responses into reminders, channels, programs, favourites and
 * recordings as RxJava Observables. Most methods return a cold stream with
 * UWebRequest.addDefaultOptions applied, so nothing is requested until a caller subscribes. The
 * reminder and favourite updates subscribe themselves and announce completion with a
 * LocalBroadcastManager broadcast. getChannelsList, getChannelsGenres and getStationGroups share
 * the static Cache, and getChannelsList also feeds the channel-based reminder and now/next
 * lookups. All channel program queries go through one private getProgramsForChannels overload that
 * resolves the time window and optional limit.
 */
package app.norvator.tv.norvator.ds.providers

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.util.Pair
import android.text.TextUtils

import app.norvator.tv.norvator.common.ReminderManager
import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.common.FavoriteManager
import app.norvator.tv.norvator.ds.common.UCollections
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.StationGroup
import app.norvator.tv.norvator.ds.models.UStationGroup
import app.norvator.tv.norvator.ds.models.channel.CSChannel
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.CloneableChannelsList
import app.norvator.tv.norvator.ds.models.channel.CurrentMostWatchedChannels
import app.norvator.tv.norvator.ds.models.channel.Epg
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.CurrentMostWatchedPrograms
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.URecording
import app.norvator.tv.norvator.ds.models.reminder.Reminder
import app.norvator.tv.norvator.ds.models.reminder.UReminder
import app.norvator.tv.norvator.ds.requests.UWebRequest

import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Timed

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * reminderManager receives the reminder lists fetched by both getReminders overloads. context is
 * used only to send local broadcasts and to read the package name for the favourites intent.
 */
internal class EpgAqDataAccessImp(internal val dp: DPi,
                                  private val context: Context,
                                  internal val reminderManager: ReminderManager) : EpgAqDataAccess {



    /**
     * Fetches all reminders, then waits for getChannelsList so that only reminders belonging to a
     * listed channel are kept. The filtered list, not the raw one, is what reminderManager
     * receives.
     */
    override fun getReminders(): Observable<List<Reminder>> {
        return dp.webRequest().getEpgGsonRestApi(false).reminders(Params().addDefault(dp).get())
                .map { DataParsers.parseReminders(it) }
                .compose { UWebRequest.addDefaultOptions(it) }
                .flatMap { reminders ->
                    getChannelsList().map { allChannelsWithoutAdult ->
                        val allRemindersWhichAreNotAdult = ArrayList<Reminder>()
                        // The outer loop runs over channels, so the result is grouped in channel
                        // order. A reminder is added once for every channel whose title equals its
                        // channelName, so two channels with the same title would add it twice. The
                        // inner Observable is subscribed synchronously, so the list is complete
                        // before it is used below.
                        for (ch in allChannelsWithoutAdult) {
                            Observable.fromIterable(reminders)
                                    .filter { it.channelName == ch.title }
                                    .subscribe({ reminder -> allRemindersWhichAreNotAdult.add(reminder) })
                        }
                        // Runs inside the map on each emission of getChannelsList, so the manager
                        // is refreshed every time a filtered list is produced.
                        reminderManager.updateReminders(allRemindersWhichAreNotAdult)
                        allRemindersWhichAreNotAdult
                    }
                }
    }

    /**
     * Unlike the no-argument overload, reminderManager gets the full unfiltered list before the
     * filter by channel title is applied. The caller receives only the matching reminders,
     * possibly an empty list.
     */
    override fun getReminders(channel: Channel): Observable<List<Reminder>> {
        return dp.webRequest().getEpgGsonRestApi(false).reminders(Params().addDefault(dp).get())
                .map { DataParsers.parseReminders(it) }
                .doOnNext { reminders -> reminderManager.updateReminders(reminders) }
                .flatMap { Observable.fromIterable(it) }
                .filter { it.channelName == channel.title }
                .toList().toObservable()
                .compose { UWebRequest.addDefaultOptions(it) }
    }


    /**
     * Reminders that already have a program are captured before the request, and the rest are
     * filled from the server. The result lists the reminders matched from the response first,
     * followed by those that already had a program.
     */
    override fun getProgram(model: MutableList<Reminder>): Observable<MutableList<Reminder>> {


        // lids is built from the whole model, not only from the reminders lacking a program.
        val params = Params().addDefault(dp)
                .addParam("v", 3)
                .addParam("d", dp.requestsHelper().getDevType(false))
                .addParam("cs", 9475L)
                .addParam("lids", UReminder.getProgramLocIdList(model))

        // filter and toList complete before flatMap starts the request, so remindersWithPrograms
        // reflects the reminders before any program is assigned below.
        return Observable.fromIterable(model)
                .filter { it.program != null }
                .toList()
                .flatMap { remindersWithPrograms ->
                    dp.webRequest().getEpgGsonRestApi(true).getProgram(params.get())
                            .flatMap { Observable.fromIterable(it) }
                            .map { program ->
                                val reminder = UReminder.getReminderForProgram(model, program.locId)
                                // The !! requires every returned program's locId to match a
                                // reminder in model. A program with no match makes
                                // getReminderForProgram return null, and the NullPointerException
                                // ends the stream with an error.
                                reminder!!.program = program
                                reminder
                            }
                            .toList()
                            .map { reminders ->
                                reminders.addAll(remindersWithPrograms)
                                reminders
                            }
                }
                .toObservable()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Sends one removal request per reminder that has a program. Reminders without a program are
     * skipped entirely.
     */
    override fun removeManyReminders(reminders: MutableList<Reminder>) {

        // flatMap runs the requests concurrently, and lastElement waits for all of them to finish
        // so the refresh broadcast is sent only once. If no reminder has a program, lastElement
        // completes empty and no broadcast is sent.
        Observable.fromIterable(reminders)
                .filter { it.program != null }
                .flatMap { reminder ->
                    val jBody = JsonObject()
                    jBody.addProperty("removeId", reminder.lookupId)
                    dp.webRequest().getEpgGsonRestApi(false).updateReminder(Params().addDefault(dp).get(), jBody.toString())
                }
                .lastElement()
                .compose { UWebRequest.addDefaultOptions(it) }
                .subscribe { LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(UReminder.REMINDER_FILTER)) }
    }

    /**
     * A null lookupId creates a reminder from the program's channel, title, start time and locId.
     * A non-null lookupId removes that reminder, and the program is then ignored.
     */
    override fun modifyReminder(program: Program, lookupId: String?) {

        val body = JsonObject()
        if (lookupId == null) {
            body.addProperty("channelName", program.channelName)
            body.addProperty("programName", program.title)
            body.addProperty("date", program.startTime)
            body.addProperty("locId", program.locId)
        } else {
            body.addProperty("removeId", lookupId)
        }

        dp.webRequest().getEpgGsonRestApi(false).updateReminder(Params().addDefault(dp).get(), body.toString())
                .compose { UWebRequest.addDefaultOptions(it) }
                .subscribe {
                    // Fires for each emission of the update request, so listeners reload reminders
                    // after both creation and removal.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(UReminder.REMINDER_FILTER))
                }

    }

    /**
     * The server returns a map, and only its keys are kept as the list of favourite channel names.
     */
    override fun getFavChannels(): Observable<MutableList<String>> {
        return dp.webRequest().getEpgGsonRestApi(false).favourites(Params().addDefault(dp).get())
                .map<MutableList<String>> { ArrayList(it.keys) }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Issues one favourites request per channel name, with o set to 1 to favour and 0 to unfavour.
     * The last response to complete supplies the returned list of favourite names.
     */
    override fun updateFavoritesAll(channelNames: MutableList<String>, favored: Boolean): Observable<MutableList<String>> {
        return Observable.fromIterable(channelNames)
                .flatMap { channelName ->
                    val params = Params().addDefault(dp)
                            .addParam("t", channelName)
                            .addParam("o", if (favored) "1" else "0")
                    // flatMap merges the requests, so the last element is whichever response
                    // completes last, not necessarily the one for the last name in the input.
                    dp.webRequest().getEpgGsonRestApi(false).favourites(params.get())
                }
                .lastElement()
                .map<MutableList<String>> {
                    // The broadcast is sent only once, after the final response. An empty
                    // channelNames list yields no element, no broadcast, and an Observable that
                    // completes without emitting.
                    val intent = Intent(FavoriteManager.FAVORITES_CHANGED)
                    // Setting the package limits the intent to this application's receivers.
                    intent.`package` = context.packageName
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    ArrayList(it.keys)
                }
                .compose { UWebRequest.addDefaultOptions(it) }
                .toObservable()
    }

    /**
     * Returns the channel list, served from Cache when the same parameter set was loaded before.
     * Otherwise the channel list is loaded together with the branding and station groups, and the
     * result is stored for later calls.
     */
    override fun getChannelsList(): Observable<MutableList<Channel>> {
        val params = Params().addDefault(dp)
                .addParam("v", 3)
                .addParam("streams", "7")
                .addParam("lng", dp.sharedPrefs().preferredLangs)
                .addParam("d", dp.requestsHelper().getDevType(false))
                .addParam("cs", CSChannel.CS)

        // The full parameter string is the cache key, so a change in preferred languages or device
        // type misses the cache and triggers a new request.
        if (Cache.hasInCache(params.get().toString())) {
            // Each caller gets a cloned copy, so mutating the returned channels does not alter the
            // cached list.
            return Cache.cloneObjectFromCache<CloneableChannelsList>(params.get().toString()).map { it.channels }
        }

        val channelsList = dp.webRequest().getEpgGsonRestApi(true).getChannelsList(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }

        // zip waits for one item from each of the three sources. The branding check then mutates
        // the channels inside the Epg before it is passed on.
        return Observable.zip(channelsList,
                dp.branding().getStationGroupsBranding(),
                getStationGroups(),
                Function3<Epg, Map<String, BrandingSettings>, List<StationGroup>, Epg> { epg, brandMap, stationGroups ->
                    checkReplayInBrandingSettings(epg.channels, brandMap, stationGroups)
                    return@Function3 epg
                })
                .map { (lang, chanGen, diUrl, channels) ->
                    dp.sharedPrefs().diUrl = diUrl
                    // When the server's chanGen differs from the stored one, the web request cache
                    // is cleared before the new chanGen and lang are saved. This stops stale
                    // responses outliving a channel lineup change.
                    if (dp.sharedPrefs().isChanGenChanged(chanGen)) {
                        dp.webRequest().clearCache()
                        dp.sharedPrefs().saveChanGenAndLang(chanGen, lang)
                    }

                    // The list is stored only after the zip and the branding adjustment, so cached
                    // channels already carry the replay flag.
                    Cache.putObject(params.get().toString(), CloneableChannelsList(channels.toMutableList()))

                    return@map channels
                }
    }

    /**
     * For each channel, finds the first station group containing its station id. If that group's
     * branding has DisableReplay, isReplayOnCommunityLevel is cleared. The flag is only ever set
     * to false here, never back to true.
     */
    private fun checkReplayInBrandingSettings(channels: List<Channel>, brandMap: Map<String, BrandingSettings>, stationGroups: List<StationGroup>) {
        for (channel in channels) {
            val stationId = UChannel.stationIdFromLangStationId(channel.langStationId)
            val stationGroup = stationGroups.firstOrNull { it.hasStation(stationId.toLong()) }

            if (stationGroup != null && brandMap.containsKey(stationGroup.id.toString())) {
                val brandingSettings = brandMap[stationGroup.id.toString()]
                if (brandingSettings != null && brandingSettings.DisableReplay) {
                    channel.isReplayOnCommunityLevel = false
                }
            }
        }
    }

    /**
     * Genres are cached under a fixed key, so the first successful response is reused for all
     * later calls, whatever the device type.
     */
    override fun getChannelsGenres(): Observable<List<String>> {
        val key = "getChannelsGenres"
        if (Cache.hasInCache(key)) {
            return Cache.getObjectFromCache<List<String>>(key)
        } else {
            val params = Params().addDefault(dp)
                    .addParam("v", 1)
                    .addParam("d", dp.requestsHelper().getDevType(false))
            return dp.webRequest().getEpgGsonRestApi(true).getChannelsGenres(params.get())
                    .doOnNext { strings -> Cache.putObject(key, strings) }
                    .compose { UWebRequest.addDefaultOptions(it) }
        }
    }

    /**
     * Uses no limit and passes 212763 as the cs parameter.
     */
    override fun getProgramsForChannels(channels: MutableList<Channel>, startTime: Long, endTime: Long): Observable<MutableList<Channel>> {
        return getProgramsForChannels(channels, startTime, endTime, -1, 212763L)
    }

    /**
     * Same time window and no limit as getProgramsForChannels, but sends 259 as the cs parameter.
     */
    override fun getSmallProgramsForChannels(channels: MutableList<Channel>, startTime: Long, endTime: Long): Observable<MutableList<Channel>> {
        return getProgramsForChannels(channels, startTime, endTime, -1, 259L)
    }


    /**
     * A limit of -1 means no n parameter is sent.
     */
    override fun getProgramsForChannels(channels: MutableList<Channel>, startTime: Long, endTime: Long, limit: Int): Observable<MutableList<Channel>> {
        return getProgramsForChannels(channels, startTime, endTime, limit, 212763L)
    }

    /**
     * Every channel program query ends here. startTime -1 means now, endTime -1 means one hour
     * after start, and endTime -2 means one day after start.
     */
    private fun getProgramsForChannels(channels: MutableList<Channel>, startTime: Long, endTime: Long, limit: Int, cs: Long): Observable<MutableList<Channel>> {

        val channelIds = UChannel.getChannelIds(channels)

        // If UChannel.getChannelIds yields an empty string, the Observable completes without
        // emitting, so callers' list[0] lambdas are never reached.
        if (channelIds == "") {
            return Observable.empty()
        }

        var from = startTime
        if (from == -1L) {
            // The start time is derived from the current clock through UProgram rather than used
            // as is.
            from = UProgram.getStartTimeForProgramList(Date().time)
        }

        var to = endTime
        if (to == -1L) {
            // For example, a start of 1,000,000 ms with endTime -1 gives 4,600,000 ms, and with -2
            // it gives 87,400,000 ms.
            to = from + TimeUnit.HOURS.toMillis(1)
        } else if (to == -2L) {
            to = from + TimeUnit.DAYS.toMillis(1)
        }

        val params = Params().addDefault(dp)
                .addParam("v", 3)
                .addParam("s", channelIds)
                .addParam("f", from.toString())
                .addParam("t", to.toString())
                .addParam("lng", dp.sharedPrefs().preferredLangs)
                .addParam("cs", cs)

        if (limit != -1) {
            params.addParam("n", limit)
        }

        // The parser receives the original channels together with the JSON array and returns the
        // channel list with its programs.
        return dp.webRequest().getEpgGsonRestApi(true).getProgramsForChannels(params.get())
                .map { jsonArray -> DataParsers.parseProgramsForChannels(jsonArray, channels, dp) }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Returns only the first program of the response. An empty response throws
     * IndexOutOfBoundsException inside map and ends the stream with an error.
     */
    override fun getProgram(locId: String): Observable<Program> {

        val params = Params().addDefault(dp)
                .addParam("v", 3)
                .addParam("d", dp.requestsHelper().getDevType(false))
                .addParam("cs", "212763")
                .addParam("lids", locId)

        return dp.webRequest().getEpgGsonRestApi(true).getProgram(params.get())
                .map { programs -> programs[0] }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Finds channels by title, then loads a one-hour window from startTime through the
     * three-argument overload.
     */
    override fun getProgram(channelName: String, startTime: Long): Observable<Channel> {
        return getChannelsList().flatMap { Observable.fromIterable(it) }
                .filter { it.title == channelName }
                .toList().toObservable()
                .flatMap { channels -> getProgramsForChannels(channels, startTime, -1) }
                .map { list -> list[0] }
    }

    /**
     * Loads at most two programs on the matching channel, from endTimeOfNowProgram up to one day
     * later.
     */
    override fun getProgramNowNext(channelId: String, endTimeOfNowProgram: Long): Observable<Channel> {
        return getChannelsList().flatMap { t -> Observable.fromIterable(t) }
                .filter { it.id == channelId }
                .toList().toObservable()
                .flatMap { channels ->
                    getProgramsForChannels(channels, endTimeOfNowProgram, -2, 2)
                            .map { list ->
                                list[0]
                            }
                }
    }

    /**
     * Same as the overload above, but the window starts at the current system time, so the two
     * programs are the current one and the next.
     */
    override fun getProgramNowNext(channelId: String): Observable<Channel> {
        return getChannelsList().flatMap { t -> Observable.fromIterable(t) }
                .filter { it.id == channelId }
                .toList().toObservable()
                .flatMap { channels ->
                    getProgramsForChannels(channels, System.currentTimeMillis(), -2, 2, 212763L)
                            .map { list ->
                                list[0]
                            }
                }
    }

    /**
     * Loads the current and next program for every given channel in one request.
     */
    override fun getProgramNowNext(channels: MutableList<Channel>): Observable<MutableList<Channel>> {

        return getProgramsForChannels(channels, System.currentTimeMillis(), -2, 2, 212763L)
    }

    /**
     * Cached under a fixed key, and the cached value is also what getChannelsList zips with.
     */
    override fun getStationGroups(): Observable<List<StationGroup>> {
        val KEY = "getStationGroups"
        if (Cache.hasInCache(KEY)) {
            return Cache.getObjectFromCache<List<StationGroup>>(KEY)
        } else {
            return dp.webRequest().getEpgGsonRestApi(true).getStationGroups(Params().addDefault(dp).addParam("v", 4).get())
                    .doOnNext { stationGroups -> Cache.putObject(KEY, stationGroups) }
                    .compose { UWebRequest.addDefaultOptions(it) }
        }
    }

    /**
     * maxSizeOfReturnedList is sent as n, and CSChannel.ID.flag is sent as cs.
     */
    override fun getCurrentMostWatchedTvChannels(maxSizeOfReturnedList: Int): Observable<CurrentMostWatchedChannels> {
        val params = Params().addDefault(dp)
                .addParam("p", "mob")
                .addParam("n", maxSizeOfReturnedList)
                .addParam("cs", CSChannel.ID.flag)
                .addParam("v", 3)
        return dp.webRequest().getEpgGsonRestApi(false).currentMostWatchedTvChannels(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * feedName is passed as n, and the response is a list of station ids.
     */
    override fun getStationFeed(feedName: String): Observable<List<Long>> {
        val params = Params().addDefault(dp).addParam("n", feedName)
        return dp.webRequest().getEpgGsonRestApi(true).stationFeed(params.get()).compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Loads programs for the recordings in chunks, splitting the list with UCollections.split at
     * size 80, then joins the chunk results back into one list in chunk order.
     */
    private fun prepareProgramsForRecordings(recordings: List<Recording>?): Observable<List<Program>> {

        // A missing or empty list needs no request
        return if (recordings != null && !recordings.isEmpty()) {
            // timestamp tags each chunk with its emission time. Each response is rewrapped with
            // that time so the sort below can restore chunk order.
            Observable.fromIterable(UCollections.split(recordings, 80))
                    .timestamp()
                    .concatMapEager { subRecordings ->
                        val params = Params().addDefault(dp)
                                .addParam("s", URecording.getAsIdList(subRecordings.value()))
                                .addParam("cs", 212763L)
                                .addParam("lng", dp.sharedPrefs().preferredLangs)
                                .addParam("v", 3)

                        val timestamp = subRecordings.time()
                        // Uses the variant without error handling for each chunk, so a failing
                        // chunk propagates its error to the combined stream.
                        dp.webRequest().getEpgGsonRestApi(false).getProgramsForRecordings(params.get())
                                .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
                                .flatMap { programs -> Observable.just(Timed<List<Program>>(programs, timestamp, TimeUnit.MILLISECONDS)) }
                    }
                    // concatMapEager keeps the chunks in their original order, and the stable sort by timestamp keeps it
                    .toSortedList { a, b -> a.time(TimeUnit.MILLISECONDS).compareTo(b.time(TimeUnit.MILLISECONDS)) }
                    .map { splitList ->
                        joinTimeStamped(splitList)
                    }
                    .toObservable()
        } else {
            // A null or empty input still emits one empty list, so downstream maps run normally.
            Observable.just(ArrayList<Program>())
        }

    }

    override fun getProgramsForRecordings(recordings: List<Recording>?): Observable<List<Program>> {
        return prepareProgramsForRecordings(recordings)
    }

    /**
     * Pairs each program with the recording at the same index, which requires the joined programs
     * to align one-to-one in order with the recordings.
     */
    override fun getProgramsWithRecordings(recordings: List<Recording>): Observable<MutableList<Pair<Program, Recording>>>? {
        return prepareProgramsForRecordings(recordings)
                .map { programs ->
                    val pairList = ArrayList<Pair<Program, Recording>>()
                    // withIndex keeps counting past skipped entries, so a null program drops its
                    // own pair without shifting later programs onto the wrong recording.
                    for ((index, program) in programs.withIndex()) {

                        // Null program mean that we are trying to get recording for which was not programs
                        if (program != null) {
                            pairList.add(Pair<Program, Recording>(program, recordings[index]))
                        }
                    }
                    return@map pairList
                }
    }

    /**
     * Concatenates the chunk values in list order and drops the timestamps.
     */
    private fun <T> joinTimeStamped(splitList: List<Timed<List<T>>>): List<T> {
        val list = ArrayList<T>();
        for (sublist in splitList) {
            list.addAll(sublist.value())
        }
        return list;
    }

    /**
     * Uses the same endpoint as the recordings lookup with a single station,start pair. The start
     * is sent in seconds, so stationId 42 and startTime 1,500,000 ms give the value "42,1500".
     */
    override fun getProgramForRecording(startTime: Long, stationId: Long): Observable<Program> {
        val params = Params().addDefault(dp)
                .addParam("s", "$stationId,${startTime / 1000}")
                .addParam("cs", 212763L)
                .addParam("lng", dp.sharedPrefs().preferredLangs)
                .addParam("v", 3)
        // An empty response yields a blank Program instead of an error.
        return dp.webRequest().getEpgGsonRestApi(false).getProgramsForRecordings(params.get())
                .map { programs -> if (programs.isEmpty()) Program() else programs[0] }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * seriesIds is sent as s with n fixed to 1.
     */
    override fun getFutureEpisodesForSeries(seriesIds: Int): Observable<List<Program>> {
        val params = Params().addDefault(dp)
                .addParam("s", seriesIds)
                .addParam("cs", 9475L)
                .addParam("n", "1")
                .addParam("v", 3)
                .addParam("lng", dp.sharedPrefs().preferredLangs)

        return dp.webRequest().getEpgGsonRestApi(false).getProgramsForSeries(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * listOfStationID is sent unchanged as s, so the caller supplies it already formatted.
     */
    override fun getCurrentMostWatchedTvPrograms(maxSizeOfReturnedList: Int, listOfStationID: String): Observable<CurrentMostWatchedPrograms>? {
        val params = Params().addDefault(dp)
                .addParam("p", "default")
                .addParam("t", "prg")
                .addParam("n", maxSizeOfReturnedList)
                .addParam("cs", 212763L)
                .addParam("v", 2)
                .addParam("s", listOfStationID)
        return dp.webRequest().getEpgGsonRestApi(false).currentMostWatchedTvPrograms(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Asks for programs similar to locId, restricted to station groups derived from the station
     * encoded in locId.
     */
    override fun getMoreLikeForProgram(locId: String, isPast: Boolean, isAdult: Boolean, stationGroups: List<StationGroup>): Observable<MutableList<Program>> {

        val stationGroupsID = UStationGroup.getStationGroupsForMoreLike(stationGroups, UProgram.crackLocIdForStationId(locId))

        val params = Params().addDefault(dp).addParam("im", "p")
                .addParam("om", "p")
                .addParam("csl", 1)
                .addParam("v", 5)
                .addParam("cse", "212763")
                .addParam("lng", dp.sharedPrefs().preferredLangs)
                .addParam("i", locId)

        // filterFlags is a bit set. It starts at 1, isPast adds 2 and isAdult adds 4, so both true
        // gives 7 and only isPast gives 3.
        var filterFlags = 1
        if (isPast) {
            filterFlags = filterFlags or 2
        }

        if (isAdult) {
            filterFlags = filterFlags or 4
        }

        params.addParam("fl", filterFlags)

        // gs is omitted when no station group id was found, so the query is then not limited to
        // any group.
        if (!TextUtils.isEmpty(stationGroupsID)) {
            params.addParam("gs", stationGroupsID)
        }

        // The recommendation array is parsed with dp into a mutable list of programs.
        return dp.webRequest().getEpgGsonRestApi(true).getMoreLike(params.get())
                .map { array -> DataParsers.parseRecommendations(array, dp) }
                .compose { UWebRequest.addDefaultOptions(it) }
    }
}
