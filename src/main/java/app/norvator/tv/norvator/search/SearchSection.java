/*
 * A Section tagged with the SearchPresenter.Source that produced it, created with an empty item
 * list and zero for both trailing Section arguments.
 */
package app.norvator.tv.norvator.search;

import android.view.View;

import app.norvator.tv.norvator.ds.models.Section;

import java.util.ArrayList;

public class SearchSection<T> extends Section<T> {

    public final SearchPresenter.Source mSource;

    public SearchSection(SearchPresenter.Source source, String name, int mGroup, View.OnClickListener onMoreClicked) {
        super(name, mGroup, onMoreClicked, new ArrayList<>(),0,0);

        mSource = source;
    }


}
