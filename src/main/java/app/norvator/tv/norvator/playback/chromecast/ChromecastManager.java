/*
 * Static helpers for Cast media. One reads an item id out of a media item's custom data, and the
 * other builds the JSON text of a setMetadata message. NORVATOR_MESSAGE_NAMESPACE names the custom
 * message channel.
 */
package app.norvator.tv.norvator.playback.chromecast;

import android.support.annotation.Nullable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastManager {

    public static final String NORVATOR_MESSAGE_NAMESPACE = "urn:x-cast:tv.norvator.cast.app";

    @Nullable
    public static String getMediaDataId(CastSession castSession) {
        MediaQueueItem item = castSession.getRemoteMediaClient().getCurrentItem();
        // Returns null when the remote client has no current queue item.
        return item == null ? null : getMediaDataId(item.getMedia());
    }

    @Nullable
    public static String getMediaDataId(@Nullable MediaInfo mediaInfo) {
        String mediaDataId = null;
        if (mediaInfo != null) {
            final JSONObject customData = mediaInfo.getCustomData();
            if (customData != null && customData.toString().contains("mediaItemId")) {
                final String customDataString = customData.toString();
                // Reads the JSON text instead of looking up a key, starting just after the first
                // occurrence of the name anywhere in the text. For example,
                // {"mediaItemId":"abc","x":1} leaves ":"abc","x":1}. Removing the first ":" gives
                // abc","x":1}. Cutting from the next quote onward gives abc.
                final int starIndex = customDataString.indexOf("mediaItemId") + "mediaItemId".length();
                mediaDataId = customDataString.substring(starIndex).replaceFirst("\":\"", "").replaceFirst("\".*", "").replaceAll("\"", "");
            }
        }
        return mediaDataId;
    }

    public static String updateMetadata(MediaInfo info) {
        try {
            MediaMetadata googleMetadata = info.getMetadata();
            // A title or subtitle that is missing gives null, and org.json's put with a null value
            // leaves the key out. The result looks like
            // {"type":"setMetadata","metadata":{"title":"T","subtitle":"S"}}.
            JSONObject metadata = new JSONObject();
            metadata.put("title", googleMetadata.getString(MediaMetadata.KEY_TITLE));
            metadata.put("subtitle", googleMetadata.getString(MediaMetadata.KEY_SUBTITLE));
            JSONObject outer = new JSONObject();
            outer.put("type", "setMetadata");
            outer.put("metadata", metadata);
            return outer.toString();
        } catch (JSONException e) {
            // The JSON error is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
