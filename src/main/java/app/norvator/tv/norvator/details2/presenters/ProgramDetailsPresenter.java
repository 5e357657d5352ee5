/*
 * Drives the details screen for one EPG program and its channel. populate fills the title area,
 * the more-information extras and the share button. For a future program it also looks up the
 * program's reminder and its PVR recordings, redraws the reminder and record buttons, and shows
 * the action showcase once both lookups have emitted. The PVR lookup uses LPVR when it is
 * available and NPVR otherwise, and stores the matched recordings in fields that the button
 * methods read. The two broadcast receivers rerun the same lookups so the buttons follow outside
 * changes.
 */
package app.norvator.tv.norvator.details2.presenters;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.common.ReminderManager;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.details2.DetailsResources;
import app.norvator.tv.norvator.details2.viewmodels.MoreInformationViewModel;
import app.norvator.tv.norvator.details2.views.ActionContainerView;
import app.norvator.tv.norvator.details2.views.TitleContainerView;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

public class ProgramDetailsPresenter extends BaseDetailsPresenter {

    protected Program program;
    protected Channel channel;

    protected Recording recording;
    protected SeriesRecording seriesRecording;

    protected LpvrRecording lpvrRecording;
    LpvrRecurringRecording lpvrRecurringRecording;

    /**
     * The reminder matched to this program, set by getReminder. initReminderButton and
     * handleReminderChange treat null as "no reminder yet".
     */
    private Reminder reminder;
    /**
     * Set to null once onEnd emits. After that, initReminderButton gives the reminder button no
     * action and handleReminderChange returns at once.
     */
    @Nullable
    private ReminderManager reminderManager;
    private NpvrManager npvrManager;
    @Nullable
    protected LpvrManager lpvrManager;

    /**
     * Reloads the reminders and redraws the reminder button. The lambda reads the reminder field,
     * which getReminder's doOnNext has already refreshed. For a past program reminderUpdate is
     * empty, so nothing is redrawn.
     */
    public final BroadcastReceiver reminderUpdateReceiver = new SimpleReceiver(() -> reminderUpdate().subscribe(reminders -> initReminderButton(program, reminder), ThrowableExtension::printStackTrace));
    /**
     * Reruns the PVR lookup, then redraws the record button from the refreshed recording fields.
     */
    public final BroadcastReceiver recordingsUpdateReceiver = new SimpleReceiver(() -> recordingUpdate().subscribe(this::recordingUpdate, ThrowableExtension::printStackTrace));

    ProgramDetailsPresenter(DetailsContentContract.View view, ActionContainerView actionView, BrandingSettings detailsColorsVM, TitleContainerView titleView, DPi dp, DetailsResources res, @Nullable ReminderManager reminderManager, NpvrManager npvrManager, @Nullable LpvrManager lpvrManager, Maybe<Boolean> onEnd) {
        super(view, actionView, detailsColorsVM, titleView, dp, res, onEnd);
        this.reminderManager = reminderManager;
        this.npvrManager = npvrManager;
        this.lpvrManager = lpvrManager;

    }

    /**
     * Writes the channel title into the passed program object itself, so the caller's instance is
     * changed. The channel must be non-null.
     */
    void initValues(Program program, Channel channel) {
        this.program = program;
        this.program.setChannelName(channel.getTitle());
        this.channel = channel;
    }

    /**
     * Nothing runs until the Completable is subscribed. It completes right after the synchronous
     * setup, without waiting for the reminder or PVR lookups.
     */
    public Completable populate(Program program, Channel channel) {
        return Completable.create(e -> {

            initValues(program, channel);
            initTitleView(program);
            setMoreInformation(program);

            // Draws the record button at once from the current recording fields, before any lookup
            // has returned. On a first call these fields are all null, so the program shows as not
            // recorded.
            recordingUpdate(true);

            // zip pairs one emission from each lookup, so the showcase appears only after both the
            // reminder and the PVR results have been applied. An error in either stream is only
            // printed, and the showcase is not shown.
            if (UProgram.isFuture(program)) {
                Observable.zip(reminderUpdate().doOnNext(reminders -> initReminderButton(program, reminder)),
                        recordingUpdate().doOnNext(isAvailable -> recordingUpdate(isAvailable)),
                        (reminders, isAvailable) -> true)
                        .subscribe(aBoolean -> actionView.showShowcase(), ThrowableExtension::printStackTrace);
            }
            getOnEnd().subscribe(aBoolean -> this.reminderManager = null);

            setMoreInformation(program);

            actionView.setShareEpgButton(program, dp, detailsColorsVM.seriesHeaderSelectorColorDef);

            // Loading is cleared here, even though the asynchronous lookups may still be running.
            view.isLoading(false);
            e.onComplete();
        });
    }

    /**
     * LPVR is checked first. When neither PVR is available it emits false, and
     * recordingUpdate(Boolean) then leaves the record button unchanged.
     */
    private Observable<Boolean> getPvrObservable() {
        return UPvr.isLpvrAvailable(dp) ? getLpvrRecordings()
                : UPvr.isNpvrAvailable(dp) ? getNpvrRecordings()
                : Observable.just(false);
    }

