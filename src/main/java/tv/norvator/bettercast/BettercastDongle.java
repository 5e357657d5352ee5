package tv.norvator.bettercast;

import android.os.Parcelable;

/**
 *
 * Class representing a bettercast dongle. This class is parcelable and can be
 * passed via a bundle to subactivities started for result.
 *
 */
public abstract class BettercastDongle implements Parcelable {
    /**
     * Only subclasses can be created; they supply the Parcelable implementation.
     */
    protected BettercastDongle() {
    }
}
