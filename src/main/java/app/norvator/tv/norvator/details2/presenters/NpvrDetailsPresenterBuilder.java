/*
 * Builder for the network-recording presenter: it adds the npvr manager to the shared
 * dependencies.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.pvr.NpvrManager;

public class NpvrDetailsPresenterBuilder extends BaseDetailsPresenterBuilder {

    private NpvrManager npvrManager;

    public NpvrDetailsPresenterBuilder setNpvrManager(NpvrManager npvrManager) {
        this.npvrManager = npvrManager;
        return this;
    }

    /**
     * Fields that were never set, including the manager, are passed on as null.
     */
    public NpvrDetailsPresenter createNpvrDetailsPresenter() {
        return new NpvrDetailsPresenter(
                view,
                actionView,
                detailsColorsVM,
                titleView,
                dp,
                res,
                npvrManager,
                onEnd
        );
    }
}
