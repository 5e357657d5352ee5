/*
 * Builds a dialog with a hidden switch that turns on player QoS statistics. The switch starts
 * visible only when the setting is already on. Otherwise it appears after the password field holds
 * a 10-character text whose MD5 hex digest equals the stored constant. Flipping the switch saves
 * the setting at once. The dialog is returned unshown.
 */
package app.norvator.tv.norvator.settings;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.PlayerQosEnableDialogBinding;
import app.norvator.tv.norvator.ds.providers.DPi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PlayerQosStatsDialog  {

    /**
     * Lowercase hex MD5 digest that typed text must match to reveal the switch.
     */
    private static final String HASH = "6681020071dce5a185232470cf514819";
    private static final int PASSWORD_LENGTH = 10;
    protected DPi dp = ExApplication.getDataProvider();

    PlayerQosStatsDialog() {}

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. If MD5 is unavailable it returns an empty string, which never equals the stored
     * digest.
     */
    private static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking turns the signed byte into 0–255, so byte -1 gives "ff" and byte 10
                // gives "a", padded below to "0a".
                String h = Integer.toHexString(0xFF & b);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public AlertDialog get(Activity activity) {
        boolean showQoS = dp.sharedPrefs().showQoS();
        AlertDialog.Builder d = new AlertDialog.Builder(activity);
        PlayerQosEnableDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.player_qos_enable_dialog, null,false);
        d.setView(binding.getRoot());
        // Runs on every text change; a match only reveals the switch, and later edits never hide
        // it again.
        binding.setAfterQosPasswordChanged(s -> {
            String toBeChecked = s.toString();
            // The length is checked first, so the hash is computed only for 10-character input.
            if(toBeChecked.length() == PASSWORD_LENGTH && md5(toBeChecked).equals(HASH)) {
                binding.showQosStatsSwitch.setVisibility(View.VISIBLE);
            }
        });
        binding.showQosStatsSwitch.setVisibility(showQoS ? View.VISIBLE : View.GONE);
        binding.showQosStatsSwitch.setChecked(showQoS);
        // Each toggle writes the preference immediately; there is no confirm button.
        binding.showQosStatsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> dp.sharedPrefs().setShowQoS(isChecked));
        return d.create();
    }
}
