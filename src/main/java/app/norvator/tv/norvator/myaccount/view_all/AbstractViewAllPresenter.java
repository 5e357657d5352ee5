/*
 * Shared presenter base for My Account view-all lists of one item type T. The constructor runs in
 * a fixed order: set the empty-list text, create the shared lists, click handler and selection
 * presenter, let the subclass build its objects in initObjects, then start downloadData.
 * Subclasses fill the list returned by getDataList and call setAdapter once data or an adapter is
 * ready. Selection and deletion go through selectablePresenter, which calls back into
 * deleteAllSelectedItems.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewAllPresenter<T> extends LifecyclePresenter {
    private final MyAccountPresenter.SectionTypes mType;
    protected SelectablePresenter<T> selectablePresenter;
    protected VideoContentAdapter mAdapter;
    protected final SelectableContract.View view;

    public List<Channel> mAllChannels;
    List<Vod> mRented;
    List<Owner> mOwners;
    ArrayList<StationGroup> mStationGroups;
    MovieClickListener movieClick;

    public AbstractViewAllPresenter(DPi dp, SelectableContract.View view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        this.view = view;
        mType = type;
        view.setTextOnEmptyList(getEmptyListTextRes());
        // initObjects and downloadData run inside this constructor, before subclass field
        // initializers. A subclass field given an initializer would be overwritten after these
        // calls, so subclasses assign such fields in initObjects.
        initHelpers();
        initObjects();
        downloadData();
    }

    private void initHelpers() {
        mOwners = new ArrayList<>();
        mAllChannels = new ArrayList<>();
        mStationGroups = new ArrayList<>();
        mRented = new ArrayList<>();

        movieClick = (ctx, movie) -> {
            // Action is different when edit mode active
            if (selectablePresenter.isEditMode) {
                // In edit mode a click toggles selection: the item's position in getDataList,
                // found by equals, picks both the selection slot and the banner row to redraw.
                int position = getDataList().indexOf(movie);
                selectablePresenter.onSelectableItemClick(position);
                mAdapter.notifyItemChangedBannerAdapter(position);
            } else {
                MyAccountPresenter.runDefaultAction(ctx, movie);
            }
        };

        // The anonymous subclass forwards deletion back to this presenter, so each concrete list
        // decides how its items are removed.
        selectablePresenter = new SelectablePresenter<T>(view, this, dp.analytics()) {
            @Override
            protected void deleteAllSelectedItems() {
                AbstractViewAllPresenter.this.deleteAllSelectedItems();
            }
        };

    }

    public VideoContentAdapter getAdapter() {
        return mAdapter;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void downloadData() {
        // The base step only shows progress. Overrides call it first, and setAdapter clears
        // progress again.
        if (view != null) {
            view.setInProgress(true);
        }
    }

    public void setAdapter(VideoContentAdapter adapter) {
        // Poster size depends on the section type and the portrait continue-watching flavor flag.
        // Posters stretch to row width unless a subclass changes that after this call.
        mAdapter = adapter
                .setPostersDimensions(MyAccountPresenter.getPosterDimensions(mType, dp.flavorConstants().getFEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS()))
                .setPostersMatchWidth(true);
        view.getRecycler().setAdapter(mAdapter);
        // Syncs a newly attached adapter with the current edit mode, so a reload during selection
        // stays in edit mode.
        mAdapter.setEditMode(selectablePresenter.isEditMode);
        view.setInProgress(false);
    }

    private String getEmptyListTextRes() {
        return view.getFormattedEmptyText(mType.name);
    }

    protected MyAccountPresenter.SectionTypes getType() {
        return mType;
    }

    public SelectablePresenter<T> getSelectablePresenter() {
        return selectablePresenter;
    }

    protected abstract void deleteAllSelectedItems();

    protected abstract List<T> getDataList();


    protected abstract void initObjects();
}
