/*
 * Loads the boxes from the data provider and marks the one whose id matches the saved choice. It
 * saves the user's new choice in shared preferences before telling the view to finish.
 */
package app.norvator.tv.norvator.stb.selection;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;

class StbSelectionPresenter extends LifecyclePresenter implements StbSelectionContract.Presenter {

	private StbSelectionContract.View view;

	StbSelectionPresenter(DPi dp, StbSelectionContract.View view, Maybe<Boolean> onEnd) {
		super(dp, onEnd);
		this.view = view;
	}

	@Override
	public void getStbList() {
		view.showLoading(true);
		// Loading is switched off in both the success and the error callback.
		this.dp.devicesList().getSTBDevices().subscribe(stbList -> {
			LoggedDevice selectedDevice = null;
			String selectedDeviceSerial = dp.sharedPrefs().getSelectedAbox();
			if (selectedDeviceSerial != null) {
				// The stored value is compared with each device's id, so the preference holds ids,
				// which is what onStbSelected writes.
				selectedDevice = UCollections.find(stbList, device -> device.getId().equals(selectedDeviceSerial));
			}
			this.view.showStbList(stbList, selectedDevice);
			view.showLoading(false);
		}, throwable -> view.showLoading(false));
	}

	@Override
	public void onStbSelected(@Nullable LoggedDevice selectedStb) {
		// A null device or a null id clears the preference, which hasStbBeenSelected then reads as
		// no selection.
		if (selectedStb != null && selectedStb.getId() != null) {
			dp.sharedPrefs().setSelectedAbox(selectedStb.getId());
		} else {
			dp.sharedPrefs().setSelectedAbox(null);
		}
		this.view.setResult();
	}

	@Override
	public boolean hasStbBeenSelected() {
		// An empty string also counts as unselected, so both "" and null make this false.
		return (dp.sharedPrefs().getSelectedAbox() != null
				&& dp.sharedPrefs().getSelectedAbox().length() > 0);
	}
}
