package app.norvator.tv.norvator.homepage.discovery.elements;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.section.SectionPresenter;
import app.norvator.tv.norvator.vod.VodAdapter;

/**
 * Discovery row of movies from one named feed of the element's owner, with rentals from all owners
 * merged into the same list.
 */
public class Feed extends DiscoveryElement<Vod, VodAdapter> {

    public Feed(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight);
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        // movies
        elementsPresenter.getMoviesByFeedName(getDataModel().getOwner(), getDataModel().getName()).subscribe(vods -> {
            SectionPresenter.addValues(vods, getDataList());
            notifyDataSetChanged();
            // Rentals load once the feed's movies are in the list, since filling the list drops
            // what was merged into it before.
            getRentals(elementsPresenter);
        });
    }

    /**
     * Checks rentals for every provider and updates movie list if movie is purchased by any of the providers
     */
    private void getRentals(ElementsPresenter elementsPresenter) {
        elementsPresenter.getOwners().flatMap(elementsPresenter::getRentals).subscribe(vods -> {
            MyAccountPresenter.mergeWithOtherMovies(vods, getDataList());
            notifyDataSetChanged();
        });
    }

    @Override
    public VodAdapter createAdapter() {
        return new VodAdapter(getDataList(), SectionPresenter::runDefaultAction);
    }

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable endCallback) {
        elementsPresenter.getMoviesByFeedName(getDataModel().getOwner(), getDataModel().getName()).subscribe(vods -> {
            // Replaces the list instead of appending to it as onDataReceived does.
            updateDataList(vods);
            endCallback.run();
            getRentals(elementsPresenter);
        });
    }
}
