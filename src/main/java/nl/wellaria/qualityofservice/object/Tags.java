/*
 * Free-text labels written under the report's "tags" key: channel, video title, EPG name and
 * player version. The player version is fixed by the constructor. The other labels are set later,
 * and each is left out of the JSON while it is null.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.annotations.SerializedName;

public class Tags {

    @SerializedName("channel")
    private String channelName;

    @SerializedName("video")
    private String movieTitle;

    @SerializedName("epg")
    private String epgName;

    @SerializedName("playerversion")
    private final String playerVersion;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public Tags(String playerVersion) {
        this.playerVersion = playerVersion;
    }
}
