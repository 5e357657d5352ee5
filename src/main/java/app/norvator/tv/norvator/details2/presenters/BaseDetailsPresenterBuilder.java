/*
 * Fluent holder for the shared presenter dependencies: each setter stores one value and returns
 * the builder, and subclasses pass the fields to a presenter constructor in their create methods.
 * A value that is never set goes through as null. Because these setters return
 * BaseDetailsPresenterBuilder, call a subclass setter such as setLpvrManager before them in a
 * chain, or cast back.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.details2.DetailsResources;
import app.norvator.tv.norvator.details2.views.ActionContainerView;
import app.norvator.tv.norvator.details2.views.TitleContainerView;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;

public class BaseDetailsPresenterBuilder {

    protected DetailsContentContract.View view;
    protected ActionContainerView actionView;
    BrandingSettings detailsColorsVM;
    TitleContainerView titleView;
    protected DPi dp;
    protected DetailsResources res;
    /**
     * The end signal goes to the presenter constructor, which subscribes to it at once. If it is
     * left null, that subscribe call fails.
     */
    protected Maybe<Boolean> onEnd;

    public BaseDetailsPresenterBuilder setView(DetailsContentContract.View view) {
        this.view = view;
        return this;
    }

    public BaseDetailsPresenterBuilder setActionView(ActionContainerView actionView) {
        this.actionView = actionView;
        return this;
    }

    public BaseDetailsPresenterBuilder setDetailsColorsVM(BrandingSettings detailsColorsVM) {
        this.detailsColorsVM = detailsColorsVM;
        return this;
    }

    public BaseDetailsPresenterBuilder setTitleView(TitleContainerView titleView) {
        this.titleView = titleView;
        return this;
    }

    public BaseDetailsPresenterBuilder setDp(DPi dp) {
        this.dp = dp;
        return this;
    }

    public BaseDetailsPresenterBuilder setRes(DetailsResources res) {
        this.res = res;
        return this;
    }

    public BaseDetailsPresenterBuilder setOnEnd(Maybe<Boolean> onEnd) {
        this.onEnd = onEnd;
        return this;
    }
}
