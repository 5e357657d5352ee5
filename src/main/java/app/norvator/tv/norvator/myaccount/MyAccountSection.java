/*
 * A section tagged with its type so the adapter can choose a child adapter for it. It starts with
 * an empty ArrayList as its list, and 0 is passed for the last two constructor arguments.
 */
package app.norvator.tv.norvator.myaccount;

import android.view.View;

import app.norvator.tv.norvator.ds.models.Section;

import java.util.ArrayList;

public class MyAccountSection<T> extends Section<T> {

    public final MyAccountPresenter.SectionTypes mType;

    public MyAccountSection(MyAccountPresenter.SectionTypes type, String name, int size, View.OnClickListener onMoreClicked) {
        super(name, size, onMoreClicked, new ArrayList<>(), 0, 0);
        mType = type;
    }
}
