package app.norvator.tv.norvator.pvr;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.databinding.ProgressBarIndeterminateBinding;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.overview.RecordingsOverviewActivity;
import app.norvator.tv.norvator.pvr.overview.RecordingsView;
import app.norvator.tv.norvator.pvr.storage.StorageActivity;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import norvator.stub.StandInServer;
import tv.norvator.norvator_components.CounterFab;

import static app.norvator.tv.norvator.SignedIn.await;
import static app.norvator.tv.norvator.SignedIn.until;
import static app.norvator.tv.norvator.SignedIn.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network recordings: recorded from a programme's details, listed in the overview, stored, played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NpvrRecordingsTest {

    @ClassRule
    public static final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void programmeRecordedIsListedTakesStoragePlaysAndIsGoneAfterDeletion() throws Exception {
        DPi dp = standIn.signIn("viewer@example.org", "secret1");
        Channel one = channel(dp, "Norvator One");
        Program next = SignedIn.singleToCome(dp, one);

        // the recordings overview is open (drawer) and has its answer: nothing recorded yet
        RecordingsOverviewActivity overview = open(RecordingsOverviewActivity.class);
        // Must come before the record request; see loaded.
        until(() -> loaded(overview));
        // the record button of the programme's details (ProgramDetailsPresenter.initNpvrButton)
        NpvrManager.init(dp, overview).onRecButtonClicked(next, one, 0);
        // The already-open overview is expected to update without being reopened.
        until(() -> listed(overview) == 1);   // the refresh broadcast reloads the open overview

        RecordingsOverviewActivity again = open(RecordingsOverviewActivity.class);
        until(() -> listed(again) == 1 && again.findViewById(R.id.recordings_info_icon) != null);
        // The footer is three parents above the info icon, and its click starts the storage
        // screen.
        View footer = (View) again.findViewById(R.id.recordings_info_icon).getParent().getParent().getParent();
        footer.performClick();
        Intent storageIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), storageIntent.getComponent().getClassName());
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, storageIntent).setup().get();
        until(() -> listedIn(storage) == 1);
        // the ring shows the minutes used of the user's limit
        ProgressBar ring = views(storage.findViewById(R.id.circle_progress), ProgressBar.class).get(0);
        // Minutes come from integer division of the duration: a 30-minute programme is 1,800,000
        // ms, which gives 30.
        until(() -> ring.getProgress() == (next.getEndTime() - next.getStartTime()) / 60_000);
        // The limit is 1,200 minutes, that is 20 hours.
        assertEquals(20 * 60, ring.getMax());

        // plays: the tap opens the player for the recording, whose stream the stand-in hands out once it has started
        clickFirst(again);
        Intent play = shadowOf(again).getNextStartedActivity();
        MediaIdentifier id = (MediaIdentifier) play.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier");
        assertEquals(next.getStartTime(), id.getRecordingStartTime());
        // The server clock is set one minute after the start, so the recording counts as started;
        // finally restores the real clock even if the assertion fails.
        StandInServer.testOnlyClock(() -> next.getStartTime() + 60_000);
        try {
            assertNotNull(await(dp.streams(PlayerTypes.DEFAULT).getRecordingUrl(id.getRecordingStartTime(), id.getRecordingStationId())).getUrl());
        } finally {
            StandInServer.testOnlyClock(null);
        }

        // the details' button on a recorded programme removes it after the user confirms
        NpvrManager.init(dp, again).onRecButtonClicked(next, one, 1);
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> listed(again) == 0);
    }

    @Test
    public void recordingsAreFilteredByGenreAndSeveralAreDeletedFromStorage() throws Exception {
        DPi dp = standIn.signIn("viewer@example.org", "secret1");
        Channel one = channel(dp, "Norvator One"), sport = channel(dp, "Norvator Sport");
        Program news = SignedIn.singleToCome(dp, one), game = SignedIn.singleToCome(dp, sport);
        RecordingsOverviewActivity host = open(RecordingsOverviewActivity.class);
        until(() -> loaded(host));
        // Each add is awaited before the next, so both land in the list.
        NpvrManager.init(dp, host).onRecButtonClicked(news, one, 0);
        until(() -> listed(host) == 1);
        NpvrManager.init(dp, host).onRecButtonClicked(game, sport, 0);
        until(() -> listed(host) == 2);

        // the filter sheet: open it, choose the sport programme's genre, close it
        RecordingsOverviewActivity overview = open(RecordingsOverviewActivity.class);
        until(() -> listed(overview) == 2);
        // The first CounterFab both opens the sheet and, pressed again, applies the choice.
        CounterFab apply = views(overview.getWindow().getDecorView(), CounterFab.class).get(0);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(overview.findViewById(R.id.bottomSheet));
        apply.performClick();
        until(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // The chip's tag is the first of the programme's comma-separated genres, trimmed.
        View chip = overview.getWindow().getDecorView().findViewWithTag(game.getGenres().split(",")[0].trim());
        // Clicks every clickable view inside the chip, because the view holding the tag may not be
        // the one that listens.
        for (View v : views(chip, View.class)) if (v.hasOnClickListeners()) v.performClick();
        apply.performClick();
        // Only the sport programme matches the genre, so the list drops from 2 to 1.
        until(() -> listed(overview) == 1);

        // storage: hold one, tap the other, remove both
        StorageActivity storage = open(StorageActivity.class);
        // The rows must be laid out as well as counted, because the next lines click them.
        until(() -> listedIn(storage) == 2 && items(storage).getChildCount() == 2);
        // The long click starts the selection and the plain click adds the second row, so both are
        // removed by the menu.
        items(storage).getChildAt(0).performLongClick();
        items(storage).getChildAt(1).performClick();
        storage.getWindow().getDecorView().findViewById(R.id.menu_remove).performClick();
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> listedIn(storage) == 0);
    }

    @Test
    public void aChannelWithoutNetworkRecordingTellsItIsForbidden() throws Exception {
        DPi dp = standIn.signIn("viewer@example.org", "secret1");
        Channel kids = channel(dp, "Kids Planet");
        RecordingsOverviewActivity host = open(RecordingsOverviewActivity.class);
        NpvrManager.init(dp, host).onRecButtonClicked(SignedIn.singleToCome(dp, kids), kids, 0);
        // Passes only when the dialog's message equals the forbidden-reason string.
        until(() -> SignedIn.shownDialog() != null && app.getString(R.string.recording_error_reason_forbidden).contentEquals(
                ((TextView) SignedIn.shownDialog().findViewById(android.R.id.message)).getText()));
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume with a plain intent for the screen.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    // ---- helpers

    private static Channel channel(DPi dp, String title) throws Exception {
        // Throws when no channel has exactly this title.
        for (Channel c : await(dp.epg().getChannelsList())) if (c.getTitle().equals(title)) return c;
        throw new AssertionError("no channel " + title);
    }

    private static int listedIn(Activity storage) {
        for (RecyclerView r : views(storage.getWindow().getDecorView(), RecyclerView.class))
            if (r.getAdapter() != null) return r.getAdapter().getItemCount();
        // -1 means no list has an adapter yet.
        return -1;
    }

    private static RecyclerView items(Activity storage) {
        for (RecyclerView r : views(storage.getWindow().getDecorView(), RecyclerView.class))
            if (r.getAdapter() != null) return r;
        // Throws instead of returning null, so callers can use the list directly.
        throw new AssertionError("no list");
    }

    private static void clickFirst(Activity overview) throws Exception {
        // Clicks the first row of the first tab that has laid-out rows; performClick true ends the
        // wait.
        until(() -> {
            for (RecordingsView page : views(overview.getWindow().getDecorView(), RecordingsView.class))
                for (RecyclerView r : views(page, RecyclerView.class))
                    if (r.getChildCount() > 0) return r.getChildAt(0).performClick();
            return false;
        });
    }

    private static TextView text(Activity activity, String text) {
        for (TextView v : views(activity.getWindow().getDecorView(), TextView.class))
            if (text.contentEquals(v.getText()) && v.isShown()) return v;
        return null;
    }

    /**
     * Whether the overview has its answer (its spinner is bound to the load). A change sent before
     * would be listed from the older answer: the data layer caches the list a read brings.
     */
    private static boolean loaded(Activity overview) {
        // Loaded when the spinner bound to ProgressBarIndeterminateBinding is not visible; false
        // while no such spinner is bound yet.
        for (ProgressBar p : views(overview.getWindow().getDecorView(), ProgressBar.class))
            if (DataBindingUtil.getBinding(p) instanceof ProgressBarIndeterminateBinding)
                return !((ProgressBarIndeterminateBinding) DataBindingUtil.getBinding(p)).getIsVisible();
        return false;
    }

    /** Recordings in the overview's first tab. */
    private static int listed(Activity overview) {
        // Counts only the first tab with an adapter; -1 while none has one.
        for (RecordingsView page : views(overview.getWindow().getDecorView(), RecordingsView.class))
            for (RecyclerView r : views(page, RecyclerView.class))
                if (r.getAdapter() != null) return r.getAdapter().getItemCount();
        return -1;
    }
}
