/*
 * Callback for a program click, passing a Context along with both the Channel and the Program.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;

public interface ProgramClickListener {
    void onProgramClicked(Context context, Channel channel, Program program);
}
