/*
 * Shows the rentals of every owner as a movie row: each owner the presenter emits becomes a
 * rentals request, and each returned batch is appended in the row load or replaces the list when
 * all data is requested.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.section.SectionPresenter;
import app.norvator.tv.norvator.vod.VodAdapter;

public class Rentals extends DiscoveryElement<Vod, VodAdapter> {

    public Rentals(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight);
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        // flatMap subscribes to each owner's rentals request as owners arrive, so batches can
        // return in any order and each one triggers its own append and redraw.
        elementsPresenter.getOwners().flatMap(elementsPresenter::getRentals).subscribe(vods -> {
            SectionPresenter.addValues(vods, getDataList());
            notifyDataSetChanged();
        });
    }

    @Override
    public VodAdapter createAdapter() {
        return new VodAdapter(getDataList(), SectionPresenter::runDefaultAction);
    }

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable endCallback) {
        elementsPresenter.getOwners().flatMap(elementsPresenter::getRentals).subscribe(vods -> {
            updateDataList(vods);
            endCallback.run();
        });
    }
}
