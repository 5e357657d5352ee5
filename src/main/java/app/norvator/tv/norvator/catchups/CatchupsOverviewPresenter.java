/*
 * Builds one tab per catch-up channel on the programs screen. downloadData loads the owners, keeps
 * the catch-up ones in mOwners, then requests channel names for all their ids in one call. The
 * reply, one channel-name list per owner, goes to onChannelsLoadComplete, which pairs each list
 * with the owner at the same index, adds a CatchupsView tab per channel and then tells the
 * activity the tabs changed. mOwners must be set before the reply arrives, which the call order
 * guarantees.
 */
package app.norvator.tv.norvator.catchups;

import android.os.Bundle;

import app.norvator.tv.norvator.abstract_programs.AbstractProgramsActivity;
import app.norvator.tv.norvator.abstract_programs.AbstractProgramsPresenter;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.providers.CatchupAqDataAccess;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.TabsView;

import io.reactivex.Observable;

import java.util.List;

class CatchupsOverviewPresenter extends AbstractProgramsPresenter {

    private List<Owner> mOwners;

    /**
     * Expects one list per owner, in mOwners order; if the counts differ, nothing is added and
     * onTabsChanged is not called. For example, two owners and results [["A","B"],["C"]] give tabs
     * A and B for the first owner and C for the second.
     */
    private final Client<List<List<String>>> onChannelsLoadComplete = new Client<List<List<String>>>() {
        @Override
        public void give(final List<List<String>> results) {
            if (results.size() == mOwners.size()) {
                for (int i = 0; i < results.size(); ++ i) {
                    final Owner owner = mOwners.get(i);
                    final List<String> ownerChannels = results.get(i);

                    for (final String c : ownerChannels) {
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("channel_name", c);
                        // read by CatchupsView.initDataFromBundle(Bundle b)
                        bundle.putSerializable("owner", owner.getId());
                        // The channel is built from its name only and marked playable. Its icon
                        // URL comes from the web request base URL and the name.
                        final Channel ch = new Channel();
                        ch.setCanUserPlayIt(true);
                        ch.setTitle(c);
                        ch.setIconUrl(UChannel.buildChannelIconUrl(dp.webRequest().getBaseUrl(), c));
                        bundle.putParcelable("channel", ch);
                        programsActivity.addNewTab(new TabsView.SlideTab(c, CatchupsView.class, bundle));
                    }
                }
                programsActivity.onTabsChanged(-1);
            }
        }
    };

    CatchupsOverviewPresenter(DPi dp, AbstractProgramsActivity programsActivity) {
        super(dp, programsActivity);
    }

    @Override
    public void downloadData() {
        dp.vod().getOwners().compose(this::bindToLifecycle).subscribe(owners -> {
            mOwners = UOwner.getOnlyCatchupOwners(owners);
            downloadCatchupChannels();
        }, error -> {
            // The owners could not be loaded, so no tabs are built.
        });
    }

    private void downloadCatchupChannels() {
        // With no catch-up owners no request is made, so no tabs appear.
        if (!mOwners.isEmpty()) {
            Observable<List<List<String>>> observable = CatchupAqDataAccess
                    .getCatchupChannels(dp, UOwner.getIds(mOwners))
                    .compose(this::bindToLifecycle);
            observable.subscribe(onChannelsLoadComplete::give);
        }
    }

}
