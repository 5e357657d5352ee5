/*
 * Acts as the View side of LoginContract. It builds a LoginPresenter from the data provider, the
 * BaseLoginActions callbacks and the destroy event, then starts either the re-login path or the
 * full login-or-logout path, depending on the launch extra. The presenter drives the screen back
 * through the View methods: choosing a login type, listing devices to remove, opening STB
 * selection and finishing with RESULT_OK. Results from child activities come back through
 * onActivityResult and are handed to the presenter again. The loading state and the visibility of
 * the device list are ObservableBooleans bound into the layout.
 */
package app.norvator.tv.norvator.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.databinding.Logon2ActivityLayoutBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.models.logged_device.ULoggedDevice;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.gcm.FirebaseRegistrationIntentService;
import app.norvator.tv.norvator.logged_devices.LoggedDevicesAdapter;
import app.norvator.tv.norvator.login.base.BaseLoginActions;
import app.norvator.tv.norvator.stb.selection.StbSelectionActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.List;

public class LoginActivity extends LifecycleObservableActivity implements LoginContract.View, StatsActivity {

    /**
     * Serves both as the request code for StbSelectionActivity and as the result code set in
     * showError. Its value 0 equals RESULT_CANCELED, so that result reads as a cancel.
     */
    private static final int STB_SELECTION_RESULT_CODE = 0;
    private static final int BASE_LOGIN_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Read from the flavor constants in onCreate. When true, the login-type dialog can be
     * cancelled, and a failed child result closes this screen instead of restarting login.
     */
    private boolean demoUsers;

    /**
     * Only the presence of this extra matters; relogin stores an empty string under it.
     */
    public static final String SHOULD_ONLY_RELOGIN = "shouldOnlyRelogin";

    public BaseLoginActions activityActions;
    LoginContract.Presenter presenter;

    ObservableBoolean isLoading = new ObservableBoolean(false);
    ObservableBoolean shouldShowRemoveDevices = new ObservableBoolean(false);
    LoginViewReferencesImp loginViewRef = new LoginViewReferencesImp();

