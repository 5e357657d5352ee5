package app.norvator.tv.norvator.homepage.m7home;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.models.UHomeElement;

import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * Presenter responsible for providing tabs view data
 */

class M7HomeViewPresenter extends LifecyclePresenter {
    private M7HomeView view;

    M7HomeViewPresenter(DPi dataProvider, M7HomeView view, Maybe<Boolean> onSubscriptionsDetach) {
        super(dataProvider, onSubscriptionsDetach);
        this.view = view;
    }

    public void downloadData() {
        // The page is emptied when the new list arrives, so an error keeps the old page in place.
        // All tabs are collected into one list and passed to initViews in a single call, so the
        // page is built once per download.
        dp.utilities().getM7HomePage()
                .flatMap(Observable::fromIterable)
                .map(UHomeElement.INSTANCE::createM7HomeElement)
                .map(homeElement -> homeElement.getSlideTab(dp))
                .filter(tab -> tab != null)
                .toList()
                .subscribe(tabs -> {
                    view.clear();
                    view.initViews(tabs);
                }, Throwable::printStackTrace);
    }

}
