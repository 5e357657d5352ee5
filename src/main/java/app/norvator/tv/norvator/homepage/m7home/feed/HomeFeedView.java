/*
 * Hosts the movies tab and, above it, a horizontal strip of content owners. The constructor
 * inflates the layout, embeds a VodsView built through BaseTabView.initItem, and requests the
 * owner list. When the list arrives, the layout manager is chosen by owner count and the rows are
 * filled. The owners field is the same list instance held by the adapter.
 */
package app.norvator.tv.norvator.homepage.m7home.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.databinding.HomeFeedViewLayoutBinding;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.BaseTabView;
import app.norvator.tv.norvator.vod.VodsView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedView extends BaseTabView {

    HomeFeedViewLayoutBinding binding;
    /**
     * Passed by reference to OwnersFeedAdapter, so adding to this list is what fills the adapter's
     * rows.
     */
    ArrayList<Owner> owners = new ArrayList<>();
    DPi dp;
    private final OwnersFeedAdapter adapter;

    public HomeFeedView(Context context, Bundle b) {
        super(context, b);

        binding = HomeFeedViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);

        dp = ExApplication.getDataProvider();
        adapter = new OwnersFeedAdapter(owners, dp);

        View moviesView = BaseTabView.initItem(context, VodsView.class, -1, b);
        binding.moviesContent.addView(moviesView);
        getDataForBottomSheet();
    }

    /**
     * Keeps only the owners that UOwner.isOwnerRegular accepts, then hands the filtered list to
     * onOwnersAvailable.
     */
    private void getDataForBottomSheet() {
        dp.vod().getOwners()
                .map(allOwners -> UCollections.filter(allOwners, UOwner::isOwnerRegular))
                .subscribe(this::onOwnersAvailable);
    }

    /**
     * The parameter shadows the field; its items are copied into the shared list at the end.
     */
    private void onOwnersAvailable(List<Owner> owners) {
        // With fewer than four owners, for example three, a no-wrap flex row is used and the
        // adapter grows each item, so the three share the width. Four or more use a plain
        // horizontal scroll instead.
        if (owners.size() < 4) {
            // Must be set before any row is bound, because binding reads this flag and casts
            // layout params to the Flexbox type.
            adapter.enableSingleView();
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.NOWRAP);
            binding.ownersList.setLayoutManager(flexboxLayoutManager);
        } else {
            binding.ownersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        binding.ownersList.setAdapter(adapter);

        this.owners.addAll(owners);
        adapter.notifyDataSetChanged();
    }
}
