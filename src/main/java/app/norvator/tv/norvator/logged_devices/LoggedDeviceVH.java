/*
 * Binds one logged device row: name, an icon chosen from the device type, a last-used label
 * formatted with or without the year, and a remove action. The remove action is offered for every
 * device except the one whose id matches currentDeviceId, and a click passes the device to the
 * supplied Client.
 */
package app.norvator.tv.norvator.logged_devices;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding;
import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class LoggedDeviceVH extends RecyclerView.ViewHolder {

    private static final DateTimeFormatter lastUsedDateFormatYear = DateTimeFormat.forPattern("dd MMM YYYY HH:mm");
    private static final DateTimeFormatter lastUsedDateFormat = DateTimeFormat.forPattern("dd MMM HH:mm");
    /**
     * Shared by every holder; onBind refreshes it before each year comparison.
     */
    private static DateTime now = DateTime.now();
    private LoggedDeviceListSingleElementBinding binding;

    LoggedDeviceVH(LoggedDeviceListSingleElementBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void onBind(LoggedDevice loggedDevice,
                Client<LoggedDevice> onItemClick,
                String currentDeviceId) {
        binding.setDeviceName(loggedDevice.getName());
        binding.setIcon(ContextCompat.getDrawable(itemView.getContext(), resolveIcon(loggedDevice)));
        final long lastActivity = loggedDevice.getLastActivity();
        // A last activity of 0 is treated as unknown and leaves the label empty.
        if (lastActivity == 0) {
            binding.setLastUsed(null);
        } else {
            DateTime dt = new DateTime(lastActivity);
            now = DateTime.now();
            // A date in the current year drops the year, for example "05 Mar 14:30"; an older one
            // keeps it, as in "05 Mar 2019 14:30".
            if (dt.year().equals(now.year())) {
                binding.setLastUsed(lastUsedDateFormat.print(lastActivity));
            } else {
                binding.setLastUsed(lastUsedDateFormatYear.print(lastActivity));
            }
        }
        // The device this app runs on cannot be removed from its own list.
        binding.setCanRemove(!loggedDevice.getId().equals(currentDeviceId));
        binding.setOnRemoveClick(() -> onItemClick.give(loggedDevice));
    }

    private static int resolveIcon(LoggedDevice d) {
        // "Android Phone", "iPod" and "iPhone" get the phone icon, "Android Tablet" and "iPad" the
        // tablet icon, and every other type the generic devices icon.
        return Utils.isEqualToAnyString(d.getType(), "Android Phone", "iPod", "iPhone") ? R.drawable.ic_cellphone_black
                : Utils.isEqualToAnyString(d.getType(), "Android Tablet", "iPad") ? R.drawable.ic_tablet_black
                : R.drawable.ic_devices;
    }

}
