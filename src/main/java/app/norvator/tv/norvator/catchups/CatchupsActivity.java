/*
 * Catch-up page of the programs screen: it gives the shared programs activity its stats name,
 * title resource, genre type and a CatchupsOverviewPresenter, which fills the tabs.
 */
package app.norvator.tv.norvator.catchups;

import android.support.annotation.StringRes;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.abstract_programs.AbstractProgramsActivityImp;
import app.norvator.tv.norvator.abstract_programs.AbstractProgramsPresenter;

import io.reactivex.Maybe;

public class CatchupsActivity extends AbstractProgramsActivityImp {

    @Override
    public String getStatsName() {
        return "catchup_page";
    }

    @Override
    @StringRes
    protected int getPageNameRes() {
        return R.string.tab_catchups_name;
    }

    @Override
    protected AbstractProgramsPresenter initPresenter(Maybe<Boolean> destroyEvent) {
        // The destroyEvent is not passed on; the presenter ties its streams to its own lifecycle
        // instead.
        return new CatchupsOverviewPresenter(dp, this);
    }

    @Override
    protected int getGenresType() {
        return 2;
    }

}
