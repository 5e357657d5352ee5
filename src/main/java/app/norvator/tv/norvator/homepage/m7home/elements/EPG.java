/*
 * Builds the tab for a guide element on the home page, choosing one of two screens by the data
 * model's variant. Variant 1 opens HomeGuideView with an empty bundle. Any other variant opens
 * TvProgramView, with a bundle that sets the program type from the login state and a genre
 * position.
 */
package app.norvator.tv.norvator.homepage.m7home.elements;

import android.os.Bundle;

import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.BaseTabView;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.tv.TvProgramView;
import app.norvator.tv.norvator.tv.TvProgramsPresenter;
import app.norvator.tv.norvator.tvguide.home.HomeGuideView;

public class EPG extends M7HomeElement {
    public EPG(HomeElement data) {
        super(data);
    }

    @Override
    public TabsView.SlideTab getSlideTab(DPi dp) {
        Class<? extends BaseTabView> clazz;
        Bundle b = new Bundle();
        TabsView.SlideTab tab;
        if (getDataModel().getVariant() == 1) {
            clazz = HomeGuideView.class;
            tab = new TabsView.SlideTab(getDataModel().getTitle(), clazz, b);
        } else {
            // Logged-in users get the AVA tab type, everyone else gets ALL.
            b.putSerializable("extra-type", dp.permissionManager().isLoggedIn() ? TvProgramsPresenter.Tab.AVA : TvProgramsPresenter.Tab.ALL);
            // -1 is passed as the genre position, so no genre index is given.
            b.putInt("genre-pos", -1);
            clazz = TvProgramView.class;
            tab = new TabsView.SlideTab(getDataModel().getTitle(), clazz, b);
        }
        return tab;
    }
}