    /**
     * Starts this screen for a result, with the re-login extra, so onCreate goes straight to
     * presenter.loginAtStart().
     */
    public static void relogin(Activity activity, int requestCode) {
        Intent i = new Intent(activity, LoginActivity.class);
        i.putExtra(SHOULD_ONLY_RELOGIN, "");
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Omits the extra, so onCreate takes the loginOrLogout path. The caller gets no result back.
     */
    public static void logoutAndLogin(Activity activity) {
        Intent i = new Intent(activity, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        demoUsers = ExApplication.getFlavorConstants().getDEMO_USERS();
        // These flags let the content draw behind the status bar. The bar is made transparent only
        // from API 21, the first level with setStatusBarColor.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) getWindow().setStatusBarColor(Color.TRANSPARENT);
        binding = (Logon2ActivityLayoutBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.logon2_activity_layout, null, false);
        setContentView(binding.getRoot());
        // Must run before the presenter is built, because activityActions is passed to the
        // LoginPresenter constructor and would otherwise be null.
        initActivityActions();

        presenter = new LoginPresenter(ExApplication.getDataProvider(), this, activityActions, getDestroyEvent(), ExApplication.getComponent().getStbServerController());
        // get() returns the empty string that relogin stored, which is non-null, so re-login
        // intents take the first branch.
        if (getIntent().getExtras() != null && getIntent().getExtras().get(SHOULD_ONLY_RELOGIN) != null)
            presenter.loginAtStart();
        else
            presenter.loginOrLogout();

        // The ObservableBooleans are fields, so anything the presenter set during startup still
        // shows once they are bound here.
        initBinding();
    }

    Logon2ActivityLayoutBinding binding;

    private void initBinding() {
        binding.setIsLoading(isLoading);
        binding.setShouldShowRemoveDevices(shouldShowRemoveDevices);
        binding.executePendingBindings();
    }

    private void initActivityActions() {
        activityActions = new BaseLoginActions(this) {
            @Override
            public void showError() {
                LoginActivity.this.setResult(STB_SELECTION_RESULT_CODE);
                Toast.makeText(LoginActivity.this, R.string.pg_server_error, Toast.LENGTH_SHORT).show();
                presenter.loginOrLogout();
            }

            @Override
            public void showLoading(boolean isLoadingParam) {
                isLoading.set(isLoadingParam);
            }

            @Override
            public void closeWithSuccess() {
                presenter.loginAtStart();
            }

            @Override
            public void closeWithPairError(PairHash pairHash) {
                showError();
            }
        };
    }

    @Override
    public void showLogoutConfirmationDialog(Runnable onLogout, Runnable onCancel) {
        DialogsFactory.showLogoutDialog(this, onLogout, onCancel);
    }

    @Override
    public void startStbSelectionActivity() {
        Intent i = new Intent(LoginActivity.this, StbSelectionActivity.class);
        startActivityForResult(i, STB_SELECTION_RESULT_CODE);
    }

    @Override
    public void onFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startGcmService() {
        Intent intent = new Intent(LoginActivity.this, FirebaseRegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Sorts the caller's list in place by last activity. The adapter also receives this device's
     * id from the requests helper. Tapping a row asks for confirmation and then passes the same
     * secret to presenter.removeDevice.
     */
    @Override
    public void showDevicesToRemoveList(List<LoggedDevice> usersList, final String secret) {
        isLoading.set(false);
        shouldShowRemoveDevices.set(true);
        Collections.sort(usersList, ULoggedDevice.sortByLastActivity);
        LoggedDevicesAdapter adapter = new LoggedDevicesAdapter(usersList, loggedDevice -> showRemoveConfirmationDialog(loggedDevice, secret), ExApplication.getDataProvider().requestsHelper().getDeviceIdObj());

        binding.listDevices.setLayoutManager(new LinearLayoutManager(this));
        binding.listDevices.setAdapter(adapter);
    }

    private void showRemoveConfirmationDialog(LoggedDevice loggedDevice, String secret) {
        DialogsFactory.showRemoveConfirmationDialog(this, loggedDevice.getName(), (d, w) -> {
            // The list is hidden before removal starts. It shows again only if the presenter calls
            // showDevicesToRemoveList once more.
            shouldShowRemoveDevices.set(false);
            presenter.removeDevice(loggedDevice, secret);
        });
    }

    @Override
    public void showChooseLoginType(List<LoginType> availableLoginTypes) {
        // With exactly one type the picker is skipped. An empty list still reaches
        // showChoosingView.
        if (availableLoginTypes.size() == 1) openLoginActivity(availableLoginTypes.get(0));
        else showChoosingView(availableLoginTypes);
    }

    @Override
    public void sendAppInfoAndRecreate() {
        ExApplication.recreateSuspendedActivities();
        DPi dp = ExApplication.getDataProvider();
        dp.analytics().sendAppInfo(dp.userInfo(), dp.permissionManager().isLoggedIn());
    }

    private void showChoosingView(List<LoginType> availableLoginTypes) {
        LoginChooseAdapter adapter = new LoginChooseAdapter(this, android.R.layout.simple_list_item_1, availableLoginTypes, loginViewRef);
        // The dialog can be dismissed only in demo builds, and cancelling it closes this screen.
        // Row 0 is pre-checked, and picking a row both dismisses the dialog and opens that login
        // screen.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.multilogin_title)
                .setCancelable(demoUsers)
                .setOnCancelListener(dialog1 -> finish())
                .setSingleChoiceItems(adapter, 0, (dialog12, which) -> {
                    dialog12.dismiss();
                    openLoginActivity(availableLoginTypes.get(which));
                })
                .create();
        DialogsFactory.showDialog(this, dialog);
    }

    private void openLoginActivity(LoginType loginType) {
        Class clazz = loginViewRef.getLoginClass(loginType);
        Intent i = new Intent(this, clazz);
        startActivityForResult(i, BASE_LOGIN_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public String getStatsName() {
        return "logon_page";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataWithErrorPairHash) {
        super.onActivityResult(requestCode, resultCode, dataWithErrorPairHash);
        if (resultCode != RESULT_OK) {
            if (!demoUsers) {
                presenter.loginOrLogout();
            } else {
                finish();
            }
        } else if (requestCode == STB_SELECTION_RESULT_CODE) {
            finish();
        } else if (requestCode == BASE_LOGIN_ACTIVITY_REQUEST_CODE) {
            if (dataWithErrorPairHash == null) {
                presenter.loginAtStart();
            } else if (dataWithErrorPairHash.hasExtra("pairHashExtra")) {
                presenter.handleChallengeResponse((PairHash) dataWithErrorPairHash.getSerializableExtra("pairHashExtra"));
            }
        }
    }

    @Override
    public void firebaseConfigFetch() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Values fetched earlier are applied before the new fetch starts. The new fetch only logs
        // its outcome, so its values take effect at the next activateFetched call.
        firebaseRemoteConfig.activateFetched();

        long fetchTime = firebaseRemoteConfig.getInfo().getFetchTimeMillis();

        firebaseRemoteConfig.fetch(fetchTime).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("Firebase", "firebaseConfigFetch: success");
            } else {
                Log.d("Firebase", "firebaseConfigFetch: failed");
            }
        });
    }
}
