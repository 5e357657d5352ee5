/*
 * Callback receiving a Context and the Channel the user clicked.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.channel.Channel;

public interface ChannelClickListener {
    void onChannelClicked(Context context, Channel channel);
}
