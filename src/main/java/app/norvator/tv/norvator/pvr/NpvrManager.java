/*
 * Decides when a program can be recorded on the network recorder and turns record-button clicks
 * into adding or removing single recordings and series recordings. onRecButtonClicked picks a path
 * from the current recording state and the channel's rights, and may ask the user first through
 * DialogsFactory dialogs. It then calls dp.npvr(), and every reply ends in handleIntsResponse or
 * handleSingleIntResponse. Those methods map the integer result codes onto NpvrResponses. A
 * success sends a refresh broadcast, and a failure shows an error dialog. Adds and removals can
 * also show an undo snackbar that replays the opposite request.
 */
package app.norvator.tv.norvator.pvr;

import android.support.design.widget.Snackbar;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.NpvrIntsResponse;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.products.FeatureType;
import app.norvator.tv.norvator.products.ProductsManager;

import io.reactivex.Observable;

import java.util.List;

public class NpvrManager {

    /**
     * Provider for the recorder service, permissions, preferences, analytics and products, used by
     * every request path below.
     */
    private DPi dp;
    /**
     * Bridge to the hosting activity; its getters return null or "" once the activity is dead,
     * which callers here rely on.
     */
    private PvrActivityActions activityActions;

    /**
     * Wraps the activity in a PvrActivityActionsImp so that dialogs, strings and broadcasts go
     * through its lifecycle checks.
     */
    public static NpvrManager init(DPi dp, LifecycleObservableActivity activity) {
        final PvrActivityActionsImp actions = PvrActivityActionsImp.init(activity);
        return new NpvrManager(dp, actions);
    }


    public NpvrManager(DPi dp, PvrActivityActions activityActions) {
        this.dp = dp;
        this.activityActions = activityActions;
    }

    /**
     * True only when the flavor has the PVR feature and the server has not enabled local PVR.
     */
    public static boolean isNpvrEnabled(DPi dp) {
        return dp.flavorConstants().getFEATURE_PVR() && !dp.serverParams().isLpvrEnabled();
    }

    /**
     * The program must also not have ended yet: a program ending one second from now still
     * qualifies, one that ended a second ago does not.
     */
    public boolean isProgramRecordable(Channel channel, Program program) {
        return UChannel.isRecordable(channel)
                && UProgram.isRecordable(program.getFlags())
                && program.getEndTime() > System.currentTimeMillis();
    }

    public static boolean isRecordingInUserOffer(Channel channel) {
        return UChannel.canUserPlayIt(channel) && UChannel.isRecordingAllowed(channel);
    }

    /**
     * Nothing happens when the permission manager refuses. State 2 or 3 goes to the series removal
     * choice, any other non-zero state goes to handleRemoveActions, and only state 0 tries to add.
     * Adding checks the channel in order: not recordable gives the FORBIDDEN message, recording
     * not allowed shows the missing product, a series id above zero with series support offers
     * single-or-series, and otherwise a single recording is added.
     */
    public void onRecButtonClicked(Program program, Channel channel, int programRecState) {
        if (dp.permissionManager().isAllowed()) {
            if (UChannel.canUserPlayIt(channel)) {
                if (programRecState == 3 || programRecState == 2) {
                    handleRemoveSeriesActions(program, channel);

                } else if (programRecState != 0) {
                    handleRemoveActions(program, channel, programRecState);

                } else if (!UChannel.isRecordable(channel)) {
                    handleSingleIntResponse(NpvrResponses.FORBIDDEN.ordinal());

                } else if (!UChannel.isRecordingAllowed(channel)) {
                    showWhichProductUserIsMissing(channel, FeatureType.NPVR);

                } else  if (program.getSeriesId() > 0 && dp.flavorConstants().getFEATURE_NPVR_SERIES()) {
                    showSetRecordingOptions(program, channel);

                } else {
                    setSingleRecAction(program, channel);
                }

            } else {
                activityActions.showSubscriptionDialogOrLogin(channel, dp);
            }
        }
    }

