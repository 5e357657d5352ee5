/*
 * Outer list adapter that turns a flat list of sections into rows: label sections become divider
 * headers, and every other section becomes a row holding its own inner adapter, which a subclass
 * supplies through getSectionAdapter. Click listeners and recording settings are kept here through
 * setters so subclasses can hand them to the inner adapters they build. One shared observable flag
 * decides whether divider labels display. It starts false and turns true the first time a bound
 * section row has at least one item, after which every label bound to it shows.
 */
package app.norvator.tv.norvator.section;

import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.MyAccountGroupDividerLayoutBinding;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingStopMarkerClickListener;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.openx.HeaderedAdapter;
import app.norvator.tv.norvator.search.LabelSection;

import java.util.List;

public abstract class SectionAdapter extends HeaderedAdapter {
	/**
	 * View type codes produced by getItemType and switched on in onCreateViewHolderChild; the two
	 * must stay distinct.
	 */
	private static final int VIEW_TYPE_LABEL = 0;
	private static final int VIEW_TYPE_SECTION = 1;
	/**
	 * The same object is given to every label row's binding, so setting it once reveals all labels
	 * together; nothing in this class sets it back to false.
	 */
	private ObservableBoolean canShowLabels = new ObservableBoolean(false);
	protected ChannelClickListener channelClickListener;
	protected ProgramClickListener reminderClickListener;
	protected MovieClickListener movieClickListener;
	protected RecordingClickListener programRecordingClickListener;
	protected ProgramClickListener programClickListener;
	protected RecordingStopMarkerClickListener recordingClickListener;
	protected ProgramFinishListener programFinishListener;
	/**
	 * Row source for this adapter, so item count, view type and binding all index into it by child
	 * position.
	 */
	public final List<Section> data;
	protected final List<StationGroup> stationGroups;
	protected final List<Channel> allChannels;
	protected final List<Recording> recordings;
	protected LpvrRecordingClickListener mLpvrMarkerClick;
	protected LpvrRecordingClickListener lpvrClickListener;
	protected AllRecordingsSettings allRecordingsSettings;
	protected RecordingsContainer recordingsContainer;

	/**
	 * The lists are stored as given rather than copied, so later changes the owner makes to them
	 * are seen here. data must not be null, because counting and binding read it directly.
	 */
	protected SectionAdapter(@NonNull List<Section> data, List<StationGroup> stationGroups, List<Channel> allChannels, List<Recording> recordings) {
		this.data = data;
		this.stationGroups = stationGroups;
		this.allChannels = allChannels;
		this.recordings = recordings;
	}


	public void setChannelClickListener(ChannelClickListener listener) {
		this.channelClickListener = listener;
	}

	public void setReminderClickListener(ProgramClickListener listener) {
		this.reminderClickListener = listener;
	}

	public void setMovieClickListener(MovieClickListener listener) {
		this.movieClickListener = listener;
	}

	public void setRecordingClickListener(RecordingStopMarkerClickListener listener) {
		this.recordingClickListener = listener;
	}

	public void setAllRecordingsSettings(AllRecordingsSettings allRecordingsSettings) {
		this.allRecordingsSettings = allRecordingsSettings;
	}

	public void setRecordingsContainer(RecordingsContainer recordingsContainer) {
		this.recordingsContainer = recordingsContainer;
	}

	public void setProgramFinishListener(ProgramFinishListener listener) {
		this.programFinishListener = listener;
	}

	public void setProgramClickListener(ProgramClickListener programClickListener) {
		this.programClickListener = programClickListener;
	}

	public void setProgramRecordingClickListener(RecordingClickListener programRecordingClickListener) {
		this.programRecordingClickListener = programRecordingClickListener;
	}

	public void setLpvrMarkerClickListener(LpvrRecordingClickListener mLpvrMarkerClick) {
		this.mLpvrMarkerClick = mLpvrMarkerClick;
	}

	public void setLpvrClickListener(LpvrRecordingClickListener lpvrClickListener) {
		this.lpvrClickListener = lpvrClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
		// Stays null for any view type other than the two known codes; getItemType only ever
		// returns those two.
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
		case VIEW_TYPE_LABEL:
			MyAccountGroupDividerLayoutBinding dividerBinding = MyAccountGroupDividerLayoutBinding.inflate(inflater, parent, false);
			viewHolder = new SectionLabelViewHolder(dividerBinding);
			break;
		case VIEW_TYPE_SECTION:
			viewHolder = new SectionViewHolder(inflater.inflate(R.layout.my_account_section_single_element, parent, false));
			break;
		}
		return viewHolder;
	}

	@Override
	public int getItemCountChild() {
		return data.size();
	}

	@Override
	protected int getItemType(int position) {
		Section section = data.get(position);
		// Label rows are recognised by type, so any LabelSection, subclasses included, renders as
		// a divider.
		if (section instanceof LabelSection)
			return VIEW_TYPE_LABEL;
		return VIEW_TYPE_SECTION;
	}

	@Override
	public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T viewHolder, int position) {
		Section section = data.get(position);
		if (viewHolder instanceof SectionViewHolder) {
			SectionViewHolder sectionViewHolder = ((SectionViewHolder) viewHolder);
			// A new inner adapter is requested on every bind. The view holder only swaps adapters
			// when the returned instance differs from the one it already shows.
			RecyclerView.Adapter adapter = getSectionAdapter(section);
			sectionViewHolder.bind(section, adapter);
			// Any section row with items makes labels visible. For example, if the first bound
			// section row has 3 items, every divider sharing canShowLabels appears, including
			// dividers for groups with no items.
			if (adapter.getItemCount() > 0)
				showLabels();
		}
		else if (viewHolder instanceof SectionLabelViewHolder)
			((SectionLabelViewHolder) viewHolder).init((LabelSection) section, canShowLabels);
	}

	/**
	 * Checks before setting, so the set happens only on the change from false to true.
	 */
	protected void showLabels() {
		if (!canShowLabels.get())
			canShowLabels.set(true);
	}

	/**
	 * Subclass picks the inner adapter for a non-label section. It must not return null, since
	 * binding calls getItemCount on the result.
	 */
	protected abstract RecyclerView.Adapter getSectionAdapter(Section section);
}
