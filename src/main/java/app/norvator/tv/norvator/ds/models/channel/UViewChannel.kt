package app.norvator.tv.norvator.ds.models.channel

/**
 * Builds channel logo urls by adding a size suffix to the icon url.
 */
object UViewChannel {
    /**
     * Gets URL for channel logo with lower resolution.
     * @param channel provided
     * @return channelLogo
     */
    @JvmStatic
    fun getUrlToImageForChannel(channel: Channel?): String {
        // A null channel gives "". Example: icon url "icon" gives "icon_w84.png".
        return if (channel == null) "" else channel.iconUrl + "_w84.png"
    }

    /**
     * Gets URL for channel logo with lower resolution.
     * @param channelIconUrl url for channels icon
     * @return channelLogo
     */
    @JvmStatic
    fun getUrlToImageForChannel(channelIconUrl: String?): String {
        return StringBuilder().append(channelIconUrl).append("_w84.png").toString()
    }

    /**
     * Gets URL for channel logo with larger resolution.
     * @param channelIconUrl url for channels icon
     * @return channelLogo url
     */
    @JvmStatic
    fun getUrlToImageForChannelLarge(channelIconUrl: String?): String {
        // Example: "icon" gives "icon_w267.png", the larger logo variant.
        return StringBuilder().append(channelIconUrl).append("_w267.png").toString()
    }
}