    /**
     * Choice 0 removes only this program, 1 removes the whole recorded series, and 2 unschedules
     * future episodes; any other value is ignored.
     */
    private void handleRemoveSeriesActions(Program program, Channel channel) {
        DialogsFactory.showRemoveSeriesOption(activityActions)
                .subscribe(choose -> {
                    switch (choose) {
                        case 0:
                            // The station id is taken from the program's loc id here, not from the
                            // channel as in the other removal paths.
                            removeSingleRecordingCall(program, UProgram.crackLocIdForLangStationId(program.getLocId()));
                            break;
                        case 1:
                            seriesRemoveAllAction(program.getSeriesId());
                            break;
                        case 2:
                            seriesUnscheduleAction(program.getSeriesId());
                            break;
                    }
                });
    }

    /**
     * State 1 asks for confirmation before a single removal. A state with no matching case does
     * nothing.
     */
    private void handleRemoveActions(Program program, Channel channel, int programRecState) {
        switch (programRecState) {
            case 1:
                recRemoveAction(program, channel.getLangStationId());
                break;


            case 2:
                seriesUnscheduleAction(program.getSeriesId());
                break;


            case 3:

                showRemoveRecordingOptions(program, channel);
                break;
        }
    }

    /**
     * The dialog emits true to remove just this recording, or false to remove the planned series.
     */
    private void showRemoveRecordingOptions(Program program, Channel channel) {
        DialogsFactory.showRemoveRecordingOptionsDialog(activityActions)
                .subscribe(removeSingleRec -> {
                    if (removeSingleRec) {
                        removeSingleRecordingCall(program, channel.getLangStationId());
                    } else {
                        removePlannedSeriesRecordingCall(program, channel.getLangStationId());
                    }
                });
    }

    private void showSetRecordingOptions(Program program, Channel channel) {
        DialogsFactory.showSetRecordingOptionsDialog(activityActions)
                .subscribe(setSingleRec -> {
                    if (setSingleRec) {
                        setSingleRecAction(program, channel);
                    } else {
                        // The series option is honoured only when the series preference is on;
                        // otherwise the user is shown which series product is missing.
                        if (dp.sharedPrefs().getRecSeriesEnabled()) {
                            dp.npvr()
                                    .addSeriesRecording(program, channel.getLangStationId())
                                    .subscribe(npvrIntsResponse -> handleSetRecResponse(program, channel, npvrIntsResponse, true));
                        } else {
                            showWhichProductUserIsMissing(channel, FeatureType.SERIE_NPVR);
                        }
                    }
                });
    }

    /**
     * The duration is sent in seconds with integer division. For example, a program from 20:00 to
     * 21:00 spans 3,600,000 ms, which gives 3600.
     */
    private void setSingleRecAction(Program program, Channel channel) {
        dp.npvr()
                .addRecording(program.getStartTime(), channel.getLangStationId(), (program.getEndTime() - program.getStartTime()) / 1000)
                .subscribe(npvrIntsResponse -> handleSetRecResponse(program, channel, npvrIntsResponse, false));
    }

    /**
     * The analytics event is sent whatever the result. The undo snackbar appears only if the
     * program or series part succeeded.
     */
    private void handleSetRecResponse(Program program, Channel channel, NpvrIntsResponse npvrIntsResponse, boolean isSeriesRec) {
        handleIntsResponse(npvrIntsResponse);
        dp.analytics().eventIsRecording(IAnalyticsHelper.ContentType.RECORDING, program.getStartTime(), channel.getLangStationId(), true);
        if (isResponsOk(npvrIntsResponse)) {
            showRecordingSnackbar(program, channel.getLangStationId(), true, isSeriesRec);
        }
    }

    public void recRemoveAction(Program program, Long langStationId) {
        DialogsFactory.showRecordingRemovalDialog(activityActions)
                .subscribe(shouldRemove -> {
                    if (shouldRemove) {
                        removeSingleRecordingCall(program, langStationId);
                    }
                });
    }

    /**
     * The snackbar, whose undo adds the recording back, is offered only while the program's end
     * time is still in the future.
     */
    private void removeSingleRecordingCall(Program program, long langStationId) {
        dp.npvr()
                .removeRecording(program.getStartTime(), langStationId)
                .subscribe(response -> {
                    dp.analytics().eventIsRecording(IAnalyticsHelper.ContentType.RECORDING, program.getStartTime(), langStationId, false);
                    handleIntsResponse(response);
                    if (isResponsOk(response) && program.getEndTime() > System.currentTimeMillis()) {
                        showRecordingSnackbar(program, langStationId, false, false);
                    }
                });
    }

