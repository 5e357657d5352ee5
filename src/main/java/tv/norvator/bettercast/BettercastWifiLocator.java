package tv.norvator.bettercast;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Locates bettercast dongles via WiFi
 *
 * finds bettercast dongles by scanning the WiFi.
 */
public class BettercastWifiLocator {

	/** SSID prefix used by dongles in WiFi mode */
	public static final String SSID_PREFIX = "OrangeTvStick_";

	@NonNull
	public List<BettercastWifiDongle> locate(Context context) {
		List<BettercastWifiDongle> result = new ArrayList<BettercastWifiDongle>();
		WifiManager wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanResults = wm != null ? wm.getScanResults() : null;
		if (scanResults == null)
			scanResults = Collections.emptyList();
		for (ScanResult r : scanResults) {
			if (r.SSID.startsWith(SSID_PREFIX) ||
					"[WPS][ESS]".equals(r.capabilities)) {
				result.add(new BettercastWifiDongle(r.SSID));
			}
		}
		return result;
	}
}
