/*
 * Asynchronous contract for resolving a channel's ad zone and quickly retrieving an ad.
 */
package app.norvator.tv.norvator.ds.transactions;

import io.reactivex.Maybe;

public interface AdZoneIdTransaction {

    Maybe<String> getAdZoneId(String channelId);

    Maybe<Boolean> retrieveAdQuick(String adZone, String slotName, String debugId);

}
