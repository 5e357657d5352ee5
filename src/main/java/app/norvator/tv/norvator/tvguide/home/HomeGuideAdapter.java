/*
 * Fills the home TV guide list with one row per channel and keeps each row's current program in
 * step with a shared time stream. The presenter owns the channel list and appends batches to it;
 * the adapter reads the same list. On bind, a row gets its static channel data and then a
 * subscription to the presenter's timeline. Each time value finds the program airing at that
 * moment and redraws the row, or shows channel-only data when none matches.
 */
package app.norvator.tv.norvator.tvguide.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.openx.HeaderedAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

class HomeGuideAdapter extends HeaderedAdapter {

    private final HomeGuidePresenter presenter;
    private List<Channel> channelList = new ArrayList<>();
    private DPi dp;

    HomeGuideAdapter(HomeGuidePresenter presenter, List<Channel> channelList, DPi dp) {
        // Replaces the initial empty list with the presenter's list, so the presenter's later
        // additions show up here after its notify calls.
        this.channelList = channelList;
        this.presenter = presenter;
        this.dp = dp;
    }

    @Override
    public HomeGuideViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m7home_guide_single_row, parent, false);
        return new HomeGuideViewHolder(v);
    }

    @Override
    public int getItemCountChild() {
        return channelList.size();
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T vh, int position) {
        final Channel ch = channelList.get(position);
        final HomeGuideViewHolder holder = (HomeGuideViewHolder) vh;
        // Click handlers call back into the presenter. Recording settings are read at bind time
        // and may still be null until they load.
        holder.onBind(ch, () -> presenter.onChannelClicked(ch), () -> presenter.onPlayClicked(ch), presenter.getAllRecordingsSettings(), dp);
        setSubscription(holder, ch);
    }


    private void setSubscription(HomeGuideViewHolder holder, Channel ch) {
        // getTimeLine must already be set, which the view does before loading data. Results are
        // delivered on the main thread because they touch the row's views.
        final Disposable sub = presenter.getTimeLine()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeStamp -> populateHolder(timeStamp, holder, ch));
        // The holder disposes its previous subscription, so a recycled row listens for only one
        // channel at a time.
        holder.setSubscription(sub);
    }

    private void populateHolder(Long time, HomeGuideViewHolder holder, Channel ch) {
        if (ch.getPrograms() != null && ch.getPrograms().size() > 0) {
            ArrayList<Program> programs = new ArrayList<>();
            // The search runs over a copy of the program list rather than the channel's own list.
            programs.addAll(ch.getPrograms());
            // Both ends of the range are inclusive: with a 10:00–11:00 program and a time of
            // exactly 11:00 the program still matches.
            final Program p = UCollections.find(programs, program -> program.getStartTime() <= time && program.getEndTime() >= time);
            if (p != null) {
                holder.populateChangeableData(p, ch, presenter.hasReminder(p),
                        () -> presenter.onProgramClick(holder.itemView.getContext(), ch, p),
                        () -> presenter.onReplayClick(holder.itemView.getContext(), ch, p),
                        ExApplication.getDataProvider());
                return;
            }
        }
        // Reached when the channel has no programs or none covers the time.
        holder.populateNoChangeableData(ch);
    }
}
