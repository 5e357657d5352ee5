/*
 * Lays out the home page from a list of slide tabs supplied by M7HomeViewPresenter. init inflates
 * the container binding and asks the presenter to download, and each result is passed to clear and
 * then to initViews. On landscape tablets each tab becomes a titled card in one of four fixed
 * containers. Otherwise all tabs go into one TabsView, and its restored page state is applied
 * through the activity. An "offerChanged" local broadcast received while the view is attached
 * starts a new download.
 */
package app.norvator.tv.norvator.homepage.m7home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.M7homeContainerLayoutBinding;
import app.norvator.tv.norvator.databinding.M7homeLandContainerBinding;
import app.norvator.tv.norvator.tabsview.BaseTabView;
import app.norvator.tv.norvator.tabsview.TabsView;

import java.util.List;

/**
 * Class that displays the home page
 */

public class M7HomeView extends LinearLayout {
    private final String TAG = this.getClass().toString();

    M7HomeViewPresenter presenter;
    M7homeContainerLayoutBinding binding;
    M7HomeActivity activity;
    boolean isLand;

    public M7HomeView(M7HomeActivity activity) {
        super(activity);
        this.activity = activity;
        // Read once here. clear and initViews both branch on this stored value, so they always
        // work on the same set of containers.
        isLand = UIHelper.isLandTablet(activity);

        presenter = new M7HomeViewPresenter(ExApplication.getDataProvider(), this, activity.getDestroyEvent());
    }

    public void init() {
        // The binding must exist before downloadData, since clear and initViews use it when the
        // result arrives.
        binding = M7homeContainerLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        presenter.downloadData();
    }

    void initViews(List<TabsView.SlideTab> slideTabs) {
        if (isLand) {
            initLand(slideTabs);
        } else {
            initPort(slideTabs);
        }
    }

    /**
     * Empties whichever layout isLand selected. It runs as each download arrives so that reloads do
     * not stack views.
     */
    void clear() {
        if (tabs != null) {
            tabs.clear();
        }

        if (isLand) {
            binding.homeElementContainer1.removeAllViews();
            binding.homeElementContainer2.removeAllViews();
            binding.homeElementContainer3.removeAllViews();
            binding.homeElementContainer4.removeAllViews();
        } else {
            binding.mainContainer.removeAllViews();
        }
    }

    private void initLand(List<TabsView.SlideTab> slideTabs) {
        int containerNumber = 1;
        BaseTabView view;
        for (TabsView.SlideTab tab : slideTabs) {
            // A tab whose view cannot be created is skipped without using up a container number,
            // so the cards stay packed from container 1 upward.
            view = BaseTabView.initItem(getContext(), tab.viewClass, -1, tab.bundle);
            if (view != null) {
                final M7homeLandContainerBinding cardBinding = M7homeLandContainerBinding.inflate(LayoutInflater.from(getContext()));
                cardBinding.setTitle(tab.title);
                cardBinding.container.addView(view);

                // Only four containers exist. With six usable tabs, the fifth and sixth calls get
                // numbers 5 and 6, which addElementToContainer logs and drops.
                addElementToContainer(containerNumber, cardBinding.getRoot());
                containerNumber++;
            }
        }
    }

    private void addElementToContainer(int number, View view) {
        if (number > 4) {
            Log.d(TAG, "Requested container number is too big!: " + number + " view won't be added");
            return;
        }
        FrameLayout container = null;
        switch (number) {
            case 1:
                container = binding.homeElementContainer1;
                break;
            case 2:
                container = binding.homeElementContainer2;
                break;
            case 3:
                container = binding.homeElementContainer3;
                break;
            case 4:
                container = binding.homeElementContainer4;
                break;
        }
        if (container != null) {
            // A container is made visible only when it gets a card, so unused containers keep the
            // visibility set by the layout.
            container.setVisibility(VISIBLE);
            container.addView(view);
        }
    }

    TabsView tabs;
    private void initPort(List<TabsView.SlideTab> slideTabs) {
        binding.mainContainer.removeAllViews();
        if (tabs != null) {
            tabs.clear();
        }
        tabs = new TabsView(activity);
        tabs.setData(slideTabs);
        binding.mainContainer.addView(tabs);
        // Called after setData and after the TabsView is added, so the activity's state manager
        // receives the filled view.
        activity.applyTabsState(tabs, slideTabs);
    }

    /**
     * Field initializers run before the constructor body, so presenter is still null when this
     * receiver is built. The lambda reads the field when a broadcast is delivered.
     */
    private final BroadcastReceiver onOffersChange = new SimpleReceiver(() -> {
        if (presenter != null) {
            presenter.downloadData();
        }
    });

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onOffersChange, new IntentFilter("offerChanged"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onOffersChange);
    }

    public TabsView getTabsView() {
        return tabs;
    }
}
