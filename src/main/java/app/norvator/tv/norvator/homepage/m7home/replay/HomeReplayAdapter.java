/*
 * Supplies replay programs to the grid managed through VideoContentAdapter, filling one card per
 * program. The program and channel lists are handed in by the presenter and read directly, so
 * updates made there show up after a notify. Both click listeners are attached to every view
 * holder when it is created.
 */
package app.norvator.tv.norvator.homepage.m7home.replay;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;

import java.util.List;

/**
 * The child callbacks are the hooks this base class uses for creating, binding and counting items.
 */
class HomeReplayAdapter extends VideoContentAdapter {

    private List<Program> programsModel;
    private List<Channel> allChannels;
    private ProgramClickListener programClickListener;
    private ChannelClickListener channelClickListener;

    HomeReplayAdapter(List<Program> model, List<Channel> allChannels,
                      ProgramClickListener programClickListener,
                      ChannelClickListener channelClickListener) {
        programsModel = model;
        this.allChannels = allChannels;
        this.programClickListener = programClickListener;
        this.channelClickListener = channelClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
        // Each new holder gets both listeners at once, so any holder reused later already carries
        // them.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m7home_replay_element_layout, parent, false);
        return (HomeReplayViewHolder) new HomeReplayViewHolder(v)
                .setChannelClickListener(channelClickListener)
                .setProgramClickListener(programClickListener);
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T vht, int position) {
        HomeReplayViewHolder viewHolder = (HomeReplayViewHolder) vht;
        // A program is bound and the base binding applied only when this size test passes;
        // otherwise the holder is left as it was.
        if (programsModel.size() >= position) {
            // The full channel list is passed along so the holder can find this program's channel
            // itself.
            Program p = programsModel.get(position);
            viewHolder.populateProgram(p, allChannels);
            super.onBindViewHolderChild(vht, position);
        }
    }

    /**
     * One item per program; the channel list does not affect the count.
     */
    @Override
    public int getItemCountChild() {
        return programsModel.size();
    }
}
