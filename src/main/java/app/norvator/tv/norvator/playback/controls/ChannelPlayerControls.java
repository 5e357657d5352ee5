/*
 * Drives the on-screen controls for live and restart TV playback: it picks the seek-bar mode,
 * shows the live or restart label, and turns horizontal swipes and channel-list taps into channel
 * changes. Channel changes go through changeChannel, which updates the PlayerView's media
 * identifier, the list selection and the seek bar, and then tells the presenter. The channel list
 * is owned here as a private copy shared with the adapter, so later updates refill that same list.
 * setPresenter must run before the restart, live and record buttons or zapping are used, since
 * they all call the cast presenter.
 */
package app.norvator.tv.norvator.playback.controls;

import android.support.v4.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.ChannelPlayerPresenter;
import app.norvator.tv.norvator.stats.PlayerStatsController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

public class ChannelPlayerControls extends DefaultPlayerControls implements IChannelControls {

    /**
     * Delay before startDelayedUiAnimation runs startUiAnimation(true, false), which is 3000 ms.
     */
    private static final long DELAY_ANIMATION_AFTER_START = TimeUnit.SECONDS.toMillis(3);

    /**
     * Private copy of the channels; the adapter holds this same instance, so it is only cleared
     * and refilled, never replaced. It stays null until the first setChannelList call.
     */
    private List<Channel> channelList;
    private PlayerChannelsAdapter channelsAdapter;

    /**
     * True in restart mode; zapping by swipe is ignored while it is set.
     */
    private boolean isRestart;

