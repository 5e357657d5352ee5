/*
 * Playback metadata for one video: title, owner and genre are fixed at construction, while poster,
 * thumbnail and the live window stay writable public fields.
 */
package app.norvator.tv.norvator.ds.models.vod;

import java.io.Serializable;

import app.norvator.tv.norvator.ds.models.stats.StatsConst;

public class VideoMetadata implements Cloneable, Serializable {



    public final String mTitle;
    public final String mOwner;
    public final String mGenre;
    public String mPoster;
    public String mThumbnail;
    public boolean mIsLive;
    public String mLiveNowStartString;
    public String mLiveNowEndString;
    public long mLiveNowStart;
    public long mLiveNowEnd;

    public String statsType;

    /**
     * statsType is meant to be one of the StatsConst.StatsType codes, but the annotation is
     * source-only, so any String compiles.
     */
    public VideoMetadata(String title, String owner, String genre, @StatsConst.StatsType String statsType) {
        mTitle = title;
        mOwner = owner;
        mGenre = genre;
        this.statsType = statsType;
    }

    /**
     * Sets mIsLive and stores the display strings and numeric bounds together; nothing in this
     * class clears the live state again.
     */
    public void setLive(String mLiveNowStartString, String mLiveNowEndString, long mLiveNowStart, long mLiveNowEnd) {
        this.mIsLive = true;
        this.mLiveNowStartString = mLiveNowStartString;
        this.mLiveNowEndString = mLiveNowEndString;
        this.mLiveNowStart = mLiveNowStart;
        this.mLiveNowEnd = mLiveNowEnd;
    }

}
