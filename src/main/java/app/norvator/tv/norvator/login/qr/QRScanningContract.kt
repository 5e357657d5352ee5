/*
 * Declares the two sides of QR pairing: the presenter takes a scanned barcode or a device to
 * remove, and the view reports progress, success, errors, a relogin request and lists of devices
 * to remove.
 */
package app.norvator.tv.norvator.login.qr

import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice

import com.google.android.gms.vision.barcode.Barcode

interface QRScanningContract {

    interface View {
        fun onPaired()
        fun onPairedError()
        fun showDevicesToRemoveList(loggedDevices: List<LoggedDevice>)
        /**
         * This form carries the secret and serial that removeDevice(loggedDevice, secret, serial)
         * needs to unpair.
         */
        fun showDevicesToRemoveList(loggedDevices: List<LoggedDevice>, secret: String, serial: String)
        fun showConnectingAnimation()
        fun showErrorWrongQr()
        fun relogin()
    }

    interface Presenter {
        fun loginTv(barcode: Barcode)
        fun removeDevice(loggedDevice: LoggedDevice, secret: String, serial: String)
        fun removeDevice(loggedDevice: LoggedDevice)
    }
}
