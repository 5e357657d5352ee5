/*
 * Declares a RecyclerView holder for video items whose poster size and width matching are set by
 * VideoContentAdapter; both setters return the holder so calls can chain.
 */
package app.norvator.tv.norvator.common.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class VideoViewHolder extends RecyclerView.ViewHolder {
    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract VideoViewHolder setPosterDimensions(float aspectRatio, int height);

    public abstract VideoViewHolder setPosterMatchWidth(boolean matchWidth);
}
