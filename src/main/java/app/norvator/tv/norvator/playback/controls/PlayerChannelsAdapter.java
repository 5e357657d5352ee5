/*
 * Supplies a list of channels to a RecyclerView through PlayerChannelViewHolder and tracks one
 * selected position. setSelection looks the channel up by id, then has the old and new selected
 * rows redrawn. onBindViewHolder marks a row as selected when its position matches. The list is
 * held by reference, so changes made to it elsewhere show up here.
 */
package app.norvator.tv.norvator.playback.controls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.channel.Channel;

import java.util.List;

class PlayerChannelsAdapter extends RecyclerView.Adapter<PlayerChannelViewHolder> {

    private final Context mCtx;
    private final List<Channel> mModel;
    private final OnChannelClickedListener mListener;
    /**
     * -1 means nothing is selected; no position matches it, so every row binds as unselected.
     */
    private int mSelectedPosition = -1;

    PlayerChannelsAdapter(Context ctx, List<Channel> channels, OnChannelClickedListener listener) {
        mCtx = ctx;
        mModel = channels;
        mListener = listener;
    }

    @Override
    public PlayerChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerChannelViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.item_player_channel, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(PlayerChannelViewHolder holder, int position) {
        Channel ch = mModel.get(position);
        holder.onBind(ch, mSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    void setSelection(String channelId) {
        int prevSelPos = mSelectedPosition;

        for (int i = 0; i < mModel.size(); i++) {
            Channel ch = mModel.get(i);
            // The loop never breaks, so if several channels share the id, the last match wins. If
            // none matches, the previous position is kept.
            if (ch.getId().equals(channelId)) mSelectedPosition = i;
        }

        // Redrawing the previous row clears its highlight, and redrawing the new row adds one.
        notifyItemChanged(prevSelPos);
        notifyItemChanged(mSelectedPosition);
    }

    interface OnChannelClickedListener {
        void onChannelClicked(String channelId, long stationId);
    }
}
