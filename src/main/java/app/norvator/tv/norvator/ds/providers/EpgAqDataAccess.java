/*
 * Declares the reactive contract for program-guide data: channel lists, programs in a time window
 * or around the current time, single programs, station feeds and groups, favourites, most-watched
 * rankings, reminders and the programs behind recordings. Most calls return an RxJava Observable.
 * modifyReminder and removeManyReminders return void, so they give the caller no outcome. The
 * MASK_ constants are single-bit field selectors, and the CS_ constants are OR combinations of
 * them.
 */
package app.norvator.tv.norvator.ds.providers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.CurrentMostWatchedChannels;
import app.norvator.tv.norvator.ds.models.program.CurrentMostWatchedPrograms;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;

import io.reactivex.Observable;

import java.util.List;

public interface EpgAqDataAccess {

    /**
     * Both time markers are negative, so neither can be confused with the other or with a
     * non-negative time value.
     */
    long TIME_ONE_DAY = -2;
    long TIME_INDEFINITE = -1;
    int MAX_RECORDINGS_PER_REQUEST_LIMIT = 80;
    int LIMIT_NONE = -1;

    // Predefined field mask combinations
    long CS_TV_GUIDE = 259;
    /**
     * 9475 is 0x2503, which is MASK_ID, MASK_TITLE, MASK_FLAGS, MASK_COVER and MASK_SERIES_ID. For
     * comparison, CS_TV_GUIDE's 259 is 0x103, which is MASK_ID, MASK_TITLE and MASK_FLAGS.
     */
    long CS_FOR_REMINDERS = 9475;
    /**
     * 212763 is CS plus MASK_SEASON_NO, MASK_EPISODE_NO, MASK_GENRES and MASK_CREDITS: 10011 +
     * 2048 + 4096 + 65536 + 131072. None of the five combinations includes MASK_START or MASK_END.
     */
    long CS_DETAILS = 212763;
    /**
     * 10011 is MASK_ID, MASK_TITLE, MASK_DESCRIPTION, MASK_AGE, MASK_FLAGS, MASK_GENRE, MASK_COVER
     * and MASK_SERIES_ID.
     */
    long CS = 10011;
    /**
     * 42779 is CS with MASK_CHANEL_NAME added: 10011 + 32768.
     */
    long CS_FOR_SEARCH = 42779;

    //Fields Selectors
    int MASK_ID = 0x1;
    int MASK_TITLE = 0x2;
    int MASK_AGE = 0x10;
    int MASK_CATEGORY = 0x20;
    int MASK_DESCRIPTION = 0x8;
    int MASK_START = 0x40;
    int MASK_END = 0x80;
    /**
     * Five of the masks are long and the rest are int. OR-ing in any long mask makes the result a
     * long, like the CS_ constants.
     */
    long MASK_FLAGS = 0x100;
    int MASK_GENRE = 0x200;
    int MASK_COVER = 0x400;
    int MASK_EPISODE_NO = 0x1000;
    int MASK_SEASON_NO = 0x800;
    int MASK_SERIES_ID = 0x2000;
    long MASK_GENRES = 0x10000;
    long MASK_CHANEL_NAME = 0x8000;
    long MASK_CREDITS = 0x20000;
    /**
     * MASK_AIRDATE is the highest bit here and is part of none of the predefined combinations.
     */
    long MASK_AIRDATE = 0x1000000;

    Observable<List<Channel>> getChannelsList();

    Observable<List<Channel>> getSmallProgramsForChannels(List<Channel> channels, long startTime, long endTime);

    Observable<List<Channel>> getProgramNowNext(List<Channel> channels);

    Observable<List<Channel>> getProgramsForChannels(List<Channel> channels, long startTime, long endTime);

    /**
     * Overload of the windowed query with an extra limit. LIMIT_NONE (-1) is the no-limit value
     * declared above.
     */
    Observable<List<Channel>> getProgramsForChannels(List<Channel> channels, long startTime, long endTime, int limit);

    /**
     * getProgram has three overloads. With a channel id and start time it yields a Channel, with a
     * program id a Program, and with a reminder list a reminder list.
     */
    Observable<Channel> getProgram(String chanId, long startTime);

    Observable<Channel> getProgramNowNext(String channelId);

    /**
     * startTime is a boxed Long, so unlike the other overloads it can be passed null.
     */
    Observable<Channel> getProgramNowNext(String channelId, Long startTime);

    Observable<Program> getProgram(@NonNull String programId);

    /**
     * Returns the program ids in a specific station feed
     *
     * @param feedName name of the feed for which the program ids should be retrieved
     */
    Observable<List<Long>> getStationFeed(String feedName);

    Observable<List<String>> getFavChannels();

    /**
     * isAdd sets the direction of the update, and the result is a list of id strings.
     */
    Observable<List<String>> updateFavoritesAll(List<String> poids, boolean isAdd);

    Observable<List<Program>> getProgramsForRecordings(List<Recording> recordings);

    /**
     * Each emitted pair couples a Program with a Recording.
     */
    Observable<List<Pair<Program, Recording>>> getProgramsWithRecordings(List<Recording> recordings);

    /**
     * dateTime is passed as a String, unlike the long times used by the windowed queries.
     */
    Observable<CurrentMostWatchedPrograms> getCurrentMostWatchedTvPrograms(int limit, String dateTime);

    Observable<CurrentMostWatchedChannels> getCurrentMostWatchedTvChannels(int limit);

    /**
     * Returns void, so a caller learns nothing about success or failure.
     */
    void modifyReminder(@NonNull Program program, @Nullable String reminderNote);

    Observable<List<Reminder>> getReminders();

    Observable<List<Reminder>> getReminders(Channel channel);

    Observable<List<Reminder>> getProgram(List<Reminder> reminders);

    void removeManyReminders(List<Reminder> reminders);


    /**
     * More like this information for program
     */
    Observable<List<Program>> getMoreLikeForProgram(@NonNull String programId, boolean showAdult, boolean equalIds, final List<StationGroup> favoriteChannelGroup);

    /**
     * Takes numeric long ids, whereas the other program lookups take String ids.
     */
    Observable<Program> getProgramForRecording(long airingId, long channelId);

    Observable<List<StationGroup>> getStationGroups();


    Observable<List<String>> getChannelsGenres();

    Observable<List<Program>> getFutureEpisodesForSeries(int seriesId);

}
