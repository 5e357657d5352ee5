/*
 * Loads and edits the device list behind LoggedDevicesView. Both the initial download and a
 * removal show the loader, run a lifecycle-bound request and deliver the resulting list to one
 * shared listener. That listener drops devices ULoggedDevice marks as not removable, sorts by last
 * activity, replaces mModel's contents in place, then tells the view to refresh and hide the
 * loader. A failure only hides the loader and leaves the current list unchanged.
 */
package app.norvator.tv.norvator.logged_devices;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.models.logged_device.ULoggedDevice;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class LoggedDevicesPresenter extends LifecyclePresenter {

    private final List<LoggedDevice> mModel;
    private final LoggedDevicesView view;
    private final DPi dp;
    /**
     * Clearing and refilling the same list, rather than replacing it, keeps the adapter's
     * reference valid.
     */
    private final Client<List<LoggedDevice>> onCompleteListener = results -> {
        List<LoggedDevice> removableDevices = new ArrayList<>();
        removableDevices.addAll(ULoggedDevice.filterOutNotRemovableDevices(results, LoggedDevicesPresenter.this.dp));
        Collections.sort(removableDevices, ULoggedDevice.sortByLastActivity);
        LoggedDevicesPresenter.this.mModel.clear();
        LoggedDevicesPresenter.this.mModel.addAll(removableDevices);
        LoggedDevicesPresenter.this.view.onDataChanged();
        LoggedDevicesPresenter.this.view.showLoading(false);
    };

    LoggedDevicesPresenter(DPi dp, LoggedDevicesView view, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        this.dp = dp;
        mModel = new LinkedList<>();
        this.view = view;
        // Starts the download from the constructor, so the view must be ready for showLoading
        // before this object is created.
        downloadDevicesList();
    }

    private void downloadDevicesList() {
        view.showLoading(true);

        dp.devicesList().
                getDevicesList()
                .compose(this::bindToLifecycle)
                .subscribe(onCompleteListener::give, throwable -> view.showLoading(false));
    }

    List<LoggedDevice> getModel() {
        return mModel;
    }

    void onItemClicked(LoggedDevice device) {
        view.showLoading(true);
        dp.analytics().eventRemoveConnectedDevice();
        dp.devicesList()
                .removeDevice(device)
                .compose(this::bindToLifecycle)
                .subscribe(onCompleteListener::give, throwable -> view.showLoading(false));
    }
}