    /**
     * Matches the single recording by station id and start time. The series recording is matched
     * only when the flavor's NPVR-series feature flag is on; otherwise the previous value is kept.
     * Emits true on every response.
     */
    protected Observable<Boolean> getNpvrRecordings() {
        return dp.npvr().getRecordings().compose(this::bindToLifecycle)
                .map(recordingsContainer -> {
                    this.recording = URecordingsContainer.getRecordingMatchedToStation(recordingsContainer.getRecordings(), program.getStationId(), program.getStartTime());
                    if (dp.flavorConstants().getFEATURE_NPVR_SERIES())
                        this.seriesRecording = URecordingsContainer.getSeriesMatchedToProgram(recordingsContainer.getSeries(), program);
                    return true;
                });
    }

    /**
     * A null LPVR manager yields false. Otherwise the server's series support decides whether
     * recurring recordings are fetched as well.
     */
    private Observable<Boolean> getLpvrRecordings() {
        return lpvrManager == null ? Observable.just(false)
                : lpvrManager.areSeriesSupported().flatMap(areSeriesSupportedFromServ -> areSeriesSupportedFromServ
                ? getLpvrsAndRecurrings() : getLpvrs());


    }

    /**
     * A failed recurring-recordings call is replaced by an empty response, so zip still emits.
     * Failures of the recordings call are handled in getLpvrResponse.
     */
    private Observable<Boolean> getLpvrsAndRecurrings() {
        return Observable.zip(getLpvrResponse(), dp.lpvr().getRecurringRecordings().onErrorReturn(error -> {
                    ThrowableExtension.printStackTrace(error);
                    return new LpvrRecurringRecordingsResponse();
                }),
                (lpvrRecordingsResponse, lpvrRecurringRecordingsResponse) -> {
                    parseLpvr(lpvrRecordingsResponse, lpvrRecurringRecordingsResponse);
                    return true;
                });
    }

    /**
     * An empty recurring response is passed so that parseLpvr still runs its recurring match
     * against an empty list.
     */
    private Observable<Boolean> getLpvrs() {
        return getLpvrResponse()
                .map(lpvrRecordingsResponse -> {
                    parseLpvr(lpvrRecordingsResponse, new LpvrRecurringRecordingsResponse());
                    return true;
                });
    }

    /**
     * Requests recordings from 1 to Long.MAX_VALUE, filtered by channel title. An error is printed
     * and turned into an empty response, so the LPVR stream does not fail.
     */
    private Observable<LpvrRecordingsResponse> getLpvrResponse() {
        return dp.lpvr().getRecordings(1L, Long.MAX_VALUE, channel.getTitle()).onErrorReturn(error -> {
            ThrowableExtension.printStackTrace(error);
            return new LpvrRecordingsResponse();
        });
    }

    /**
     * Overwrites both LPVR fields on every call, so a recording that has disappeared clears its
     * field.
     */
    void parseLpvr(LpvrRecordingsResponse lpvrRecordingsResponse, LpvrRecurringRecordingsResponse lpvrRecurringRecordingsResponse) {
        this.lpvrRecording = ULPVR.getRecordingMatchedToProgram(lpvrRecordingsResponse.getRecordings(), program);
        this.lpvrRecurringRecording = ULPVR.getRecurringRecordingMatchedToProgram(lpvrRecurringRecordingsResponse.getRecurringRecordings(), program);
    }

    /**
     * clearView runs first so that a repeated call replaces the earlier content rather than adding
     * to it.
     */
    void initTitleView(Program program) {
        titleView.clearView();
        titleView.setPromoLabel(0);
        titleView.setTitleWithPgIcon(program.getTitle(), detailsColorsVM.getTitleColorDef(), res.getPgRatingIconRes(program.getMinimumAge()));
        titleView.setPreTitle(res.getProgramTimeAndDateStringAndDuration(program), detailsColorsVM.getPreTitleColorDef());
        titleView.setDescription(program.getDescription(), detailsColorsVM.getDescriptionColorDef(), detailsColorsVM.getEllipsizeDescColorDef());
        titleView.setGenres(program.getGenres(), detailsColorsVM.getGenresDetailsColorDef());
    }

    /**
     * The extras bundle carries the program view model and the branding colours. The click
     * listener receives it to open the more-information screen.
     */
    void setMoreInformation(Program program) {
        MoreInformationViewModel viewModel = new MoreInformationViewModel();
        viewModel.setProgramInformation(program);


        Bundle extras = new Bundle();
        extras.putParcelable(MoreInformationContract.Companion.getMORE_INFORMATION_EXTRA(), viewModel);
        extras.putParcelable(MoreInformationContract.Companion.getBRANDING_EXTRA(), detailsColorsVM);

        titleView.setMoreInformationClickListener(extras);
    }

