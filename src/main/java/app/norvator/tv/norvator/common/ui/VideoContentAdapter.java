/*
 * Extends HeaderedAdapter so that each bound VideoViewHolder receives the poster aspect ratio,
 * height and match-width flag. Setting the dimension ids clears the cached values, which are read
 * from resources on the next bind and reused after that. Headers and other holder types are
 * skipped, and holders that are already bound keep their old values until they are bound again.
 */
package app.norvator.tv.norvator.common.ui;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;

import app.norvator.tv.norvator.openx.HeaderedAdapter;

public abstract class VideoContentAdapter extends HeaderedAdapter {
    @DimenRes
    private int aspectRatioResource;
    @DimenRes
    private int heightResource;
    /**
     * Pixel height, cached in the same way as aspectRatio; null means it is not yet resolved.
     */
    private Integer height;
    /**
     * Resolved from the resource ids on the first bind after they are set, then reused for every holder.
     */
    private Float aspectRatio;
    private boolean postersMatchWidth;

    public VideoContentAdapter setPostersDimensions(@DimenRes int aspectRatioResource, @DimenRes int heightResource) {
        this.heightResource = heightResource;
        this.aspectRatioResource = aspectRatioResource;
        // Clearing both caches forces the new ids to be read on the next bind; otherwise the old
        // resolved values would stay in use.
        this.height = null;
        this.aspectRatio = null;

        return this;
    }

    /**
     * The pair is read as first = aspect-ratio id and second = height id; a null pair, or a null
     * element being unboxed, throws.
     */
    public VideoContentAdapter setPostersDimensions(Pair<Integer, Integer> posterDimensions) {
        this.aspectRatioResource = posterDimensions.first;
        this.heightResource = posterDimensions.second;
        this.height = null;
        this.aspectRatio = null;

        return this;
    }

    public VideoContentAdapter setPostersMatchWidth(boolean matchesWidth) {
        this.postersMatchWidth = matchesWidth;
        return this;
    }

    private float getAspectRatio(Context context) {
        if (aspectRatio != null)
            return aspectRatio;
        else {
            // A zero id yields 0 without a resource lookup, and that 0 is cached as well.
            aspectRatio = aspectRatioResource != 0 ? UIHelper.getFloatValue(context, aspectRatioResource) : 0f;
            return aspectRatio;
        }
    }

    private int getHeight(Context context) {
        if (height != null)
            return height;
        else {
            // The float pixel dimension is truncated to an int before caching.
            height = heightResource != 0 ? (int) context.getResources().getDimension(heightResource) : 0;
            return height;
        }
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T holder, int position) {
        // The match-width flag is not cached and is passed as it stands on every bind.
        if (holder instanceof VideoViewHolder)
            ((VideoViewHolder) holder)
                    .setPosterDimensions(getAspectRatio(holder.itemView.getContext()), getHeight(holder.itemView.getContext()))
                    .setPosterMatchWidth(postersMatchWidth);
    }
}
