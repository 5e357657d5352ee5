/*
 * RecyclerView adapter over the device list owned by the presenter; it creates a LoggedDeviceVH
 * per row and forwards each item with the shared click callback and the current device id to the
 * holder's onBind.
 */
package app.norvator.tv.norvator.logged_devices;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;

import java.util.List;

public class LoggedDevicesAdapter extends RecyclerView.Adapter<LoggedDeviceVH> {

    /**
     * Filled and emptied in place by the presenter; the adapter never changes it.
     */
    private final List<LoggedDevice> model;
    private final Client<LoggedDevice> onItemClick;
    private final String currentDeviceId;

    public LoggedDevicesAdapter(List<LoggedDevice> model, Client<LoggedDevice> onItemClick, String currentDeviceId) {
        this.model = model;
        this.onItemClick = onItemClick;
        this.currentDeviceId = currentDeviceId;
    }

    @Override
    public LoggedDeviceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the row is not attached to the RecyclerView here.
        return new LoggedDeviceVH(LoggedDeviceListSingleElementBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    @Override
    public void onBindViewHolder(LoggedDeviceVH holder, int position) {
        holder.onBind(model.get(position), onItemClick, currentDeviceId);
    }

    @Override
    public int getItemCount() {
        // Zero until the first download result fills the model.
        return model.size();
    }
}
