/*
 * Declares miscellaneous server calls. Two return page layouts as Observables. The token lookups
 * deliver results through a Client callback, and registration and device reporting return nothing.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.SubscriptionElement;
import app.norvator.tv.norvator.ds.models.listeners.Client;

import io.reactivex.Observable;

import java.util.List;

public interface UtilitiesDataAccess {

    Observable<List<HomeElement>> getDiscoveryPage();

    Observable<List<HomeElement>> getM7HomePage();

    void getLcmTokenAndUrl(Client<SubscriptionElement> callback);

    void sendRegistrationToServer(String token, String tag);

    void getTokenAndUrl(Client<SubscriptionElement> callback);

    void sendDeviceInformation(String appVersionCode);

}
