/*
 * Models a dongle seen as a WiFi access point, identified only by its SSID. The SSID alone decides
 * equality and hashing, and it is all that is written to a Parcel. The class can tell whether the
 * device is currently on that network and can build a WifiConfiguration for joining it.
 */
package tv.norvator.bettercast;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * represents a bettercast capable dongle in Direct WiFi mode.
 */
public class BettercastWifiDongle extends BettercastDongle {
	public static final Parcelable.Creator<BettercastWifiDongle> CREATOR = new Parcelable.Creator<BettercastWifiDongle>() {
		@Override
		public BettercastWifiDongle createFromParcel(Parcel source) {
			BettercastWifiDongle d = new BettercastWifiDongle(source.readString());
			return d;
		}

		@Override
		public BettercastWifiDongle[] newArray(int size) {
			return new BettercastWifiDongle[size];
		}
	};

	@NonNull
	private final String mSSID;

	BettercastWifiDongle(@NonNull String ssid) {
		super();
		mSSID = ssid;
	}

	@Override
	public String toString() {
		return "wifi ssid=" + mSSID; // TODO escape
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mSSID.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		BettercastWifiDongle other = (BettercastWifiDongle) obj;
		return mSSID.equals(other.mSSID);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSSID);
	}

	@NonNull
	public String getSSID() {
		return mSSID;
	}


	public boolean connectedToAP(WifiInfo info) {
		// WifiInfo.getSSID wraps a text SSID in double quotes, so the stored name is quoted the
		// same way before comparing.
		return ("\"" + mSSID + "\"").equals(info.getSSID()); // FIXME hex
	}

	public WifiConfiguration getWifiConfiguration() {
		WifiConfiguration conf = new WifiConfiguration();
		// Android expects a text SSID in quotes. KeyMgmt NONE describes a network without WPA
		// authentication, and no WEP key is set here.
		conf.SSID = "\"" + mSSID + "\""; // FIXME hex
		conf.wepTxKeyIndex = 0;
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return conf;
	}
}
