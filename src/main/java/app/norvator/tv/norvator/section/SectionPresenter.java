/*
 * Base presenter that builds a screen made of grouped sections and keeps a row list, mSections, in
 * step with data results. The constructor runs a fixed order: default click handlers, then the
 * subclass hooks for lists, callbacks and sections, then creation of the adapter, which is
 * attached to the activity's list view. Because of this order, adapter is still null inside the
 * earlier hooks. In mSections, each group's label row is followed by that group's sections;
 * handleSection and removeEmptyGroups edit the list as results arrive. A lifecycle state
 * subscription marks the activity dead, after which notifyDataSetChanged does nothing.
 */
package app.norvator.tv.norvator.section;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingStopMarkerClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.search.LabelSection;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SectionPresenter extends LifecyclePresenter {
	
	public final SectionActivity mActivity;
	/**
	 * Set by onDestroy. It is checked before touching the adapter or list view, so results that
	 * arrive late do not refresh a screen that is gone.
	 */
	protected boolean mIsActivityDead = false;
	
	protected MovieClickListener movieClick;
	protected ChannelClickListener channelClick;
	protected LpvrRecordingClickListener lpvrClick;
	protected ProgramClickListener reminderClick;
	protected ProgramClickListener programClick;
	protected RecordingClickListener    programRecordingClick;
	protected RecordingStopMarkerClickListener recordingStopMarkerClick;
	protected final SectionAdapter adapter;
	
	/**
	 * Group title string resources in display order. setGroups fills it, and initSections and
	 * removeEmptyGroups read it.
	 */
	private final ArrayList<Integer> mGroups = new ArrayList<>();
	protected final List<Section> mSections = new ArrayList<>();
	public final ArrayList<StationGroup> mStationGroups = new ArrayList<>();
	
	public SectionPresenter(DPi dp, SectionActivity activity) {
		super(dp, activity.getActivity().getDestroyEvent());
		this.mActivity = activity;
		initListeners();
		initLists();
		initCallbacks();
		createSections();
		// Assigned only after createSections, so adapter is null during every earlier hook;
		// removeSections and notifyDataSetChanged check for that.
		adapter = createAdapter();
		mActivity.getRecyclerView().setAdapter(adapter);
		activity.getActivity().registerOnState(5).subscribe(o -> onDestroy());
	}
	
	private void initListeners() {
		// Each default handler opens the player through PlayerIntents for its item type.
		// initCallbacks runs afterwards, so subclasses can replace any of these handlers there.
		movieClick = SectionPresenter::runDefaultAction;
		channelClick = SectionPresenter::runDefaultAction;
		lpvrClick = SectionPresenter::runDefaultAction;
		reminderClick = SectionPresenter::runDefaultAction;
		programClick = SectionPresenter::runDefaultAction;
		programRecordingClick = (context, recording) -> context.startActivity(PlayerIntents.getRecording(context, recording));
		recordingStopMarkerClick = SectionPresenter::runDefaultAction;
	}
	
	protected abstract void initLists();
	
	protected abstract void initCallbacks();
	
	protected abstract SectionAdapter createAdapter();
	
	protected abstract void createSections();
	
	public SectionAdapter getAdapter() {
		return adapter;
	}
	
	protected abstract void initGroups();
	
	/**
	 * Replaces the group list rather than appending to it; duplicate resources are kept.
	 */
	protected void setGroups(@StringRes Integer... titleResources) {
		mGroups.clear();
		Collections.addAll(mGroups, titleResources);
	}
	
	public String getString(@StringRes int stringResource, Object... args) {
		return mActivity.getActivity().getString(stringResource, args);
	}
	
	/**
	 * For each group, appends a label row and then that group's sections. For example, groups A
	 * and B with two sections and one section give label A, A1, A2, label B, B1. The list is not
	 * cleared first, so calling this twice duplicates rows.
	 */
	protected void initSections() {
		for (Integer group : mGroups) {
			mSections.add(new LabelSection(mActivity.getActivity(), group));
			mSections.addAll(getSection(group));
		}
	}
	
	/**
	 * Clears the rows and refreshes the adapter directly, without the dead-activity check that
	 * notifyDataSetChanged applies.
	 */
	protected void removeSections() {
		mSections.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		
	}
	
	protected abstract List<? extends Section<?>> getSection(int group);

	public static void runDefaultAction(Context ctx, Vod m) {
		ctx.startActivity(PlayerIntents.getMovie(ctx, m));
	}

	public static void runDefaultAction(Context ctx, Channel channel, Program program) {
		ctx.startActivity(PlayerIntents.getProgramOrReplay(ctx, channel, program));
	}

	public static void runDefaultAction(Context ctx, Channel ch) {
		ctx.startActivity(PlayerIntents.getChannel(ctx, ch));
	}
	
	/**
	 * Picks the replay intent or the recording intent by the marker's replay flag; a null intent
	 * starts nothing.
	 */
	public static void runDefaultAction(Context ctx, RecordingStopMarker m) {
		Intent replay;
		if (m.isReplay()) {
			replay = PlayerIntents.getReplay(ctx, m);
		}
		else {
			replay = PlayerIntents.getRecording(ctx, m);
		}
		if (replay != null) {
			ctx.startActivity(replay);
		}
	}

	public static void runDefaultAction(Context context, LpvrRecording lpvrRecording) {
		context.startActivity(PlayerIntents.getLpvrRecording(context, lpvrRecording));
	}

	private void onDestroy() {
		mIsActivityDead = true;
	}
	
	/**
	 * Matches channels to results by id and copies the matching result's program list into each
	 * channel in place. Channels with no match keep their current programs.
	 */
	public static void updateChannelListOnProgramFinish(List<Channel> channels, List<Channel> results) {
		for (Channel ch : channels) {
			String channelId = ch.getId();
			Channel result = UCollections.find(results, result1 -> channelId.equals(result1.getId()));
			if (result != null)
				ch.setPrograms(result.getPrograms());
		}
	}
	
	/**
	 * Finds the first channel whose first program has the given locId, then requests now-and-next
	 * programs for that single channel and passes them to the consumer. The size check skips
	 * channels with no programs before get(0) is read, and no request is made if no channel
	 * matches.
	 */
	public static void callUpdateProgramsForChannels(String locId, List<? extends Channel> mFavChannels, Consumer<List<Channel>> mOnProgramDownloaded, DPi dp) {
		Channel channel = UCollections.find(mFavChannels, ch -> {
			List<Program> programs = ch.getPrograms();
			return programs.size() > 0 && programs.get(0).getLocId().equals(locId);
		});
		if (channel != null) {
			List<Channel> helper = new ArrayList<>();
			helper.add(channel);
			dp.epg().getProgramNowNext(helper).subscribe(mOnProgramDownloaded);
		}
	}
	
	private void removeSection(Section<?> sectionToRemove) {
		mSections.remove(sectionToRemove);
	}
	
	/**
	 * Clears mToAdd, then copies at most the first ten results. For example, 15 results give items
	 * 0 to 9, 4 results give all 4, and exactly 10 go through the loop and also give all 10.
	 */
	public static <T> void addValues(List<? extends T> results, List<T> mToAdd) {
		mToAdd.clear();
		int MAX_GRID_ITEMS = 10;
		if (MAX_GRID_ITEMS > results.size()) {
			mToAdd.addAll(results);
		} else {
			for (int i = 0; i < MAX_GRID_ITEMS; i++)
				mToAdd.add(results.get(i));
		}
	}
	
	@SuppressWarnings("unchecked")
	protected <T> void handleSection(Section<T> section, List<T> result) {
		if (result == null || result.isEmpty())
			removeSection(section);
		else {
			if (!mSections.contains(section))
				addMissingSection(section);
			addValues(result, section.getDataModel());
		}
	}
	
	@SuppressWarnings("unchecked")
	private void addMissingSection(Section section) {
		for (Section sect : mSections) {
			if (sect.getTitle().equals(getString(section.getGroup()))) {
				mSections.add(mSections.indexOf(sect) + 1, section);
				break;
			}
		}
	}

	/**
	 * Collects groups that no row reports through getGroup, then every label row whose
	 * titleResource is one of those groups, and only then removes the labels and refreshes.
	 * Removal happens after both loops, so mSections is never changed while it is being iterated.
	 */
	public void removeEmptyGroups() {
		ArrayList<Integer> toRemove = new ArrayList<>();
		for (Integer s : mGroups) {
			boolean contains = false;
			for (Section section : mSections) {
				if (s == section.getGroup())
					contains = true;
			}
			if (!contains) {
				toRemove.add(s);
			}
		}
		ArrayList<Section> labelToRemove = new ArrayList<>();
		for (Integer s : toRemove) {
			for (Section section : mSections) {
				if (section instanceof LabelSection && s == ((LabelSection) section).titleResource) {
					labelToRemove.add(section);
				}
			}

		}
		for (Section section : labelToRemove) {
			mSections.remove(section);
		}
		notifyDataSetChanged();
	}

	/**
	 * Refreshes only while the activity is alive and the adapter exists, then scrolls the list to
	 * the position reported by its getScrollPosition, so the view stays in place after a full data
	 * change.
	 */
	public void notifyDataSetChanged() {
		if (!mIsActivityDead && adapter != null) {
			adapter.notifyDataSetChanged();
			mActivity.getRecyclerView().scrollToPosition(mActivity.getRecyclerView().getScrollPosition());
		}
	}

}
