/*
 * Pairs this device from a scanned QR code, picking one of two payload formats by which keys
 * appear in the raw text. loginTv routes text containing "serial" to OldQrBarcode and
 * getOldQrCodePairHash, and text with "pin" but no "serial" to QrBarcode and reversePair. A
 * "toomany" answer makes the view show devices to remove. removeDevice then either unpairs with
 * the secret and serial, or removes the device and retries reversePair with the stored pin.
 * isConnecting blocks further scans until a success or error path clears it.
 */
package app.norvator.tv.norvator.login.qr

import android.text.TextUtils
import android.util.Log

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice
import app.norvator.tv.norvator.ds.models.login.OldQrBarcode
import app.norvator.tv.norvator.ds.models.login.PairHash
import app.norvator.tv.norvator.ds.models.login.QrBarcode
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.android.gms.vision.barcode.Barcode
import com.google.gson.Gson

import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.functions.Consumer

class QRScanningPresenter(dp: DPi, onEnd: Maybe<Boolean>, private val view: QRScanningContract.View)
    : LifecyclePresenter(dp, onEnd), QRScanningContract.Presenter {

    companion object {
        private const val TAG = "QRScanningPresenter"
    }

    /**
     * Pin of the last new-format code, kept so the pin-only removeDevice can retry reversePair. It
     * is never set for old-format codes, so that retry is then skipped.
     */
    private var currentPin: String? = null
    /**
     * Set before a request starts and cleared on success, error or notfound. It stays set through
     * a toomany answer while a device to remove is chosen.
     */
    private var isConnecting: Boolean = false

    override fun loginTv(barcode: Barcode) {
        if (isConnecting) {
            // avoid multi QR detections
            return
        }
        Log.d(TAG, "onQrDetected: ${barcode.displayValue}")


        val rawValue = barcode.rawValue
        // Text holding both serial and pin counts as old format, because any text containing
        // serial is old regardless of pin.
        val isNewQRTypeGenerated = rawValue.contains("serial").not() && rawValue.contains("pin")
        val isOldQRTypeGenerated = rawValue.contains("serial")
        if (isOldQRTypeGenerated.not() && isNewQRTypeGenerated.not()) {
            view.showErrorWrongQr()
            return
        }

        // A Gson parse failure in either branch lands in the catch, which resets isConnecting so
        // the next scan is handled. Errors from the requests themselves go to handleThrowable
        // instead.
        try {
            isConnecting = true
            view.showConnectingAnimation()
            if (isOldQRTypeGenerated) {
                oldQRLogin(barcode)
            } else {
                val qrBarcode = Gson().fromJson(barcode.rawValue, QrBarcode::class.java)
                currentPin = qrBarcode.pin
                newQRLogin(qrBarcode.pin)
            }
        } catch (e: Exception) {
            Log.e(TAG, "onQrDetected: ERROR", e)
            isConnecting = false
            view.onPairedError()
        }
    }

    private fun newQRLogin(pin: String) {
        dp.paringTransaction()
                .reversePair(pin)
                .compose(MaybeTransformer<String, String> { bindToLifecycle(it) })
                .subscribe(Consumer {
                    handleReversPairResponse(it)
                }, Consumer {
                    handleThrowable(it)
                })
    }

    private fun oldQRLogin(barcode: Barcode) {
        val oldQrBarcode = Gson().fromJson(barcode.rawValue, OldQrBarcode::class.java)
        dp.paringTransaction()
                .getOldQrCodePairHash(oldQrBarcode)
                .compose(MaybeTransformer<PairHash, PairHash> { bindToLifecycle(it) })
                .subscribe(Consumer {
                    handleChallengeResponse(it, oldQrBarcode.serial)
                }, Consumer {
                    handleThrowable(it)
                })
    }

    private fun handleThrowable(throwable: Throwable) {
        // A message containing 403 also asks the view to relogin, and the error handling below
        // still runs after it.
        if (throwable.message?.contains("403") == true) {
            view.relogin()
        }
        throwable.printStackTrace()
        Log.d(TAG, throwable.message ?: throwable.toString())
        isConnecting = false
        view.onPairedError()
    }

    private fun handleReversPairResponse(it: String) {
        // The reply is matched by substring: serial means paired, toomany loads the device list
        // for removal, and notfound ends with an error.
        if (it.contains("serial")) {
            //success
            isConnecting = false
            view.onPaired()
        } else if (it.contains("toomany")) {
            dp.devicesList().getDevicesList()
                    .compose(MaybeTransformer<List<LoggedDevice>, List<LoggedDevice>> { bindToLifecycle(it) })
                    .subscribe(Consumer { loggedDevices: List<LoggedDevice> ->
                        view.showDevicesToRemoveList(loggedDevices)
                    }, Consumer {
                        handleThrowable(it)
                    })

        } else if (it.contains("notfound")) {
            isConnecting = false
            view.onPairedError()
        }
    }


    private fun handleChallengeResponse(pairHash: PairHash, serial: String) {
        // An empty error means paired. For toomany the old code's serial and the returned secret
        // are passed on, so removeDevice can unpair with them.
        if (TextUtils.isEmpty(pairHash.error)) {
            isConnecting = false
            view.onPaired()
        } else {
            if (pairHash.error == "toomany") {
                view.showDevicesToRemoveList(pairHash.devices, pairHash.secret, serial)
            } else {
                isConnecting = false
                view.onPairedError()
            }
        }
    }

    override fun removeDevice(loggedDevice: LoggedDevice, secret: String, serial: String) {
        dp.login()
                .unpairDevice(loggedDevice.id, secret, serial)
                .compose(MaybeTransformer<PairHash, PairHash> { bindToLifecycle(it) })
                .subscribe(Consumer {
                    // The unpair answer goes back through handleChallengeResponse, so a second
                    // toomany shows the removal list again.
                    handleChallengeResponse(it, serial)
                }, Consumer {
                    handleThrowable(it)
                })
    }

    override fun removeDevice(loggedDevice: LoggedDevice) {
        dp.devicesList()
                .removeDevice(loggedDevice)
                .compose(MaybeTransformer<List<LoggedDevice>, List<LoggedDevice>> { bindToLifecycle(it) })
                .subscribe(Consumer {
                    // The returned list is ignored, and pairing is retried with the stored pin.
                    currentPin?.let {
                        newQRLogin(it)
                    }
                }, Consumer {
                    handleThrowable(it)
                })
    }
}
