/*
 * Builds the tab for a feed element on the home page. It wraps the element's name and owner in a
 * feed model and passes it, with the HOMEFEED tab type, to HomeFeedView in a bundle.
 */
package app.norvator.tv.norvator.homepage.m7home.elements;

import android.os.Bundle;

import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.m7home.feed.HomeFeedView;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.vod.pages.VodActivity;

public class Feed extends M7HomeElement {
    public Feed(HomeElement data) {
        super(data);
    }

    @Override
    public TabsView.SlideTab getSlideTab(DPi dp) {
        Bundle b = new Bundle();
        // Fully qualified because its simple name clashes with this class.
        app.norvator.tv.norvator.ds.models.feed.Feed feed = new app.norvator.tv.norvator.ds.models.feed.Feed();
        feed.setName(getDataModel().getName());
        feed.setOwnersInThisFeed(getDataModel().getOwner());
        // The bundle keys are plain strings, so they must match exactly the keys the receiving
        // view reads.
        b.putSerializable("FeedVodActivity.extra_feed", feed);
        b.putSerializable("VodActivity.extra_tab_type", VodActivity.TabType.HOMEFEED);
        return new TabsView.SlideTab(getDataModel().getTitle(), HomeFeedView.class, b);
    }
}
