/*
 * Asynchronous contract over LoggedDevice lists: fetch all devices, remove one (removal also
 * yields a list), or fetch through getSTBDevices.
 */
package app.norvator.tv.norvator.ds.transactions;

import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;

import io.reactivex.Maybe;

import java.util.List;

public interface DevicesListTransaction {

    Maybe<List<LoggedDevice>> getDevicesList();

    Maybe<List<LoggedDevice>> removeDevice(LoggedDevice device);

    Maybe<List<LoggedDevice>> getSTBDevices();
}