    /**
     * Handles touches on the controls and on the block mask: a single tap shows the UI and a
     * horizontal fling switches channel.
     */
    private final GestureDetector channelGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
        private static final int SWIPE_MAX_OFF_PATH = 300;
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_THRESHOLD_VELOCITY = 10;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture so that later tap and fling callbacks are
            // delivered.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            userUiEvents = true;
            startUiAnimation(false, true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Stays false, so the fling is not consumed, unless a channel step was requested; an
            // exception from the gesture data is caught and also yields false.
            boolean b = false;
            try {
                // Vertical travel over 300 px means the gesture is not a horizontal swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // Finger moving left by more than 50 px steps to the next channel (+1), and moving
                // right steps back (-1); for example a start at x=400 ending at x=320 gives 80 >
                // 50, so zapChannel(1) runs.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    zapChannel(1);
                    b = true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    zapChannel(-1);
                    b = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }
    });

    /**
     * Tap on a channel in the list: logs the zap, switches playback and scrolls the list to the
     * new selection.
     */
    private PlayerChannelsAdapter.OnChannelClickedListener onChannelChangeListener = (id, stationId) -> {
        ExApplication.getDataProvider().analytics().eventZap(stationId + "");
        changeChannel(id, stationId);
        scrollToSelected();
    };

    public ChannelPlayerControls(LifecycleObservableActivity activity, PlayerView playerView, PlayerStatsController playerStatsController, boolean isRestart) {
        super(activity, playerView, playerStatsController);
        this.isRestart = isRestart;
        prepareView();
    }


    private void prepareView() {
        // 1 = restart controls, 0 = live controls
        int type;
        // Seek-bar mode 1 applies only in restart mode on a view that is not mirrored; a mirrored
        // view falls back to live mode 0.
        if(isRestart && !playerView.isMirrored()) {
            type = 1;
        } else {
            type = 0;
        }
        viewModel.setType(type);
        setTypeString(isRestart);
        mPlayerSeekBarControl.init(type, binding.bottomToolbar);
    }

    @Override
    public IPlayerControls setSecondTitle(Program nextTitleProgram) {
        viewModel.setSecondTitle(getContext().getString(R.string.next_program,
                UProgram.TIME_FORMAT.format(new Date(nextTitleProgram.getStartTime())), nextTitleProgram.getTitle()));

        return this;
    }

    @Override
    public void onDeviceOrientation(int orientation, Condition<Boolean> fullscreenBtnClick) {
        super.onDeviceOrientation(orientation, fullscreenBtnClick);
        boolean isPortrait = orientation == ORIENTATION_PORTRAIT;
        viewModel.setChannelListEnabled(!isPortrait);
        getPresenter().setCoverImage(!isPortrait);
    }

    @Override
    public void onFullScreenTransitionEnd() {
        super.onFullScreenTransitionEnd();
        scrollToSelected();
    }

    private ChannelPlayerPresenter getPresenter() {
        return (ChannelPlayerPresenter) presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setPresenter(AbstractPlayerPresenter presenter) {
        super.setPresenter(presenter);
        viewModel.setOnRestartClick(() -> getPresenter().onRestartButtonClicked());
        viewModel.setOnLiveClick(() -> getPresenter().onBackToLiveButtonClicked());
        mPlayerSeekBarControl.setRestartTimeStampListener(getPresenter().restartTimeStamp);
    }

    @Override
    public IChannelControls setProgramTimes(long currentProgramStart, long currentProgramEnd, Runnable onProgramEnd) {
        // Times are passed on only when both are positive; otherwise only the end listener is
        // cleared and the seek bar keeps any earlier times.
        if (currentProgramStart > 0 && currentProgramEnd > 0) {
            mPlayerSeekBarControl.setProgramTimes(currentProgramStart, currentProgramEnd);
            mPlayerSeekBarControl.setOnProgramEndListener(onProgramEnd);
        } else {
            mPlayerSeekBarControl.setOnProgramEndListener(null);
        }

        return this;
    }

    @Override
    public boolean isChannelListSet() {
        return channelList != null;
    }

    @Override
    public void setChannelList(List<Channel> channels) {
        // The first call builds the list copy and adapter and selects the playing channel; later
        // calls refill the same list in place and refresh the adapter.
        if (binding.channelsRecycler.getAdapter() == null) {
            channelList = new ArrayList<>(channels.size());
            channelList.addAll(channels);
            channelsAdapter = new PlayerChannelsAdapter(activity, channelList, onChannelChangeListener);
            binding.channelsRecycler.setAdapter(channelsAdapter);
            channelsAdapter.setSelection(playerView.getMediaIdentifier().getId());
            initSelection();
        } else {
            channelList.clear();
            channelList.addAll(channels);
            binding.channelsRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Jumps without animation to the playing channel and refreshes the rows; the loop stops at the
     * first id match.
     */
    private void initSelection() {
        for (Channel ch : channelList) {
            if (ch.getId().equals(playerView.getMediaIdentifier().getId())) {
                binding.channelsRecycler.getLayoutManager().scrollToPosition(channelList.indexOf(ch));
                binding.channelsRecycler.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Animated scroll to the playing channel; it does nothing before the channel list has been
     * set.
     */
    private void scrollToSelected() {
        if (channelList != null) {
            for (Channel ch : channelList) {
                if (ch.getId().equals(playerView.getMediaIdentifier().getId())) {
                    binding.channelsRecycler.smoothScrollToPosition(channelList.indexOf(ch));
                }
            }
        }
    }

    private void changeChannel(String id, long langStationId) {
        // The new identifier is built in channel mode, so a channel change always leaves playback
        // in live form.
        playerView.onMediaChanged(new MediaIdentifier(id, langStationId, "s"));
        channelsAdapter.setSelection(id);
        mPlayerSeekBarControl.invalidate();
        getPresenter().onChannelZap();
    }

    @Override
    protected void initOnTouchListener() {
        // Both the controls and the block mask route touches to the same gesture detector, so
        // swipes work even while the mask is shown.
        setOnTouchListener((view, motionEvent) -> channelGestureDetector.onTouchEvent(motionEvent));
        binding.blockMask.setOnTouchListener((v, e) -> channelGestureDetector.onTouchEvent(e));
    }

    @Override
    public void setBlackouts(List<? extends Pair<Long, Long>> blackouts, Client<Long> onBlackout) {
        mPlayerSeekBarControl.setBlackouts(blackouts, onBlackout);
    }

    @Override
    public boolean isRestart() {
        return isRestart;
    }

    @Override
    public void notifyPlayerSetChanged() {
        super.notifyPlayerSetChanged();
        // A new player may change the mirrored state, so the seek-bar mode is recomputed before
        // the end time is set.
        prepareView();
        setSeekBarEndTime();
    }

    private void setSeekBarEndTime() {
        if (getPresenter().getCurrentProgram() != null) {
            mPlayerSeekBarControl.setDuration(getPresenter().getCurrentProgram().getEndTime());
        }
    }

    @Override
    public void setRestartEnabled(boolean restartEnabled) {
        viewModel.setRestartEnabled(restartEnabled);
    }

    @Override
    public boolean isRestartEnbaled() {
        return viewModel.isRestartEnabled();
    }

    @Override
    public void setRestart(boolean restart) {
        // Ends the current stats session before the mode switches, so the old session is closed
        // under the old type.
        if(playerView.getStatsController() != null)
            playerView.getStatsController().onEnd();
        this.isRestart = restart;
        setTypeString(isRestart);
        setShouldRecordIconBeShown(playerView.getPresenter().shouldShowRecordingIcon());
        // The media identifier's type and stats type are switched together with the flag, and
        // prepareView then re-inits the seek bar for the new mode.
        playerView.getMediaIdentifier().setType(isRestart ? MediaIdentifier.Type.RESTART : MediaIdentifier.Type.CHANNEL);
        playerView.getMediaIdentifier().setStatsType(isRestart ? "q" : "s");
        prepareView();
    }

    private void setTypeString(boolean isRestart) {
        viewModel.setTypeString(isRestart ? activity.getString(R.string.restart_label) : activity.getString(R.string.live));
    }

    @Override
    protected void startDelayedUiAnimation() {
        postDelayed(() -> {
            startUiAnimation(true, false);
        }, DELAY_ANIMATION_AFTER_START);
    }

    @Override
    public void selectNewContentChannel(String channelId) {
        channelsAdapter.setSelection(channelId);
        scrollToSelected();
    }

    private void zapChannel(int step) {
        if(!isRestart()) {
            Channel zappedChannel = getPresenter().getZappedChannel(step);
            // A null result from the presenter, for example with no channel in that direction,
            // leaves playback unchanged.
            if (zappedChannel != null) {
                ExApplication.getDataProvider().analytics().eventSwipeZap(zappedChannel.getLangStationId() + "");
                changeChannel(zappedChannel.getId(), zappedChannel.getLangStationId());
                scrollToSelected();
            }
        }
    }

    @Override
    public void setRecordingItem(boolean isRecording) {
        viewModel.setRecorded(isRecording);
    }

    @Override
    public void setShouldRecordIconBeShown(boolean shouldBeShown) {
        // Passing null removes the record click handler when the icon must stay hidden.
        viewModel.setOnRecordClick(shouldBeShown ? getPresenter()::onRecButtonClicked : null );
    }
}
