/*
 * Base for the details presenters: it keeps the views, resources, branding colours and data
 * provider that subclasses read, and passes the provider and end signal to LifecyclePresenter.
 * When onEnd emits, it resets the action view's showcase and then nulls the action view, title
 * view, resources and contract view. The branding settings and dp stay set.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.details2.DetailsResources;
import app.norvator.tv.norvator.details2.views.ActionContainerView;
import app.norvator.tv.norvator.details2.views.TitleContainerView;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;

public abstract class BaseDetailsPresenter extends LifecyclePresenter {
    protected DPi dp;
    protected DetailsResources res;
    protected DetailsContentContract.View view;
    ActionContainerView actionView;
    BrandingSettings detailsColorsVM;
    TitleContainerView titleView;

    BaseDetailsPresenter(DetailsContentContract.View view,
                         ActionContainerView actionView,
                         BrandingSettings detailsColorsVM,
                         TitleContainerView titleView,
                         DPi dp,
                         DetailsResources res,
                         Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        this.actionView = actionView;
        this.detailsColorsVM = detailsColorsVM;
        this.titleView = titleView;
        this.dp = dp;
        this.res = res;
        this.view = view;

        // Maybe emits at most once, so this runs at most one time. If onEnd completes without a
        // value, the fields are never cleared. resetShowcase has to come before the nulling, while
        // actionView still holds the view.
        onEnd.subscribe(aBoolean -> {
            this.actionView.resetShowcase();
            this.actionView = null;
            this.titleView = null;
            this.res = null;
            this.view = null;
        });
    }
}
