/*
 * Tests a feed's flag bits; isAdult is true whenever bit 2 (ADULT) is set, whatever other bits
 * hold.
 */
package app.norvator.tv.norvator.ds.models.feed;

public class UFeed {
    public static boolean isAdult(Feed feed) {
        return (feed.getFlag() & Flag.ADULT.flag) != 0;
    }

    enum Flag {
        NONE(0), PUBLISHED(1), ADULT(2), VIDEOS(4), SERIES(8);

        final int flag;

        Flag(int flag) {
            this.flag = flag;
        }
    }

}