    /**
     * Text and action stay null, leaving the button without text and action, when there is no
     * reminder manager or it refuses the program. The click action reads this.reminder at click
     * time, not the parameter.
     */
    void initReminderButton(Program program, Reminder reminder) {
        String reminderText = null;
        Runnable reminderAction = null;
        if (reminderManager != null && reminderManager.canReminderBeAdded(program)) {
            reminderText = res.getReminderText(reminder == null);
            reminderAction = () -> handleReminderChange(true, program, this.reminder);
        }
        actionView.setReminderButton(reminderText, reminderAction, reminder == null);
    }

    /**
     * At click time the record type is taken from the current recording field and the series
     * recording passed in. The button counts as recorded if either a single or a series recording
     * exists.
     */
    void initNpvrButton(Channel channel, Program program, Recording recording, SeriesRecording seriesRecording) {
        Runnable recordAction = () -> {
            npvrManager.onRecButtonClicked(program, channel, URecordingsContainer.getRecordedType(this.recording != null, seriesRecording != null));
        };
        boolean isProgramRecordable = npvrManager.isProgramRecordable(channel, program);
        initRecordingButton(recording != null || seriesRecording != null, UPvr.isNpvrAvailable(dp), isProgramRecordable, seriesRecording != null, recordAction);
    }

    /**
     * When getRecordedType returns 0, the manager receives the program and channel. Otherwise it
     * receives the matched single and recurring recordings. The series flag is always false for
     * LPVR.
     */
    void initLpvrButton(LpvrRecording lpvrRecording) {
        Runnable recordAction = lpvrManager == null ? null :
                () -> {
                    int recType = ULPVR.getRecordedType(this.lpvrRecording != null, lpvrRecurringRecording != null);
                    if (recType == 0) lpvrManager.onRecButtonClicked(program, channel, recType);
                    else lpvrManager.onRecButtonClicked(this.lpvrRecording, lpvrRecurringRecording, recType);
                };
        boolean isProgramRecordable = lpvrManager != null && lpvrManager.isProgramRecordable(program);
        initRecordingButton(lpvrRecording != null, UPvr.isLpvrAvailable(dp), isProgramRecordable, false, recordAction);
    }

    /**
     * The action is removed unless the PVR is available and the program is either recorded or
     * recordable. For example, with a PVR available, no recording and a non-recordable program,
     * the action is null and the text is getRecordText(false). The series text replaces the record
     * text whenever isSeries is true.
     */
    private void initRecordingButton(boolean isRecordingAvailable, boolean isPvrAvailable, boolean isProgramRecordable, boolean isSeries, Runnable recordAction) {
        boolean shouldSingleRecordBeShown = isPvrAvailable && (
                isRecordingAvailable
                        || isProgramRecordable);
        if (!shouldSingleRecordBeShown) recordAction = null;

        String recordText = res.getRecordText(isRecordingAvailable);
        if (isSeries) recordText = res.getSeriesButText();

        actionView.setRecordingButton(recordText, recordAction, !isRecordingAvailable);
    }

    /**
     * An add is requested by passing a null lookup id, a removal by passing the reminder's lookup
     * id. If the manager is gone or setReminder returns false, nothing on screen changes.
     */
    void handleReminderChange(boolean showSnack, Program program, Reminder reminder) {
        boolean isAdd = reminder == null;
        if (reminderManager == null || !reminderManager.setReminder(program, isAdd ? null : reminder.getLookupId()))
            return;
        if (isAdd && !reminderManager.canReminderBeAdded(program))
            view.showToast(res.getReminderCannotBeAddedRes());
        else {
            actionView.setSecondaryButtonText(res.getReminderText(!isAdd));
            // The undo runs with showSnack false so that undoing does not raise another snack. It
            // uses this.reminder as it is at undo time.
            if (showSnack)
                view.showSnack(res.getReminderUndoAction(!isAdd), () -> handleReminderChange(false, program, this.reminder));
        }

    }

    /**
     * Fetches the channel's reminders and stores the one matching the program's loc id before
     * passing the list on.
     */
    private Observable<List<Reminder>> getReminder() {
        return dp.epg().getReminders(channel).compose(this::bindToLifecycle)
                .doOnNext(reminders -> reminder = UReminder.getReminderForProgram(reminders, program.getLocId()));
    }

    /**
     * A past program yields an empty stream, so no reminder is fetched and no button is redrawn.
     */
    private Observable<List<Reminder>> reminderUpdate() {
        return !UProgram.isFuture(program) ? Observable.empty()
                : getReminder().compose(this::bindToLifecycle);
    }

    Observable<Boolean> recordingUpdate() {
        return getPvrObservable().compose(this::bindToLifecycle);
    }

    /**
     * Only a successful lookup for a future program redraws the button, with LPVR taking
     * precedence over NPVR.
     */
    protected void recordingUpdate(Boolean isAvailable) {
        if (isAvailable && UProgram.isFuture(program)) {
            if (UPvr.isLpvrAvailable(dp))
                initLpvrButton(lpvrRecording);
            else if (UPvr.isNpvrAvailable(dp))
                initNpvrButton(channel, program, recording, seriesRecording);
        }
    }

}