    private void removePlannedSeriesRecordingCall(Program program, long langStationId) {
        dp.npvr()
                .removePlannedSeriesRecording(program.getSeriesId())
                .subscribe(npvrIntsResponse -> {
                    handleIntsResponse(npvrIntsResponse);
                    if (isResponsOk(npvrIntsResponse)) {
                        showRecordingSnackbar(program, langStationId, false, true);
                    }
                });
    }

    /**
     * Cancelling maps to an empty Observable, so the removal request and handleIntsResponse never
     * run.
     */
    public void seriesUnscheduleAction(int serieId) {
        DialogsFactory.showYesCancelDialog(activityActions.getActivity(),
                R.string.unschedule_serie_rec_title,
                R.string.unschedule_serie_rec)
                .flatMap(remove -> !remove ? Observable.empty() : dp.npvr().removePlannedSeriesRecording(serieId))
                .subscribe(this::handleIntsResponse);
    }


    /**
     * Same confirmation flow as seriesUnscheduleAction, but it removes already-recorded episodes,
     * and its result is a single code handled directly.
     */
    public void seriesRemoveAllAction(int serieId) {
        DialogsFactory.showYesCancelDialog(activityActions.getActivity(),
                R.string.remove_serie_rec_title,
                R.string.remove_serie_rec)
                .flatMap(remove -> !remove ? Observable.empty() : dp.npvr().removeRecordedSeriesRecording(serieId))
                .subscribe(this::handleSingleIntResponse);
    }

    /**
     * The snackbar is skipped when the main container is null, which happens when the activity is
     * dead or has no such view. Undo sends the reverse request: undoing a series add issues two
     * separate removals, one for the planned series and one for this program's recording.
     */
    private void showRecordingSnackbar(Program program, long langStationId, boolean isRecorded, boolean isSeriesRec) {
        if (activityActions.getMainContainer() != null) {
            final Snackbar snackbar;
            snackbar = Snackbar.make(activityActions.getMainContainer(),
                    isRecorded ? R.string.recording_added : R.string.recording_removed,
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.snackbar_action_undo, isRecorded ?
                            v -> {
                                if (isSeriesRec) {
                                    dp.npvr().removePlannedSeriesRecording(program.getSeriesId()).subscribe(this::handleIntsResponse);
                                    dp.npvr().removeRecording(program.getStartTime(), langStationId).subscribe(this::handleIntsResponse);
                                } else {
                                    dp.npvr().removeRecording(program.getStartTime(), langStationId).subscribe(this::handleIntsResponse);

                                }
                            } :
                            v -> {
                                if (isSeriesRec) {
                                    dp.npvr().addSeriesRecording(program, langStationId).subscribe(this::handleIntsResponse);
                                } else {
                                    dp.npvr().addRecording(program.getStartTime(), langStationId, (program.getEndTime() - program.getStartTime()) / 1000)
                                            .subscribe(this::handleIntsResponse);
                                }
                            });

            snackbar.show();
        }
    }

    /**
     * Removal runs inside map, so it only starts when a caller subscribes and the user confirms.
     * The user's choice is passed on so the caller can update its own state.
     */
    public Observable<Boolean> removeManyRecordingsWithConfirmation(List<Recording> recordings) {
        return DialogsFactory.showRecordingsRemovalDialog(activityActions, recordings.size())
                .map(shouldRemove -> {
                    if (shouldRemove) {
                        removeManyRecordings(recordings);
                    }
                    return shouldRemove;
                });

    }

    /**
     * One analytics event is logged per recording before the single batch request is sent.
     */
    public void removeManyRecordings(List<Recording> recordings) {
        for (Recording recording : recordings) {
            dp.analytics().eventIsRecording(IAnalyticsHelper.ContentType.RECORDING, recording.getStartTime(), UChannel.stationIdFromLangStationId(recording.getLangStationId()), false);
        }
        dp.npvr()
                .removeManyRecordings(recordings)
                .subscribe(this::handleIntsResponse);
    }

