/*
 * Drives the parental-control settings screen: a switch turns PIN protection on or off, one button
 * opens the PIN screen to change the PIN, and another opens parental guidance. The current PIN is
 * loaded from the data provider into the pin field, and its form also holds the switch state,
 * since a leading "-" marks protection as off. Turning the switch off or creating a first PIN goes
 * through ParentalPinActivity for a result. onActivityResult then updates the view model, sends
 * the change to the server or reloads the PIN.
 */
package app.norvator.tv.norvator.parentalcontrol;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ParentalControlActivityBinding;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.parentalguidance.PGActivity;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class ParentalControlActivity extends ToolbarActivity {
    /**
     * Request codes that tell onActivityResult which PIN screen flow has returned.
     */
    private static final int DISABLE = 11;
    private static final int NEW = 22;
    private static final int CHANGE = 33;
    private DPi dp;
    private ParentalControlActivityBinding binding;
    private ParentalControlViewModel vm;

    /**
     * Last PIN read from or written to the server; null until the first load succeeds, and
     * prefixed with "-" while protection is off.
     */
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.parental_control_activity, null, false);
        setup(R.string.parental_control, binding.getRoot());

        // The first callback starts the PIN screen with the CHANGE request code, so the PIN is
        // fetched again when that screen returns.
        vm = new ParentalControlViewModel(
          () -> {
              dp.analytics().eventAccess("parentalpin_page");
              startPinActivity(ParentalPinActivity.State.CHANGE, CHANGE);
          },
          () -> {
              dp.analytics().eventAccess("parentalguidance_page");
              startActivity(new Intent(this, PGActivity.class));
          },
          dp.flavorConstants().getFEATURE_PARENTAL_GUIDANCE()
        );
        binding.setVm(vm);

        getPin();
        setOnCheckedChangeListener();
    }

    private void setOnCheckedChangeListener() {
        binding.controlSwitch.setOnCheckedChangeListener((compoundButton, enabled) -> {
            // Ignored until the PIN has loaded, and also when the new position already matches the
            // view model, which is what happens when the revert below fires this listener again.
            if (pin != null && vm.isEnabled() != enabled) {
                if (!enabled) { // turn switch off
                    startPinActivity(ParentalPinActivity.State.CONFIRM, DISABLE);
                } else {        // turn switch on
                    // With a PIN already stored, the switch turns on directly by removing the "-"
                    // marker on the server; only without a PIN must the user create one first.
                    if (isPinSet()) {
                        vm.setEnabled(true);
                        sendEnableRequest();
                        return;
                    } else {
                        startPinActivity(ParentalPinActivity.State.NEW, NEW);
                    }
                }
                // Snaps the switch back until the PIN screen reports success; the repeated
                // callback is ignored because the position now matches the view model.
                binding.controlSwitch.setChecked(!enabled);
            }
        });
    }

    private void startPinActivity(int state) {
        startPinActivity(state, null);
    }

    private void startPinActivity(int state, @Nullable Integer requestCode) {
        Intent pinIntent = new Intent(this, ParentalPinActivity.class);
        pinIntent.putExtra(ParentalPinActivity.STATE, state);
        if (requestCode != null)
            startActivityForResult(pinIntent, requestCode);
        else
            startActivity(pinIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled confirmation does nothing, so the switch stays on as it was reverted.
        if (requestCode == DISABLE && resultCode == RESULT_OK) {
            vm.setEnabled(false);
            sendDisableRequest();
        } else if (requestCode == NEW) {
            // The result decides the state directly; on success the PIN is reloaded because the
            // PIN screen stored a new one on the server.
            vm.setEnabled(resultCode == RESULT_OK);
            if (resultCode == RESULT_OK) getPin();
        } else if (requestCode == CHANGE) {
            // Reloaded whatever the result, since the user may or may not have changed the PIN.
            getPin();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getPin() {
        dp.analytics().eventPin("pin_get");
        vm.setLoading(true);
        dp.parentalControlDataAccess().getParentalPIN()
          .compose(this::bindToActivity)
          .subscribe(pin -> {
              this.pin = pin;
              // For example "1234" shows as on and "-1234" as off; with no PIN stored the switch
              // also shows as on.
              vm.setEnabled( !isPinSet() || !pin.contains("-"));
              binding.progressBar.setVisibility(View.GONE);
              vm.setLoading(false);
          }, e -> {
              vm.setLoading(false);
              binding.progressBar.setVisibility(View.GONE);
          });
    }

    private void sendEnableRequest() {
        dp.analytics().eventPin("pin_enable");
        vm.setLoading(true);
        // For example "-1234" becomes "1234", sent as both the old and the new value; the local
        // copy changes only when the server reports success.
        String newPin = pin.replaceAll("\\-", "");
        dp.parentalControlDataAccess().changeParentalPIN(newPin, newPin)
          .compose(this::bindToActivity)
          .subscribe(ok -> {
              vm.setLoading(false);
              if (ok) {
                  pin = newPin;
              }
          }, e -> vm.setLoading(false));
    }

    private void sendDisableRequest() {
        dp.analytics().eventPin("pin_disable");
        vm.setLoading(true);
        // For example "1234" becomes "-1234", which keeps the same digits while marking protection
        // off.
        dp.parentalControlDataAccess().changeParentalPIN(pin, "-"+pin)
          .compose(this::bindToActivity)
          .subscribe(ok -> {
              vm.setLoading(false);
              if (ok) {
                  pin = "-"+pin;
              }
          }, e -> vm.setLoading(false));
    }

    private boolean isPinSet() {
        return pin != null && !pin.isEmpty();
    }

    @Override
    public String getStatsName() {
        return "parentalcontrol_page";
    }
}
