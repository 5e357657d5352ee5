/*
 * Records which configured Wi-Fi networks are enabled and which one is current, then re-enables
 * them later through WifiManager.enableNetwork. saveEnabledNetworks must run before
 * restoreEnabledNetworks; further saves are ignored until a restore clears the stored ids, and
 * getPreviousSSID returns the current network's name without its surrounding quotes.
 */
package tv.norvator.bettercast;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiConfigurationRestorer {
    private int mPreviousNetId = -1;
    private List<Integer> mPreviouslyEnabledNetIds = null;
    private String mPreviousSSID = null;

    public boolean saveEnabledNetworks(WifiManager wm){
        boolean success = true;

        // Repeated saves keep the first snapshot and report success without reading the
        // configurations again.
        if (mPreviousNetId != -1 || mPreviouslyEnabledNetIds != null) return true; //already called

        List<WifiConfiguration> confs = wm.getConfiguredNetworks();
        if (confs == null) return false;

        mPreviousNetId = -1;
        mPreviouslyEnabledNetIds = new ArrayList<>();
        for (WifiConfiguration conf : confs){
            if (conf.status == WifiConfiguration.Status.ENABLED){
                mPreviouslyEnabledNetIds.add(conf.networkId);
            }
            else if (conf.status == WifiConfiguration.Status.CURRENT){
                String ssid = conf.SSID;

                // The SSID is stored only when it is wrapped in quotes; an unquoted value leaves
                // mPreviousSSID as it was.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    mPreviousSSID = ssid.substring(1, ssid.length()-1);
                }

                mPreviousNetId = conf.networkId;
            }
        }

        return success;
    }

    public boolean restoreEnabledNetworks(WifiManager wm){
        boolean success = true;

        if (mPreviousNetId != -1){
            // The current network is enabled with true as the second argument and the others with
            // false; success becomes false if any call fails.
            success &= wm.enableNetwork(mPreviousNetId, true);
            mPreviousNetId = -1;
        }

        if (mPreviouslyEnabledNetIds != null){
            for (int netId : mPreviouslyEnabledNetIds){
                success &= wm.enableNetwork(netId, false);
            }

            mPreviouslyEnabledNetIds = null;
        }

        return success;
    }

    public String getPreviousSSID(){
        return mPreviousSSID;
    }
}
