/*
 * Turns one program/recording pair into the text and click actions shown by a single series
 * recording row. The row shows the program title, a start date with the duration, and an
 * upper-cased state label. The state is planned when the program has not yet ended, unwatched when
 * the recording has a start time and is not marked watched, and recorded otherwise. The label
 * decides whether a click opens the program or plays the recording.
 */
package app.norvator.tv.norvator.details2.series_recording;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.URecording;

import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class RecSeriesItemViewModel {
    public String title;
    public String state;
    public String date;
    public Runnable onRemoveClick;
    public Runnable onItemClick;

    /**
     * The label strings are passed in already localized, so this class needs no Context; hours and
     * minutes become suffixes in the duration text.
     */
    RecSeriesItemViewModel(Pair<Program, Recording> recordingAndPlanned, Runnable onItemCLick, Runnable onProgramClick, Runnable onRemoveCLick, String hours, String minutes, String planned, String unwatched, String recorded) {
        // With a lang station id of -1 the program keeps its own station id and onRemoveClick
        // stays null; onItemClick is always reassigned further down.
        if (recordingAndPlanned.second.getLangStationId() != -1L) {
            recordingAndPlanned.first.setStationId(recordingAndPlanned.second.getLangStationId());
            this.onItemClick = onItemCLick;
            this.onRemoveClick = onRemoveCLick;
        }
        this.title = recordingAndPlanned.first.getTitle();
        // Hours and minutes are printed with the given suffixes and no separator; 5 400 000 ms
        // prints as 1, the hours suffix, then 30, the minutes suffix.
        PeriodFormatter formatter = new PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(hours)
                .appendMinutes()
                .appendSuffix(minutes)
                .toFormatter();
        this.date = Utils.getFormattedDateAndTimeSingleLine(recordingAndPlanned.first.getStartTime()) + " | " + formatter.print(Duration.millis(recordingAndPlanned.first.getDuration()).toPeriod());
        // This check runs first, so a program that has not yet ended counts as planned even if a
        // recording exists.
        if (recordingAndPlanned.first.getEndTime() > System.currentTimeMillis()) {
            this.state = planned.toUpperCase();
            this.onItemClick = onProgramClick;
        } else if (recordingAndPlanned.second.getStartTime() != -1L && !URecording.isWatched(recordingAndPlanned.second)) {
            this.state = unwatched.toUpperCase();
            this.onItemClick = onItemCLick;
        } else {
            this.state = recorded.toUpperCase();
            this.onItemClick = onItemCLick;
        }
    }

}
