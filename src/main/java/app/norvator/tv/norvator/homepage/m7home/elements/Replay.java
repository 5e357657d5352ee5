/*
 * Builds the tab for a replay element: HomeReplayView titled from the data model, with an empty
 * bundle.
 */
package app.norvator.tv.norvator.homepage.m7home.elements;

import android.os.Bundle;

import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.m7home.replay.HomeReplayView;
import app.norvator.tv.norvator.tabsview.TabsView;

public class Replay extends M7HomeElement {

    public Replay(HomeElement data) {
        super(data);
    }

    @Override
    public TabsView.SlideTab getSlideTab(DPi dp) {
        return new TabsView.SlideTab(getDataModel().getTitle(), HomeReplayView.class, new Bundle());
    }
}
