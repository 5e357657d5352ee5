/*
 * Runs the camera preview through a QR-only barcode detector and turns the presenter's answers
 * into one of four state views or a device-removal list. onCreate builds the binding and
 * presenter, then either builds the camera source at once or asks for camera permission. The
 * source exists only once permission is held, so onResume starts it only when present. onPause
 * stops the preview and onDestroy releases it. Each scanned code reaches presenter.loginTv on the
 * main thread, and the presenter replies through the View methods below.
 */
package app.norvator.tv.norvator.login.qr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.databinding.QrcodeActivityBinding;
import app.norvator.tv.norvator.ds.engagement.AnalyticsConstants;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.logged_devices.LoggedDevicesAdapter;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.login.qr.barcode.BarcodeTrackerFactory;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.List;

/**
 * Pairs a TV by scanning the QR code it shows. Each detected code goes to QRScanningPresenter,
 * which pairs it (reverse pairing, or the old serial format); the screen then shows qr_ok
 * (success) or qr_false (wrong code or failed pairing). When the account has too many devices,
 * the list of devices is shown so that one can be removed.
 */
public class QRScanningActivity extends ToolbarActivity implements QRScanningContract.View {

    private static final String TAG = "QRScanningActivity";
    /**
     * Request code that onRequestPermissionsResult matches to tell the camera request from any
     * other.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 2;
    /**
     * Id of the one menu item this screen adds, which opens ScannerInformationActivity.
     */
    private static final int MENU_SCANNER_INFORMATION = Menu.FIRST;
    /**
     * How long the success view stays up before onPaired closes the screen: 2000 ms.
     */
    private static final long FINISH_DELAY_MS = 2000;
    /**
     * Requested preview of 1600 by 1024 at 15 frames per second; the camera source picks the
     * nearest size the camera supports.
     */
    private static final int PREVIEW_WIDTH = 1600;
    private static final int PREVIEW_HEIGHT = 1024;
    private static final float PREVIEW_FPS = 15.0f;

    /**
     * Bound to the device list's visibility; true only while a list from showDevices waits for a
     * choice.
     */
    private final ObservableBoolean shouldShowRemoveDevices = new ObservableBoolean(false);
    private QrcodeActivityBinding binding;
    private QRScanningContract.Presenter presenter;
    private DPi dp;
    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();
        binding = setupBind(R.layout.qrcode_activity);
        setTitle(R.string.scanner_information_title);
        binding.setShouldShowRemoveDevices(shouldShowRemoveDevices);
        binding.listDevices.setLayoutManager(new LinearLayoutManager(this));
        presenter = new QRScanningPresenter(dp, getDestroyEvent(), this);
        // The screen opens on the point-at-the-code prompt, before any scan result.
        showState(binding.pointToQR);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            // The camera source stays null until onRequestPermissionsResult grants access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    /**
     * Detections arrive on the detector's thread, so they are handed to the presenter on the main
     * thread.
     */
    @SuppressWarnings("unchecked")
    private void createCameraSource() {
        BarcodeDetector detector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        Client<Barcode> onBarcode = barcode -> runOnUiThread(() -> presenter.loginTv(barcode));
        detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(binding.graphicOverlay, onBarcode)).build());
        // A detector that is not yet operational is still used; the source is built either way and
        // only a warning is logged.
        if (!detector.isOperational()) {
            Log.w(TAG, "Barcode detector is not operational yet");
        }
        cameraSource = new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                .setRequestedFps(PREVIEW_FPS)
                .setAutoFocusEnabled(true)
                .build();
    }

    private void startCameraSource() {
        // Null before permission is granted or after a failed start, so onResume does nothing
        // then.
        if (cameraSource == null) return;
        try {
            binding.preview.start(cameraSource, binding.graphicOverlay);
        } catch (IOException e) {
            Log.e(TAG, "Unable to start camera source", e);
            // A source that failed to start is released and dropped, so later onResume calls do
            // not retry it.
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) return;
        // An empty result, as when the request is interrupted, counts as a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Created and started here, since nothing else built the source while permission was
            // pending.
            createCameraSource();
            startCameraSource();
        } else {
            // Nothing can be scanned without the camera.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here and starting again in onResume keeps the camera off while the screen is
        // hidden.
        binding.preview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final cleanup of the preview, paired with the start in startCameraSource.
        binding.preview.release();
    }

    /**
     * Shows exactly one of the four state views (pointToQR, connecting, success, wrongQR).
     */
    private void showState(View visible) {
        // Passing null, or a view not in this array, hides all four.
        View[] states = {binding.pointToQR, binding.connecting, binding.success, binding.wrongQR};
        for (View state : states) {
            state.setVisibility(state == visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPaired() {
        shouldShowRemoveDevices.set(false);
        showState(binding.success);
        // The result is set first, so the caller gets RESULT_OK when the delayed finish runs 2000
        // ms later.
        setResult(RESULT_OK);
        binding.getRoot().postDelayed(this::finish, FINISH_DELAY_MS);
    }

    @Override
    public void onPairedError() {
        shouldShowRemoveDevices.set(false);
        // Unlike showErrorWrongQr, this also hides any device list left from a too-many-devices
        // answer.
        showState(binding.wrongQR);
    }

    @Override
    public void showErrorWrongQr() {
        showState(binding.wrongQR);
    }

    @Override
    public void showConnectingAnimation() {
        showState(binding.connecting);
    }

    @Override
    public void showDevicesToRemoveList(@NonNull List<LoggedDevice> loggedDevices) {
        // The chosen device goes to presenter.removeDevice with nothing else.
        showDevices(loggedDevices, presenter::removeDevice);
    }

    @Override
    public void showDevicesToRemoveList(@NonNull List<LoggedDevice> loggedDevices, @NonNull String secret, @NonNull String serial) {
        // This form keeps the scanned secret and serial so the presenter can use them again after
        // the removal.
        showDevices(loggedDevices, device -> presenter.removeDevice(device, secret, serial));
    }

    /**
     * The chosen device is removed after confirmation, and pairing goes on in the presenter.
     */
    private void showDevices(List<LoggedDevice> loggedDevices, Client<LoggedDevice> remove) {
        // All state views are hidden while the list is up.
        showState(null);
        binding.listDevices.setAdapter(new LoggedDevicesAdapter(loggedDevices, device ->
                DialogsFactory.showRemoveConfirmationDialog(this, device.getName(), (dialog, which) -> {
                    // Confirming hides the list and shows the connecting view before the presenter
                    // is called, so the removal's outcome replaces it.
                    shouldShowRemoveDevices.set(false);
                    showState(binding.connecting);
                    remove.give(device);
                }), dp.requestsHelper().getDeviceIdObj()));
        shouldShowRemoveDevices.set(true);
    }

    /**
     * The session was refused (403): the login screen takes over, as ExApplication does on a
     * redirect.
     */
    @Override
    public void relogin() {
        LoginActivity.relogin(this, -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The item is added after the toolbar's own menu, whose result is kept.
        menu.add(Menu.NONE, MENU_SCANNER_INFORMATION, Menu.NONE, R.string.scanner_information_title);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_SCANNER_INFORMATION:
                startActivity(new Intent(this, ScannerInformationActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public String getStatsName() {
        return AnalyticsConstants.QR_CODE_PAGE;
    }
}
