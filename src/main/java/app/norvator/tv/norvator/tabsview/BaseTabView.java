/*
 * Base for pages hosted in the tab pager. Pages are built by reflection in initItem through a
 * public (Context, Bundle) constructor and tagged with their page index, which TabsView uses with
 * findViewWithTag to reach the current page. onSaveState and onRestoreState carry the list scroll
 * position through a Bundle.
 */
package app.norvator.tv.norvator.tabsview;

import android.content.Context;
import android.os.Bundle;

import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseTabView extends BaseContentView {

    public static final String BUNDLE_FILTERED_DATE = "current_date_filter";

    public static final String BUNDLE_SCROLL = "scroll";

    /**
     * Subclasses must declare this exact public signature, because initItem looks it up with
     * getConstructor; the bundle is not passed on to the superclass.
     */
    public BaseTabView(Context context, Bundle bundle) {
        super(context);
    }

    public void onBundleUpdate(Bundle bundle) {
        //optional
    }

    public void onSaveState(Bundle bundle) {
        EmptyableRecyclerView recyclerView = getRecycler();
        if (recyclerView != null) {
            bundle.putInt(BUNDLE_SCROLL, recyclerView.getScrollPosition());
        }
    }

    public void onRestoreState(Bundle bundle) {
        // getInt yields 0 when the key is absent, so state saved while there was no recycler
        // restores to the top.
        int scrollPos = bundle.getInt(BUNDLE_SCROLL);
        EmptyableRecyclerView recyclerView = getRecycler();
        if (recyclerView != null) {
            recyclerView.setScrollPosition(scrollPos);
        }
    }

    public static BaseTabView initItem(Context context, Class<? extends BaseTabView> tabViewClass, int position, Bundle bundle) {
        BaseTabView v = null;
        try {
            Constructor<? extends BaseTabView> constructor = tabViewClass.getConstructor(Context.class, Bundle.class);
            Bundle b = new Bundle();
            if (position != -1) {
                b.putInt(TabsView.SlideTab.EXTRA_POSITION, position);
            }
            if (bundle != null) {
                // Copied after the position, so a caller bundle holding the same key overrides it.
                b.putAll(bundle);
            }
            v = constructor.newInstance(context, b);
            // Integer tag equal to the pager index; TabsView finds pages by this tag.
            v.setTag(position);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Stays null if any reflective step throws, since each exception is only printed.
        return v;
    }
}
