/*
 * Immutable pair of a countdown timestamp and an event's JSON, held by the statistics manager
 * until its batch is sent.
 */
package app.norvator.tv.norvator.stats.manager;

import com.google.gson.JsonElement;

class StatisticEvent {

    private final JsonElement jSon;
    private final long time;

    StatisticEvent(long time, JsonElement jSon) {
        this.jSon = jSon;
        this.time = time;
    }

    JsonElement getJSon() {
        return jSon;
    }

    long getTime() {
        return time;
    }

}
