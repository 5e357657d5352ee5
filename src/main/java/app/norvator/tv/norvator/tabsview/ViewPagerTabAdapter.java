/*
 * Pager adapter that creates each page lazily from the SlideTab at its position through
 * BaseTabView.initItem. The page view itself is the key object, so isViewFromObject compares by
 * identity and destroyItem removes that view.
 */
package app.norvator.tv.norvator.tabsview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;
import app.norvator.tv.norvator.tv.TvGenresView;

import java.util.List;

class ViewPagerTabAdapter extends PagerAdapter {
    private final List<TabsView.SlideTab> mDataList;
    private final ToolbarActivity activity;

    ViewPagerTabAdapter(ToolbarActivity activity, List<TabsView.SlideTab> dataList) {
        this.activity = activity;
        mDataList = dataList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        BaseTabView baseTabView = BaseTabView
                .initItem(activity, mDataList.get(position).viewClass, position, mDataList.get(position).bundle);
        // initItem returns null on reflection failure; such a page is not added.
        if (baseTabView != null) {
            collection.addView(baseTabView);
        }
        return baseTabView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // TvGenresView pages take a third of the default width on tablets and half elsewhere, so
        // 1.0 becomes about 0.33 or 0.5. Out-of-range positions and other pages keep the default.
        return position + 1 > mDataList.size() ?
                super.getPageWidth(position) :
                mDataList.get(position).viewClass.equals(TvGenresView.class) ?
                        (activity.getResources().getBoolean(R.bool.is_tablet) ?
                                super.getPageWidth(position) / 3 : super.getPageWidth(position) / 2)
                        : super.getPageWidth(position);
    }
}
