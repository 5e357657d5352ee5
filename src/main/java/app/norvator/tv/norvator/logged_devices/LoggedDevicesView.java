package app.norvator.tv.norvator.logged_devices;

/**
 * Callbacks the presenter uses to drive the loader and list refresh.
 */
interface LoggedDevicesView {
    void showLoading(boolean shouldShow);

    void onDataChanged();
}
