/*
 * Base for one discovery row. It holds a single mutable item list, any number of adapters built
 * over that list, item dimension resources and a view-all click handler. Subclasses load data in
 * onDataReceived or getAllData and write into the list. notifyDataSetChanged then refreshes every
 * adapter that is still reachable. getSection hands out the live list, not a copy, together with
 * the title, dimensions and click handler.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.homepage.HomeElementModel;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.homepage.discovery.view_all.DiscoveryViewAllActivity;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DiscoveryElement<ElementType, Adapter extends VideoContentAdapter>
        extends HomeElementModel {

    /**
     * The same list instance is kept for the element's lifetime; adapters and sections hold it
     * directly, so it is modified in place and never reassigned.
     */
    private final List<ElementType> data = new ArrayList<>();
    /**
     * Weak references let adapters whose views are gone be collected; cleared entries are pruned
     * on the next forAllAdapters pass.
     */
    private final List<WeakReference<Adapter>> adapters = new ArrayList<>();
    private int aspectRatioResource;
    private int heightResource;

    public DiscoveryElement(HomeElement dataModel) {
        super(dataModel);
    }

    public String getTitle() {
        return getDataModel().getTitle();
    }

    public String getType() {
        return getDataModel().getType();
    }

    public abstract void onDataReceived(ElementsPresenter elementsPresenter);

    public abstract void getAllData(ElementsPresenter elementsPresenter, Runnable callback);

    /**
     * Clearing and refilling keeps the list's identity, so adapters already built over it see the
     * new content.
     */
    void updateDataList(List<ElementType> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public List<ElementType> getDataList() {
        return data;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public View createView(Context context) {
        return null;
    }

    public Section<ElementType> getSection() {
        return new Section<ElementType>(getTitle(), onMoreClicked, data, aspectRatioResource, heightResource);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void onActivityKill() {
    }

    /**
     * Every call builds a fresh adapter and registers it, so several adapters can show the same
     * element and are all refreshed together.
     */
    public Adapter getAdapter() {
        Adapter adapter = createAdapter();
        adapter.setPostersMatchWidth(false);
        addToAllAdapters(adapter);
        return adapter;
    }

    protected abstract Adapter createAdapter();

    void addToAllAdapters(Adapter adapter) {
        adapters.add(new WeakReference<>(adapter));
    }

    void forAllAdapters(Client<Adapter> action) {
        WeakReference<Adapter> ref;
        Adapter adapter;
        // Removing through the iterator drops cleared references during the loop without a
        // ConcurrentModificationException.
        for (Iterator<WeakReference<Adapter>> i = adapters.iterator(); i.hasNext(); ) {
            ref = i.next();
            adapter = ref.get();
            if (adapter == null) {
                i.remove();
                continue;
            }
            action.give(adapter);
        }
    }

    public void notifyDataSetChanged() {
        forAllAdapters(RecyclerView.Adapter::notifyDataSetChanged);
    }

    /**
     * Until a subclass calls this, both resource ids stay 0.
     */
    protected void setItemDimensions(@DimenRes int aspectRatioResource, @DimenRes int heightResource) {
        this.aspectRatioResource = aspectRatioResource;
        this.heightResource = heightResource;
    }

    public int getAspectRatioResource() {
        return aspectRatioResource;
    }

    public int getHeightResource() {
        return heightResource;
    }

    /**
     * Uses the resource ids stored by setItemDimensions, so this depends on that call having been
     * made.
     */
    public int getRecommendedItemWidth(Context context) {
        return UIHelper.getRecommendedWidth(context, aspectRatioResource, heightResource);
    }

    public HomeElement.More getMore() {
        return getDataModel().getMore();
    }

    /**
     * This call starts the {@link DiscoveryViewAllActivity}
     * with the current Element's data model serialized as JSON.
     */
    private final View.OnClickListener onMoreClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExApplication.getDataProvider().analytics().eventViewAll(getType());
            Intent i = new Intent(v.getContext(), DiscoveryViewAllActivity.class);
            // With FLAG_ACTIVITY_SINGLE_TOP, a view-all screen already at the top of the task is
            // reused instead of another one being stacked.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The activity reads the element model back from this JSON extra, under the full key
            // string.
            i.putExtra("app.norvator.tv.norvator.homepage.discovery.view_all.DiscoveryViewAllActivity-EXTRA_CONTENT_TYPE", new Gson().toJson(getDataModel()));
            v.getContext().startActivity(i);
        }
    };
}
