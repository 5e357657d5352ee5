/*
 * Drives the discovery page. It downloads the page description, turns each entry into a
 * DiscoveryElement and fills the list handed to view.initAdapter. It then loads channels, station
 * groups and owners through ElementsPresenter and passes that presenter to every element. The
 * smaller refresh paths touch only recording, marker or favorite elements.
 */
package app.norvator.tv.norvator.homepage.discovery;

import android.util.Log;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.discovery.elements.ChanFaves;
import app.norvator.tv.norvator.homepage.discovery.elements.DiscoveryElement;
import app.norvator.tv.norvator.homepage.discovery.elements.Markers;
import app.norvator.tv.norvator.homepage.discovery.elements.NPVR;
import app.norvator.tv.norvator.homepage.models.UHomeElement;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

class DiscoveryPresenter extends LifecyclePresenter {

    private final DiscoveryView view;
    private final List<DiscoveryElement> elements = new ArrayList<>();

    private ElementsPresenter elementsPresenter;

    DiscoveryPresenter(DPi dp, Maybe<Boolean> onDestroyEvent, DiscoveryView view) {
        super(dp, onDestroyEvent);
        this.view = view;
        // The view gets this list while it is still empty; every later download refills the same
        // instance in place.
        view.initAdapter(elements);
        elementsPresenter = new ElementsPresenter(dp, onDestroyEvent);
        view.setInProgress(false);
    }

    void downloadContent() {
        view.setInProgress(true);
        if(elementsPresenter != null) {
            elementsPresenter.clearCache();
        }
        // A page with three entries becomes three elements in the same order. toList collects them
        // so the shown list is swapped in a single step. On error the old elements stay and only
        // the progress state is cleared.
        dp.utilities().getDiscoveryPage()
                .compose(this::bindToLifecycle)
                .flatMap(Observable::fromIterable)
                .map(UHomeElement.INSTANCE::createDiscoveryElement)
                .toList()
                .subscribe(result -> {
                    Log.d("DiscoveryPage", "subscribe");
                    elements.clear();
                    elements.addAll(result);
                    view.getAdapter().notifyDataSetChanged();
                    getElementsData();
                    view.setInProgress(false);
                }, error -> {
                    view.setInProgress(false);
                });
    }

    private void getElementsData() {
        // zip emits only once each of the three sources has emitted, and the combiner discards
        // their values. Each element then reads what it needs from elementsPresenter. If any
        // source errors, no element is updated and the error is logged.
        Observable.zip(elementsPresenter.getChannelsList(), elementsPresenter.getStationGroups(), elementsPresenter.getOwners(),
                (c, f, o) -> true)
                .subscribe(o -> {
                    for (DiscoveryElement e : elements) {
                        e.onDataReceived(elementsPresenter);
                    }
                }, error -> Log.e("DiscoveryPage", "getElementsData", error));
    }

    void onActivityKill() {
        view.setInProgress(false);
        if (elements != null) {
            for (DiscoveryElement e : elements) {
                e.onActivityKill();
            }
        }
    }

    void updateRecordings() {
        for (DiscoveryElement element : elements) {
            // Runs when DiscoveryActivity receives a PVR broadcast, and refreshes only the NPVR
            // elements.
            if (element instanceof NPVR) {
                element.onDataReceived(elementsPresenter);
            }
        }
    }

    void updateOnResume() {
        for (DiscoveryElement element : elements) {
            if (element instanceof Markers || element instanceof ChanFaves) {
                element.onDataReceived(elementsPresenter);
            }
        }
    }

}
