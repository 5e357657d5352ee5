/*
 * Holds observable header data for a details screen, bound through data binding: title, broadcast
 * date, duration, availability text and genre list as strings, an age-rating value, a live flag,
 * and the shown item as a Vod, an LpvrRecording or a Program, with a listener for when that
 * program finishes.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.vod.Vod;

public class DetailsHeadViewModel {
    public final ObservableField<String> broadcastDate = new ObservableField<>();
    public final ObservableField<Vod> movie = new ObservableField<>();
    public final ObservableField<LpvrRecording> lpvrRecording = new ObservableField<>();
    public final ObservableField<String> duration = new ObservableField<>();
    public final ObservableField<String> availableInfo = new ObservableField<>();
    /**
     * Starts at -1 rather than the ObservableInt default of 0.
     */
    public final ObservableInt minAgeRes = new ObservableInt(-1);
    public final ObservableField<String> listGenre = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<Program> currentProgram = new ObservableField<>();
    public final ObservableBoolean isLive = new ObservableBoolean(false);
    public final ObservableField<ProgramFinishListener> currentProgramFinishListener = new ObservableField<>();
}
