/*
 * Base for discovery elements that supply only a view through createView; they hold no items,
 * hence the Void type.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;

/**
 * It is to create custom view of Discovery Element;
 */
public abstract class CustomViewDiscoveryElement extends DiscoveryElement<Void, VideoContentAdapter> {

    public CustomViewDiscoveryElement(HomeElement dataModel) {
        super(dataModel);
    }

    @Override
    public final void onDataReceived(ElementsPresenter elementsPresenter) {}

    @Override
    public final void getAllData(ElementsPresenter elementsPresenter, Runnable callback) {}

    /**
     * getAdapter calls a method on this result, so getAdapter must never be called on these
     * elements.
     */
    @Override
    public final VideoContentAdapter createAdapter() { return null; }
}
