/*
 * Base tab page listing programs in a poster grid, either in general or for one channel with a
 * date picker. The constructor reads the channel and genre extras, lets the subclass read more,
 * inflates the matching layout, wires the recycler, and last creates the presenter and starts its
 * download. setDateChooserModel and getDateChooser need the channel layout.
 */
package app.norvator.tv.norvator.abstract_programs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Spinner;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.common.ui.tv.DateChooserAdapter;
import app.norvator.tv.norvator.databinding.ProgramsWithDatesLayoutBinding;
import app.norvator.tv.norvator.databinding.TvProgramsLayoutBinding;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.BaseTabView;

public abstract class AbstractProgramsView extends BaseTabView {
    public static final String CHANNEL_NAME = "channel_name";
    public static final String EXTRA_TYPE = "extra-type";
    protected TvProgramsLayoutBinding programsBinding;
    protected ProgramsWithDatesLayoutBinding programsWithDatesBinding;
    protected String mGenre;
    protected String mChannelName;
    protected final RecyclerViewManager recyclerViewManager;

    protected DPi dp = ExApplication.getDataProvider();

    protected AbstractProgramsViewPresenter presenter;

    public AbstractProgramsView(Context context, Bundle b) {
        super(context, b);

        // Both extras are optional; a missing key leaves the field null.
        if (b.containsKey(CHANNEL_NAME)) {
            mChannelName = b.getString(CHANNEL_NAME);
        }
        if (b.containsKey(EXTRA_TYPE)) {
            mGenre = b.getString(EXTRA_TYPE);
        }

        // Runs before the layout choice, so a subclass setting mChannelName here decides which
        // binding is inflated.
        initDataFromBundle(b);

        // Exactly one binding is inflated: the plain layout without a channel name, else the dated
        // layout showing the name.
        if (mChannelName == null) {
            programsBinding = TvProgramsLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        } else {
            programsWithDatesBinding = ProgramsWithDatesLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
            programsWithDatesBinding.setChannelName(mChannelName);
        }
        assignViews(programsBinding != null ? programsBinding.getRoot() : programsWithDatesBinding.getRoot(), R.id.recycler_view);
        setTextOnEmptyList(getContext().getString(R.string.empty_view_all_list, getContext().getString(R.string.programs)));

        recyclerViewManager = new RecyclerViewManager(getRecycler())
                .setGridLayoutManager(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight)
                .setItemPadding(R.dimen.spaceQuarter);

        // Created last because the presenter's constructor sets the adapter on the recycler and,
        // without a genre, binds the date chooser, so the views must already exist.
        presenter = initPresenter();
        presenter.downloadData();
    }

    protected abstract AbstractProgramsViewPresenter initPresenter();

    protected abstract void initDataFromBundle(Bundle b);

    /**
     * Needs programsWithDatesBinding, which exists only when a channel name was given.
     */
    public void setDateChooserModel(DateChooserAdapter dateChooserAdapter, Client<Integer> onDateSelected) {
        programsWithDatesBinding.headContainer.dateChooser.setAdapter(dateChooserAdapter);
        programsWithDatesBinding.setOnDateSelected(onDateSelected);
    }

    public Spinner getDateChooser() {
        return programsWithDatesBinding.headContainer.dateChooser;
    }
}
