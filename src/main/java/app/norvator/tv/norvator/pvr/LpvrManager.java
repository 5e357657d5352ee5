/*
 * Runs the local PVR recording actions started from the UI: scheduling, unscheduling and undoing
 * single or recurring recordings through the `dp.lpvr()` observables. `onRecButtonClicked` is the
 * entry point. Type 0 checks whether series are supported, may ask for an interval and then adds
 * the recording; other types go through removal confirmation dialogs. Most request paths show the
 * shared `loading` dialog first. `handleLpvrResponse` or `handleRequestError` then hides it, and a
 * failed response is routed to conflict dialogs or to a plain error dialog.
 */
package app.norvator.tv.norvator.pvr;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrConflictModels;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrScheduleResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse;
import app.norvator.tv.norvator.ds.providers.DPi;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class LpvrManager {

    /**
     * Gives access to the Activity, the main container view, string lookup, lifecycle pinning and
     * the local broadcast manager.
     */
    private PvrActivityActions activityActions;
    private DPi dp;
    /**
     * The one progress dialog shared by every request path; it is replaced only when it is null or
     * no longer showing.
     */
    private ProgressDialog loading;

    public static LpvrManager init(DPi dp, LifecycleObservableActivity activity) {
        return new LpvrManager(dp, PvrActivityActionsImp.init(activity));
    }

    public LpvrManager(DPi dp, PvrActivityActions pvrActivityActions) {
        activityActions = pvrActivityActions;
        this.dp = dp;
    }

    /**
     * Recordable only when the start time is strictly after now, so a program that is already
     * airing returns false.
     */
    public boolean isProgramRecordable(Program program) {
        return program.getStartTime() > System.currentTimeMillis();
    }

    /**
     * Returns true for every channel; the argument is not read.
     */
    public static boolean isRecordingInUserOffer(Channel channel) {
        return true;
    }

    /**
     * Builds both a single and a recurring model from the same program and channel, so the later
     * dialog can pick either one.
     */
    public void onRecButtonClicked(Program program, Channel channel, int type) {
        final LpvrRecording recording = new LpvrRecording(program, channel);
        final LpvrRecurringRecording recurringRecording = new LpvrRecurringRecording(program, channel, dp);
        onRecButtonClicked(recording, recurringRecording, type);
    }

    /**
     * Any nonzero type is a removal. For type 0, loading is shown before the settings request; if
     * series are supported, the interval dialog gets a callback that hides it again.
     */
    public void onRecButtonClicked(final LpvrRecording recording, final LpvrRecurringRecording lpvrRecurringRecording, final int type) {
        if(type != 0){
            handleRemoveActions(recording, lpvrRecurringRecording, type);

        }else{
            showLoading(true);
            areSeriesSupported()
                    .subscribe(areSupported -> {
                        if (!areSupported) {
                            setSingleRecAction(recording);

                        } else {
                            DialogsFactory.showLpvrRecordingActionDialog(activityActions, () -> showLoading(false))
                                    .subscribe(recurringOption -> {
                                        // The three interval values are stored on the recurring
                                        // model before scheduling, NO falls back to a single
                                        // recording, and any other emitted value does nothing.
                                        switch (recurringOption) {
                                            case RecurringRecordingInterVal.DAILY:
                                            case RecurringRecordingInterVal.MON_FRI:
                                            case RecurringRecordingInterVal.WEEKLY:
                                                lpvrRecurringRecording.setInterval(recurringOption);
                                                setRecurringRecAction(lpvrRecurringRecording);
                                                break;

                                            case RecurringRecordingInterVal.NO:
                                                setSingleRecAction(recording);
                                                break;
                                        }

                                    });
                        }

                    }, Throwable::printStackTrace);
        }


    }

    /**
     * Type 1 confirms removal of a single recording, 3 asks whether to remove the single or the
     * recurring one, and 4 confirms removal of the recurring one. Any other value, 2 included,
     * does nothing, so only the argument that the chosen branch uses needs to be non-null.
     */
    private void handleRemoveActions(@Nullable final LpvrRecording lpvrRecording, @Nullable final LpvrRecurringRecording lpvrRecurringRecording, int type) {
        switch (type) {
            case 1:
                DialogsFactory.showRecordingRemovalDialog(activityActions).subscribe(isRemove -> {
                    if(isRemove){
                        unsetSingleRecAction(lpvrRecording);
                    }

                });
                break;
            case 3:
                showRemoveRecordingOptions(lpvrRecording, lpvrRecurringRecording);
                break;
            case 4:
                DialogsFactory.showYesCancelDialog(activityActions.getActivity(), R.string.unschedule_recurring_rec_title, R.string.unschedule_recurring_rec)
                        .subscribe(isRemove -> {
                            if(isRemove){
                                unsetRecurringRecAction(lpvrRecurringRecording);
                            }
                        });
                break;

        }
    }

    /**
     * The dialog emits true to remove only this single recording and false to remove the whole
     * recurring schedule.
     */
    private void showRemoveRecordingOptions(LpvrRecording lpvrRecording, LpvrRecurringRecording lpvrRecurringRecording) {
        DialogsFactory.showRemoveRecordingOptionsDialog(activityActions).subscribe(removeSingleRec -> {
            if (removeSingleRec) {
                unsetSingleRecAction(lpvrRecording);
            } else {
                unsetRecurringRecAction(lpvrRecurringRecording);
            }

        });

    }

    /**
     * Loading is hidden by `handleLpvrResponse` for both successful and failed server responses,
     * and by `handleRequestError` when the request itself fails.
     */
    private void unsetRecurringRecAction(LpvrRecurringRecording lpvrRecurringRecording) {
        showLoading(true);
        dp.lpvr()
                .removeRecurring(lpvrRecurringRecording)
                .subscribe(this::handleLpvrResponse, this::handleRequestError);
    }

    private void unsetSingleRecAction(LpvrRecording lpvrRecording) {
        showLoading(true);
        dp.lpvr()
                .removeRecording(lpvrRecording)
                .subscribe(this::handleLpvrResponse, this::handleRequestError);
    }

    /**
     * Errors are turned into an empty stream through `onErrorResumeNext`, so the subscriber only
     * ever receives responses. On success the snackbar gets only the recurring model, which makes
     * its undo remove the recurring schedule.
     */
    private void setRecurringRecAction(LpvrRecurringRecording lpvrRecurringRecording) {
        showLoading(true);
        dp.lpvr()
                .addRecurringRecording(lpvrRecurringRecording)
                .onErrorResumeNext(this::handleRequestError)
                .subscribe((LpvrScheduleResponse lpvrScheduleResponse) -> {
                    handleLpvrResponse(lpvrScheduleResponse);
                    if (lpvrScheduleResponse.isSuccess())
                        showSnackBarRecording(null, lpvrRecurringRecording, true);
                });
    }

    /**
     * Returns an empty Observable so it can serve both as an `onErrorResumeNext` function and as
     * an error consumer, where the return value is ignored. The timeout dialog appears only for a
     * `SocketTimeoutException` or a message equal to "timeout"; other errors just hide loading. A
     * null message simply fails the equals check.
     */
    public Observable<LpvrScheduleResponse> handleRequestError(Throwable throwable) {
        showLoading(false);
        if ((throwable instanceof SocketTimeoutException) || "timeout".equals(throwable.getMessage())) {
            DialogsFactory.showLpvrRequestError(activityActions);
        }
        return Observable.empty();
    }

    /**
     * Transport errors go to `handleRequestError` as an error consumer. The snackbar gets only the
     * single model, so its undo removes that recording.
     */
    private void setSingleRecAction(LpvrRecording lpvrRecording) {
        showLoading(true);
        dp.lpvr().addRecording(lpvrRecording)
                .subscribe((LpvrScheduleResponse lpvrScheduleResponse) -> {
                    handleLpvrResponse(lpvrScheduleResponse);
                    if (lpvrScheduleResponse.isSuccess())
                        showSnackBarRecording(lpvrRecording, null, true);

                }, this::handleRequestError);
    }

    /**
     * `isRecorded` picks both the title and the undo direction: true undoes by removing, false by
     * adding again. The recurring request is used only when the single model is null and the
     * recurring one is not; otherwise the single model is sent. The shown callers always pass
     * true.
     */
    private void showSnackBarRecording(@Nullable final LpvrRecording lpvrRecording, @Nullable final LpvrRecurringRecording lpvrRecurringRecording, final boolean isRecorded) {
        View view = activityActions.getMainContainer();
        if (view != null) {
            int snackBarTitle = isRecorded ? R.string.recording_added : R.string.recording_removed;
            Snackbar snackbar = Snackbar.make(activityActions.getMainContainer(), snackBarTitle, Snackbar.LENGTH_LONG);
            // Undo requests do not call `showLoading(true)`, but `handleLpvrResponse` still calls
            // `showLoading(false)`, which only dismisses a dialog if one exists.
            snackbar.setAction(R.string.snackbar_action_undo, isRecorded ?
                    view1 -> {
                        if (lpvrRecording == null && lpvrRecurringRecording != null) {
                            dp.lpvr().removeRecurring(lpvrRecurringRecording).subscribe(this::handleLpvrResponse, this::handleRequestError);
                        } else {
                            dp.lpvr().removeRecording(lpvrRecording).subscribe(this::handleLpvrResponse, this::handleRequestError);
                        }
                    } : view1 -> {
                        if (lpvrRecording == null && lpvrRecurringRecording != null) {
                            dp.lpvr().addRecurringRecording(lpvrRecurringRecording).subscribe(this::handleLpvrResponse, this::handleRequestError);
                        } else {
                            dp.lpvr().addRecording(lpvrRecording).subscribe(this::handleLpvrResponse, this::handleRequestError);
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * Success broadcasts a refresh so recording lists reload. A failed response is dispatched on
     * its error string: "conflict" opens conflict handling, "timeout" shows the same dialog as a
     * transport timeout, and anything else is shown as text.
     */
    private void handleLpvrResponse(LpvrScheduleResponse lpvrScheduleResponse) {
        showLoading(false);
        if (lpvrScheduleResponse.isSuccess()) {
            UPvr.sendRefreshBroadcast(activityActions.getLocalBroadCastManager());
        } else {
            switch (lpvrScheduleResponse.getError()) {
                case "conflict":
                    handleConflictResponse(lpvrScheduleResponse.getConflict());
                    break;
                case "timeout":
                    DialogsFactory.showLpvrRequestError(activityActions);
                    break;
                default:
                    showUncommonError(lpvrScheduleResponse.getError());
            }
        }
    }

    /**
     * Any message containing "[NOT_SUPPORTED]" is replaced with the localized not-supported text;
     * otherwise the raw server message is shown.
     */
    private void showUncommonError(String message) {
        if (message.contains("[NOT_SUPPORTED]")) message = activityActions.getString(R.string.lpvr_not_supported);
        DialogsFactory.showOkDialog(activityActions, true, R.string.recording_error, message,null);
    }

    /**
     * Only the first resolution and its first usage are inspected; if either list is empty,
     * nothing is shown. For an unknown purpose, underscores become spaces before formatting, so
     * "A_B" appears as "A B".
     */
    private void handleConflictResponse(LpvrConflictModels.Conflict conflict) {
        if (!conflict.getConflictResolutions().isEmpty()) {
            LpvrConflictModels.ConflictResolutions resolution = conflict.getConflictResolutions().get(0);
            if (!resolution.getUsages().isEmpty()) {
                LpvrConflictModels.Usage usage = resolution.getUsages().get(0);
                switch (usage.getPurpose()) {
                    case "RECORDING":
                        showErrorOverlappingRecording(conflict.getId(), usage);
                        break;
                    case "RECURRING_RECORDING":
                        showErrorOverlappingRecurringRecording(conflict.getId());
                        break;
                    case "DVBS_TV":
                        showUncommonError(activityActions.getString(R.string.recording_error_dvbs_tv));
                        break;
                    default:
                        showUncommonError(String.format(activityActions.getString(R.string.recording_error_lpvr_error), usage.getPurpose().replace("_", " ")));
                        break;
                }
            }
        }

    }

    /**
     * The `flatMap` always returns an empty stream, so the outer subscribe receives nothing.
     * `resolveConflict(id, 0)` is sent only after confirmation. Its success causes no refresh
     * broadcast, unlike `handleLpvrResponse`.
     */
    private void showErrorOverlappingRecurringRecording(final int id) {

        DialogsFactory.showYesCancelDialog(activityActions.getActivity(), R.string.recording_error, R.string.recording_error_reason_overlap_another_recurring)
                .flatMap(isRemove -> {
                    if (isRemove) {
                        dp.lpvr().resolveConflict(id, 0)
                                .subscribe(lpvrResponse -> {
                                    if (!lpvrResponse.isSuccess()) {
                                        showUncommonError(lpvrResponse.getError());
                                    }
                                }, this::handleRequestError);
                    }
                    return Observable.empty();
                })
                .subscribe();
    }

    private void showErrorOverlappingRecording(final int id, LpvrConflictModels.Usage usage) {
        // The conflicting recording arrives as JSON in the usage params and is parsed only to get
        // the title and channel title for the dialog text.
        final LpvrRecording recToRemove = new Gson().fromJson(usage.getParams(), LpvrRecording.class);

        DialogsFactory.showYesCancelDialog(activityActions.getActivity(), R.string.recording_error, R.string.recording_error_reason_overlap_another, recToRemove.getTitle(), recToRemove.getChannelTitle())
                .flatMap(isRemove -> {
                    if (isRemove) {
                        dp.lpvr().resolveConflict(id, 0)
                                .subscribe(lpvrResponse -> {
                                    if (!lpvrResponse.isSuccess()) {
                                        showUncommonError(lpvrResponse.getError());
                                    }
                                }, this::handleRequestError);
                    }
                    return Observable.empty();
                })
                .subscribe();
    }

    /**
     * Sends one analytics event and one removal request per item, with nothing waiting on the
     * earlier requests. No loading is shown, but each response still calls `showLoading(false)`.
     * An empty list does nothing.
     */
    public void removeManyRecordings(List<LpvrRecording> recToRemove) {
        for (LpvrRecording lpvrRecording : recToRemove) {
            dp.analytics().eventIsRecording(IAnalyticsHelper.ContentType.RECORDING, lpvrRecording.getStartTime(), lpvrRecording.getChannelTitle(), false);
            dp.lpvr().removeRecording(lpvrRecording)
                    .subscribe(this::handleLpvrResponse, this::handleRequestError);
        }
    }

    /**
     * Watchable only when LPVR is available, the recording is non-null and its end time is
     * strictly before now, so a recording still in progress returns false.
     */
    public static boolean isLpvrAvailableToWatch(DPi dp, @Nullable LpvrRecording lpvrRecording) {
        return UPvr.isLpvrAvailable(dp) && lpvrRecording != null && lpvrRecording.getEndTime() < System.currentTimeMillis();
    }

    /**
     * When showing, a new dialog is created only if none is currently visible, so repeated calls
     * do not stack dialogs. When hiding, dismiss is skipped if `checkIfIsDead` reports true. The
     * field is not cleared after dismissal, and the next show sees `isShowing()` as false and
     * builds a fresh dialog.
     */
    public void showLoading(boolean show) {
        if (show) {
            if (loading == null || !loading.isShowing()) {
                loading = new ProgressDialog(activityActions.getActivity());
                loading.setCancelable(true);
                loading.setMessage(activityActions.getActivity().getResources().getString(R.string.waiting_for_stb_response));
                loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Pinned so the activity's lifecycle handling can manage the dialog together with
                // the screen.
                activityActions.pinToLifeCycle(loading);
                final ProgressDialog progressDialog = loading;
                progressDialog.show();
            }
        } else {
            if (loading != null && !activityActions.checkIfIsDead())
                loading.dismiss();
        }
    }

    /**
     * Settings errors are printed and replaced with an empty `LpvrSettingsResponse`, so callers
     * get a value instead of a stream error. The result is true only for a successful response
     * whose settings report recurring support.
     */
    public Observable<Boolean> areSeriesSupported() {
        return dp.lpvr().getSettings()
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new LpvrSettingsResponse();
                })
                .map(response -> response != null && response.isSuccess() && response.getLpvrSettings().getSupportsRecurringRecordings());
    }

    /**
     * Any message other than exactly "timeout" is shown as a short toast.
     */
    public static void handleShowToastError(Context context, String error){
        if(!error.equals("timeout"))
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * An unsuccessful response becomes an empty list; transport errors still reach the subscriber.
     */
    public Observable<List<LpvrRecording>> search(final String query) {
        return dp.lpvr().search(query)
                .map(response -> response.isSuccess() ? response.getRecordings() : new ArrayList<>());
    }

    /**
     * Uses the same mapping as `search`: an unsuccessful response yields an empty list instead of
     * an error.
     */
    public Observable<List<LpvrRecording>> getAllSingleRecordings() {
        return dp.lpvr().getAllRecordings()
                .map(response -> response.isSuccess() ? response.getRecordings() : new ArrayList<>());
    }

    /**
     * These four strings are the interval values stored on recurring recordings. `StringDef` with
     * SOURCE retention limits annotated values to them at lint time only and leaves nothing at
     * runtime.
     */
    @StringDef({RecurringRecordingInterVal.NO, RecurringRecordingInterVal.DAILY, RecurringRecordingInterVal.MON_FRI, RecurringRecordingInterVal.WEEKLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecurringRecordingInterVal {
        String NO = "NOT";
        String DAILY = "DAY";
        String MON_FRI = "DAY_MON_FRI";
        String WEEKLY = "WEEK";
    }

}
