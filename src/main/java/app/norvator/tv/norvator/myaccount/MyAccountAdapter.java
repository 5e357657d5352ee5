/*
 * Section adapter for the account screen that picks a child adapter for each section type and
 * caches it by that type. Repeat calls reuse the cached adapter and only notify it of data
 * changes. Channel, catchup and reminder sections are built with TvAdapterBuilder,
 * continue-watching uses VODContinueWatchingAdapter, and provider favorites and rentals use
 * VodAdapter. Section labels are suppressed.
 */
package app.norvator.tv.norvator.myaccount;

import android.support.v7.widget.RecyclerView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.common.ui.vod.VODContinueWatchingAdapter;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.section.SectionAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;
import app.norvator.tv.norvator.vod.VodAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyAccountAdapter extends SectionAdapter {

    MyAccountAdapter(List<Section> sections, List<StationGroup> stationGroups, List<Channel> allChannels, List<Recording> recordings) {
        super(sections, stationGroups, allChannels, recordings);
    }

    /**
     * The cache is keyed by section type, not by section, so two sections of the same type share
     * the adapter built from the first one's data model.
     */
    private final Map<MyAccountPresenter.SectionTypes, VideoContentAdapter> adapterCache = new HashMap<>();

    @Override
    protected RecyclerView.Adapter getSectionAdapter(Section section) {
        // Every section passed in must be a MyAccountSection; any other Section subclass throws
        // ClassCastException here.
        MyAccountSection mas = (MyAccountSection) section;

        MyAccountPresenter.SectionTypes sectionType = mas.mType;

        //Get adapter from cache
        VideoContentAdapter adapter = adapterCache.get(sectionType);

        // A cached adapter is only notified and is not rebuilt, so the current section's data
        // model is not passed to it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // A type with no case leaves adapter null; it is then returned without being cached.
            switch (sectionType) {
                case FavChannels:
                    adapter = new TvAdapterBuilder()
                            .setChannelModel(section.getDataModel())
                            .setChannelClickListener(channelClickListener)
                            .setProgramFinishListener(programFinishListener)
                            .getTvAdapter();
                    break;
                case FavCatchups:
                    adapter = new TvAdapterBuilder()
                            .setCatchupModel(section.getDataModel())
                            .setCatchupClick(movieClickListener)
                            .getTvAdapter();
                    break;
                case Reminders:
                    adapter = new TvAdapterBuilder()
                            .setRemindersModel(section.getDataModel())
                            .setAllChannels(allChannels)
                            .setReminderClickListener(reminderClickListener)
                            .getTvAdapter();
                    break;
                case ContinueWatching:
                    adapter = new VODContinueWatchingAdapter(section.getDataModel(), recordings, allChannels, stationGroups)
                            .setAllRecordingsSettings(allRecordingsSettings)
                            .setRecordingsContainer(recordingsContainer)
                            .setRecMarkerClickListener(recordingClickListener)
                            .setMovieClickListener(movieClickListener)
                            .setLpvrMarkerClickListener(mLpvrMarkerClick);
                    break;
                // Fall-through: these six types share the same VodAdapter construction, with no
                // extra listeners.
                case FavMovieGo:
                case FavMovieGoUnlimited:
                case FavVoyo:
                case FavAntenaPlay:
                case FavKoolnet:
                case Rented:
                    adapter = new VodAdapter(section.getDataModel(), movieClickListener, null, null);
                    break;
            }

            if (adapter != null) {
                // Poster size depends on the section type and the portrait continue-watching flag,
                // and posters are set not to match the width.
                adapter.setPostersDimensions(MyAccountPresenter.getPosterDimensions(sectionType,
                        ExApplication.getFlavorConstants().getFEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS())).setPostersMatchWidth(false);
                adapterCache.put(sectionType, adapter);
            }
        }
        return adapter;
    }

    @Override
    protected void showLabels() {
        // override so that nothing is showing
    }

}
