/*
 * Lets the user pick which box the app controls from a spinner, and acts as the view for
 * StbSelectionPresenter. onCreate builds the presenter, optionally shows a toolbar with back
 * navigation, binds the loading flag and the selection callback, then asks for the list.
 * showStbList fills the adapter that onBoxSelected later reads. The presenter saves the picked
 * device and calls setResult to close the screen.
 */
package app.norvator.tv.norvator.stb.selection;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.StbSelectionActivityBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;

import java.util.List;

public class StbSelectionActivity extends LifecycleObservableActivity implements StatsActivity, StbSelectionContract.View {

    private StbSelectionActivityBinding binding;

    private StbSelectionContract.Presenter presenter;

    public static final String ENABLE_CANCEL = "enableCancel";

    private boolean cancelEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.stb_selection_activity);
        presenter = new StbSelectionPresenter(ExApplication.getDataProvider(), this, getDestroyEvent());
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Only the key's presence matters, not its value.
            if (b.containsKey(ENABLE_CANCEL)) {
                this.cancelEnabled = true;
                this.binding.toolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(binding.toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setTitle("");
            }
        }
        initBinding();
        this.presenter.getStbList();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This is null until the first showStbList call; onBoxSelected maps spinner positions through
     * it.
     */
    ArrayAdapter<LoggedDevice> spinnerArrayAdapter;

    private ObservableBoolean isLoading = new ObservableBoolean(false);

    private void initBinding() {

        binding.setIsLoading(isLoading);
        binding.setOnBoxSelected(onBoxSelected);
        binding.executePendingBindings();
    }

    /**
     * Position 0 may be the "none" placeholder, which is passed on like any device. The presenter
     * clears the saved choice when the device or its id is null.
     */
    private Client<Integer> onBoxSelected = (Client<Integer>) selectedStbPosition -> {
        LoggedDevice stb = spinnerArrayAdapter.getItem(selectedStbPosition);
        presenter.onStbSelected(stb);
    };

    @Override
    public String getStatsName() {
        return "selectstb_page";
    }

    @Override
    public void showStbList(List<LoggedDevice> stbList, @Nullable LoggedDevice selectedStb) {
        // With no saved choice, a placeholder is inserted at index 0 of the list passed in. This
        // changes that list and shifts every device's position by one.
        if (!presenter.hasStbBeenSelected()) {
            LoggedDevice none = new LoggedDevice();
            none.setName(getString(R.string.stb_none));
            stbList.add(0, none);
        }
        spinnerArrayAdapter = new ArrayAdapter<LoggedDevice>(this, R.layout.stb_selection_spinner_dropdown_item, stbList);
        binding.availableBoxesSpinner.setAdapter(spinnerArrayAdapter);
        binding.availableBoxesSpinner.setSelection(spinnerArrayAdapter.getPosition(selectedStb));
    }

    @Override
    public void showLoading(boolean shouldBeShown) {
        this.isLoading.set(shouldBeShown);
    }

    @Override
    public void setResult() {
        ExApplication.recreateSuspendedActivities();
        // The result is OK only when a non-empty box id is now saved, so clearing the choice gives
        // RESULT_CANCELED.
        setResult(presenter.hasStbBeenSelected() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Without ENABLE_CANCEL, back does nothing, so the user must pick an entry to leave.
        if (this.cancelEnabled) {
            super.onBackPressed();
        }
    }
}
