/*
 * Screen listing the account's logged-in devices, built as a view for LoggedDevicesPresenter.
 * onCreate sets up the layout and toolbar, creates the presenter, which begins downloading at
 * once, then gives its shared model list to the adapter along with this device's id. Tapping
 * remove opens a confirmation dialog, and confirming hands the device to the presenter; the
 * presenter drives the loader and list refreshes through showLoading and onDataChanged.
 */
package app.norvator.tv.norvator.logged_devices;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.databinding.DevicesListLayoutBinding;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class LoggedDevicesActivity extends ToolbarActivity implements LoggedDevicesView {

    private LoggedDevicesPresenter presenter;
    private LoggedDevicesAdapter adapter;
    private DevicesListLayoutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DPi dp = ExApplication.getDataProvider();
        // The binding must exist before the presenter is built, because the presenter's
        // constructor calls showLoading straight away.
        binding = DataBindingUtil.setContentView(this, R.layout.devices_list_layout);
        initActionBar();
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(getString(R.string.act_connected_devices_name));
        // getDestroyEvent is passed on as the presenter's end signal for its lifecycle-bound
        // requests.
        presenter = new LoggedDevicesPresenter(dp, this, getDestroyEvent());
        initView(dp);
    }

    private void initView(DPi dp) {
        // The adapter holds the presenter's own list, so updates the presenter makes in place show
        // up after notifyDataSetChanged.
        adapter = new LoggedDevicesAdapter(presenter.getModel(), this::showRemoveConfirmationDialog, dp.requestsHelper().getDeviceIdObj());
        binding.listDevices.setLayoutManager(new LinearLayoutManager(this));
        binding.listDevices.setAdapter(adapter);
    }

    private void showRemoveConfirmationDialog(LoggedDevice loggedDevice) {
        // The device is removed only when the dialog is confirmed.
        DialogsFactory.showRemoveConfirmationDialog(this, loggedDevice.getName(), (d, w) -> presenter.onItemClicked(loggedDevice));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen.
            case android.R.id.home:
                finish();
                z = true;
                break;

            default:
                z = super.onOptionsItemSelected(item);
                break;
        }
        return z;
    }

    @Override
    public String getStatsName() {
        return "connecteddevices_page";
    }

    @Override
    public void showLoading(boolean shouldShow) {
        binding.setHasLoader(shouldShow);
    }

    @Override
    public void onDataChanged() {
        // The adapter is still null if the presenter delivers a result during its constructor,
        // before initView has run.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
