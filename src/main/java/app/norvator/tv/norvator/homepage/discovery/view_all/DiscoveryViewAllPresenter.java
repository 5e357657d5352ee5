/*
 * Loads every item of one discovery element into its adapter and keeps the view's progress
 * indicator in step. The constructor attaches the adapter to the view's recycler and then starts
 * the first download. downloadContent can be called again to reload, and onDestroy stops later
 * callbacks from touching the view.
 */
package app.norvator.tv.norvator.homepage.discovery.view_all;

import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.homepage.discovery.elements.DiscoveryElement;
import app.norvator.tv.norvator.openx.HeaderedAdapter;

import io.reactivex.Maybe;

class DiscoveryViewAllPresenter {
    private final DiscoveryViewAllView mView;
    private final DiscoveryElement mElement;
    private boolean isActivityDead = false;

    private VideoContentAdapter mAdapter;
    private ElementsPresenter elementsPresenter;

    DiscoveryViewAllPresenter(DPi dataProvider, DiscoveryViewAllView view, DiscoveryElement element, Maybe<Boolean> observeDetach) {
        mView = view;
        mElement = element;

        mView.setTextOnEmptyList("");
        initAdapter();

        // Created after initAdapter and before downloadContent, whose first line uses it; the
        // detach signal is passed on to it.
        elementsPresenter = new ElementsPresenter(dataProvider, observeDetach);
        downloadContent();
    }

    private void initAdapter() {
        mAdapter = mElement.getAdapter().setPostersMatchWidth(true);
        if (mAdapter != null) {
            mView.getRecycler().setAdapter(mAdapter);
        }
    }

    void downloadContent() {
        elementsPresenter.clearCache();
        mView.setInProgress(true);

        mElement.getAllData(elementsPresenter, () -> {
            // The load can finish after the activity is destroyed, and the flag set in onDestroy
            // keeps that late callback from updating a dead view.
            if (!isActivityDead) {
                mView.setInProgress(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onDestroy() {
        isActivityDead = true;
        if (mElement != null) {
            mElement.onActivityKill();
        }
    }

    public HeaderedAdapter getAdapter() {
        return mAdapter;
    }
}