    public void showWhichProductUserIsMissing(final Channel channel, FeatureType featureType) {
        dp.products().getNpvrProducts(channel.getLangStationId())
                .subscribe(products ->
                        ProductsManager.showWhichProductUserIsMissing(activityActions.getActivity(), products, featureType, null, dp)
                );
    }


    /**
     * Succeeds when either the program part or the series part is OK. For example, program -1 (not
     * concerned) with series 0 counts as success.
     */
    private boolean isResponsOk(NpvrIntsResponse result) {
        return (result.getProgram() == NpvrResponses.OK.ordinal() || result.getSeries() == NpvrResponses.OK.ordinal());
    }

    /**
     * Each half of the response is handled on its own, so a reply can both refresh the list and
     * show an error.
     */
    private void handleIntsResponse(NpvrIntsResponse result) {
        handleSingleIntResponse(result.getProgram());
        handleSingleIntResponse(result.getSeries());
    }

    /**
     * Codes are NpvrResponses ordinals: 0 refreshes the list, 1 to 12 show their own message, and
     * -1 is ignored. Any other value, such as 13 or -2, throws inside values()[result] and falls
     * back to the unknown-reason text.
     */
    private void handleSingleIntResponse(int result) {
        if (result != NpvrResponses.RESPONSE_NOT_CONCERNS) {
            if (result == NpvrResponses.OK.ordinal()) {
                UPvr.sendRefreshBroadcast(activityActions.getLocalBroadCastManager());
            } else {
                String mess;
                try {
                    NpvrResponses res = NpvrResponses.values()[result];
                    mess = activityActions.getString(res.getStringRes());
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    mess = activityActions.getString(R.string.recording_error_reason_unknown);
                }

                // Only the duration-limit code uses the not-enough-space dialog; every other error
                // uses the missing-product dialog.
                if (result == NpvrResponses.DURATION_LIMIT_EXCEEDED.ordinal()) {
                    DialogsFactory.getRecordingsNotEnoughSpaceDialog(activityActions, mess, dp);
                } else {
                    DialogsFactory.getMissingProductDialog(activityActions.getActivity(), mess, dp).show();
                }
            }
        }
    }

    public Observable<RecordingsContainer> getRecordings() {
        return dp.npvr().getRecordings();
    }


    /**
     * The constant order is the server's result code, because the code is read with ordinal() and
     * values()[code]. Inserting or reordering constants changes which message each code shows.
     */
    private enum NpvrResponses {

        OK(-1),
        DURATION_LIMIT_EXCEEDED(R.string.recording_error_reason_duration_limit),
        OVERLAP_LIMIT_EXCEEDED(R.string.recording_error_reason_overlap_limit),
        FORBIDDEN(R.string.recording_error_reason_forbidden),
        DATA_ALREADY_MODIFIED(R.string.recording_error_reason_already_modified),
        NOT_FOUND(R.string.recording_error_reason_not_found),
        OFFERS_NOT_FOUND_OR_NOT_CONFIGURED(R.string.recording_error_reason_not_configured),
        ERROR_DURING_SAVE(R.string.recording_error_reason_during_save),
        NOT_IN_USER_RECORD_OFFER(R.string.recording_error_reason_not_in_user_record_offer),
        NOT_IN_USER_TV_OFFER(R.string.recording_error_reason_not_in_user_tv_offer),
        INPUT_ERROR(R.string.recording_error_reason_input_error),
        START_TIME_LIMIT_EXCEEDED(R.string.recording_error_reason_start_time_limit_exceeded),
        SERIES_RECORDING_NOT_ENABLED(R.string.recording_series_not_enabled);

        /**
         * Matches neither OK's ordinal of 0 nor any other ordinal, so it marks a response half
         * that does not apply.
         */
        public static final int RESPONSE_NOT_CONCERNS = -1;

        int mStringRes;

        public int getStringRes() {
            return mStringRes;
        }

        NpvrResponses(final int res) {
            mStringRes = res;
        }
    }

}
