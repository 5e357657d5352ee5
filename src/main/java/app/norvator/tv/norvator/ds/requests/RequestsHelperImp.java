/*
 * Builds the identity strings that requests send about the device. getDevType reads a tablet flag
 * from the resources. getIDXId uses the stored ID, or else a network hardware address, with
 * fallbacks. getDeviceIdObj returns a random ID that is made once, saved in shared preferences and
 * held in a static field. The two prefixes passed to the constructor are joined in front of the
 * generated IDs.
 */
package app.norvator.tv.norvator.ds.requests;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.norvator.tv.norvator.ds.R;
import app.norvator.tv.norvator.ds.providers.DPi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class RequestsHelperImp implements RequestsHelper {
    private final DPi dataProvider;
    private Context context;

    private String IDX_ID_PREFIX;
    private String DEVICE_ID_PREFIX;
    /**
     * Static, so the first value loaded or generated is shared by every instance for the life of
     * the process.
     */
    private static String mCustomAndroidId;

    public RequestsHelperImp(DPi dataProvider, Context context, String IDX_ID_PREFIX, String DEVICE_ID_PREFIX) {
        this.dataProvider = dataProvider;
        this.context = context;
        this.IDX_ID_PREFIX = IDX_ID_PREFIX;
        this.DEVICE_ID_PREFIX = DEVICE_ID_PREFIX;

    }

    public String getDevType(boolean mirror) {
        // "7" when mirror is set, whatever the device is; otherwise "5" for a device whose
        // resources mark it as a tablet and "6" for any other.
        return  mirror ? "7" : context.getResources().getBoolean(R.bool.is_tablet) ? "5" : "6";
    }

    public String getIDXId(boolean mobidEnabled) {
        String idxId;
        String androidId;
        // The stored ID is used only when mobid is enabled. In every other case the ID is derived
        // again from the hardware address and is not saved.
        if ((dataProvider.sharedPrefs().getIdxId() != null) && (mobidEnabled))
            idxId = dataProvider.sharedPrefs().getIdxId();
        else {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm != null ? wm.getConnectionInfo() : null;
            androidId = wi != null ? wi.getMacAddress() : null;
            // A null, empty or all-placeholder address from WifiManager falls back to reading the
            // wlan0 address from sysfs. A failed read leaves the bad value in place, so the next
            // check still catches it.
            if (isBadMacAddress(androidId)) {
                Log.e("logon", "unexpected wifi address " + androidId);
                try {
                    androidId = loadFileAsString("/sys/class/net/wlan0/address");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isBadMacAddress(androidId)) {
                Log.e("logon", "No wifi on device!");
                try {
                    androidId = loadFileAsString("/sys/class/net/eth0/address");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the wifi and ethernet addresses are both unusable, "0" is used. That gives
                // "m0" when mobid is off, and the IDX prefix followed by "0" when it is on.
                if (isBadMacAddress(androidId)) {
                    Log.e("logon", "No ethernet on device!");
                    androidId = "0";
                }
            }
            Log.d("logon", "Getting wifi-based device ID: " + androidId);
            // Colons are removed and the text is lower-cased. trim drops the trailing newline that
            // a sysfs read usually includes. For example, "0A:1B:2C:3D:4E:5F\n" becomes
            // "0a1b2c3d4e5f".
            idxId = (mobidEnabled ? IDX_ID_PREFIX : "m") + androidId.replaceAll(":", "").toLowerCase(Locale.US).trim();
        }
        return idxId;

    }

    private static boolean isBadMacAddress(String s) {
        // "02:00:00:00:00:00" is the fixed value that newer Android versions report in place of
        // the real address, so it is treated like a missing one.
        return s == null || "".equals(s) || "02:00:00:00:00:00".equals(s);
    }

    private static String loadFileAsString(String filePath) throws java.io.IOException {
        // Reads the whole file in 1024-char chunks, and the finally block closes the reader even
        // when a read throws.
        StringBuilder fileData = new StringBuilder(1024);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            char[] buf = new char[1024];
            int numRead=0;
            while((numRead=reader.read(buf)) != -1){
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
        } finally {
            if (reader != null)
                reader.close();
        }
        return fileData.toString();
    }


    public String getDeviceIdObj() {

        // Looks in the static field first, then in preferences. A new ID is generated and saved
        // only when both are null.
        if (mCustomAndroidId != null)
            return mCustomAndroidId;

        // Try to get the Android ID that we generated and stored in SharedPreferences earlier.
        mCustomAndroidId = dataProvider.sharedPrefs().getDeviceId();
        if (mCustomAndroidId != null)
            return mCustomAndroidId;

        // Otherwise generate a new ID...
        mCustomAndroidId = createAndroidId();

        // ... store it in the SharedPreferences for later lookups...
        dataProvider.sharedPrefs().setDeviceId(mCustomAndroidId);

        // ...and return it.
        return mCustomAndroidId;

    }

    /**
     * Each random long is written in base 36 and its minus sign is dropped, giving at most 13
     * digits. Long.MAX_VALUE is "1y2p0ij32e8e7", and Long.MIN_VALUE gives the same length after
     * the sign is stripped. Left-padding with zeros makes both parts exactly 13 characters, so the
     * result is always the prefix followed by 26 characters.
     */
    private String createAndroidId() {
        Random rnd = new Random();
        String s1 = Long.toString(rnd.nextLong(), 36).replace("-","");
        String s2 = Long.toString(rnd.nextLong(), 36).replace("-","");

        // pad both parts to 13 characters
        while (s1.length() < 13)
            s1 = "0" + s1;
        while (s2.length() < 13)
            s2 = "0" + s2;

        String data = DEVICE_ID_PREFIX + s1 + s2;
        return data;
    }
}
