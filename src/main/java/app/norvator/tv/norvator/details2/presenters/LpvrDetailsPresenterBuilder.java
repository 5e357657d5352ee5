/*
 * Builder for the local-recording presenter: it adds the lpvr manager to the shared dependencies.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.pvr.LpvrManager;

public class LpvrDetailsPresenterBuilder extends BaseDetailsPresenterBuilder {

    private LpvrManager lpvrManager;

    public LpvrDetailsPresenterBuilder setLpvrManager(LpvrManager lpvrManager) {
        this.lpvrManager = lpvrManager;
        return this;
    }

    /**
     * Fields that were never set are passed on as null.
     */
    public LpvrDetailsPresenter createLpvrDetailsPresenter() {
        return new LpvrDetailsPresenter(
                view,
                actionView,
                detailsColorsVM,
                titleView,
                dp,
                res,
                lpvrManager,
                onEnd
        );
    }
}
