/*
 * Collects a VOD rent manager and a permission manager on top of the base builder's shared fields,
 * then passes them with those fields to the VodDetailsPresenter constructor. Setters return this
 * for chaining.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.ds.providers.PermissionManager;
import app.norvator.tv.norvator.vod.VodRentManager;

public class VodDetailsPresenterBuilder extends BaseDetailsPresenterBuilder {

    private VodRentManager vodRentManager;
    private PermissionManager permissionManager;

    /**
     * Returns this builder's own type so that a chain starting with setView can still reach the
     * VOD-specific setters.
     */
    @Override
    public VodDetailsPresenterBuilder setView(DetailsContentContract.View view) {
        this.view = view;
        return this;
    }

    public VodDetailsPresenterBuilder setVodRentManager(VodRentManager vodRentManager) {
        this.vodRentManager = vodRentManager;
        return this;
    }

    public VodDetailsPresenterBuilder setPermissionManager(PermissionManager permissionManager) {
        this.permissionManager = permissionManager;
        return this;
    }

    public VodDetailsPresenter createVodDetailsPresenter() {
        return new VodDetailsPresenter(view,actionView, detailsColorsVM, titleView, dp, res, vodRentManager, permissionManager, onEnd);
    }


}
