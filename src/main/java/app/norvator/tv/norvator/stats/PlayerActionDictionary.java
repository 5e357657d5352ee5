/*
 * Holds one player action event as fields that Gson serializes, naming the media, the session and
 * the playback position when it is positive.
 */
package app.norvator.tv.norvator.stats;

class PlayerActionDictionary extends StatisticDictionary {
    private final String type;
    // Serialized by Gson under this field name
    private final String a;
    private final String id;
    private final String sessionid;
    private final Long startpos;

    PlayerActionDictionary(String type, String action, String id, String sessionID, long progress) {
        this.type = type;
        this.a = action;
        this.id = id;
        sessionid = sessionID;
        // Progress of zero or less is stored as null rather than a number, e.g. 0 gives null and
        // 1500 gives 1500.
        startpos = progress <= 0 ? null : progress;
    }
}
