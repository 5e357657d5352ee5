/*
 * Base type for home page elements that can appear as a slide tab.
 */
package app.norvator.tv.norvator.homepage.m7home.elements;

import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.HomeElementModel;
import app.norvator.tv.norvator.tabsview.TabsView;

public abstract class M7HomeElement extends HomeElementModel {

    M7HomeElement(HomeElement data) {
        super(data);
    }

    /**
     * Each subclass picks the tab's view class and bundle from its data model.
     */
    public abstract TabsView.SlideTab getSlideTab(DPi dp);

}
