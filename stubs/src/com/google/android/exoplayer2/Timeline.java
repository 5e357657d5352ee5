package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.7's API: the structure of the media being played. The project only
 * passes it through {@link Player.EventListener#onTimelineChanged}; this stand-in carries no
 * windows or periods.
 */
public class Timeline {

    /** The timeline of a player that has no media. */
    public static final Timeline EMPTY = new Timeline();

    Timeline() {
    }
}
