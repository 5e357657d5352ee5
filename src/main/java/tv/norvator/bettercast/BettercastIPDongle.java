/*
 * Models one dongle reached over the LAN, identified by its device-description URL.
 * lookupApplicationUrl fetches that URL and fills in the app URL, the optional DIAL URL and the
 * friendly name. connect, connectEvents and the DIAL methods build on those values, and each runs
 * the lookup itself first, so callers need no set order. Instances travel as a Parcel and persist
 * as a prefixed JSON string. Every HTTPS request from one instance shares a single SSLContext
 * built on first use.
 */
package tv.norvator.bettercast;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Xml;

import com.branoza.android.websocket.WebSocketClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * represents a bettercast capable dongle in LAN (IP) mode.
 */
public class BettercastIPDongle extends BettercastDongle {
	/**
	 * deserializeForPrefs rejects any string that does not start with exactly this prefix, so
	 * changing it makes earlier saved values read back as null.
	 */
	private static final String SERIALIZATION_FOR_PREFS_PREFIX = "BettercastIPDongle-1:";

	public static final Parcelable.Creator<BettercastIPDongle> CREATOR = new Parcelable.Creator<BettercastIPDongle>() {
		@Override
		public BettercastIPDongle createFromParcel(Parcel source) {
			// Reads fields in the order writeToParcel wrote them. A flag byte of 0 means the
			// appUrl group (or, for the nested flag, the DIAL URL) was left out.
			String url = source.readString();
			String usn = source.readString();
			long expires = source.readLong();
			BettercastIPDongle d = new BettercastIPDongle(url, usn, expires);
			if (source.readByte() != 0) {
				d.mAppUrl = source.readString();
				d.mFriendlyName = source.readString();
				if (source.readByte() != 0)
					d.mDialUrl = source.readString();
			}
			return d;
		}

		@Override
		public BettercastIPDongle[] newArray(int size) {
			return new BettercastIPDongle[size];
		}
	};

	@NonNull
	private final String mUrl;
	@NonNull
	private final String mUsn;
	/**
	 * Wall-clock milliseconds when the discovery answer goes stale, or 0 when no usable max-age
	 * was given.
	 */
	private final long mExpires;
	private String mAppUrl = null;
	private String mDialUrl = null;
	private String mFriendlyName = null;
	/**
	 * Built lazily by configureHttps and reused for every later HTTPS request from this instance.
	 */
	private SSLContext mSSLContext = null;

	BettercastIPDongle(@NonNull String url, @NonNull String usn, long expires) {
		super();
		mUrl = url;
		mUsn = usn;
		mExpires = expires;
	}

	@NonNull
	public String getUrl() {
		return mUrl;
	}

	@NonNull
	public String getUsn() {
		return mUsn;
	}

	public long getExpires() {
		return mExpires;
	}

	@Nullable
	public String getAppUrl() {
		return mAppUrl;
	}

	@Nullable
	public String getDialUrl() {
		return mDialUrl;
	}

	@Nullable
	public String getFriendlyName() {
		return mFriendlyName;
	}

	@Override
	public String toString() {
		// Before a successful lookup only the description URL is known, so that is what is shown.
		if (mAppUrl == null) {
			return "ip url=" + mUrl; // TODO escape
		} else if (mFriendlyName != null) {
			return "ip " + mFriendlyName + " appUrl=" + mAppUrl;
		} else {
			return "ip appUrl=" + mAppUrl;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the description URL goes into hashing and equality. A set therefore folds repeated
		// answers from one location into a single dongle, whatever their USN, expiry or looked-up
		// fields.
		result = prime * result + mUrl.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		BettercastIPDongle other = (BettercastIPDongle) obj;
		return mUrl.equals(other.mUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUrl);
		dest.writeString(mUsn);
		dest.writeLong(mExpires);
		// friendlyName and dialUrl are written only inside the appUrl group. lookupApplicationUrl
		// sets appUrl before either, so a looked-up dongle keeps all three. writeString accepts
		// null, so a null friendlyName round-trips as null.
		if (mAppUrl != null) {
			dest.writeByte((byte)1);
			dest.writeString(mAppUrl);
			dest.writeString(mFriendlyName);
			if (mDialUrl != null) {
				dest.writeByte((byte)1);
				dest.writeString(mDialUrl);
			} else
				dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)0);
		}
	}

	public String serializeForPrefs() {
		try {
			// JSONObject.put drops keys whose value is null, and deserializeForPrefs reads absent
			// keys back as null through optString.
			JSONObject o = new JSONObject();
			o.put("url", mUrl);
			o.put("usn", mUsn);
			o.put("expires", mExpires);
			o.put("appUrl", mAppUrl);
			o.put("dialUrl", mDialUrl);
			o.put("friendlyName", mFriendlyName);
			return SERIALIZATION_FOR_PREFS_PREFIX + o.toString();
		} catch (JSONException e) {
			// shouldn't happen
			throw new RuntimeException(e);
		}
	}

	@Nullable
	public static BettercastIPDongle deserializeForPrefs(String str) {
		BettercastIPDongle dongle = null;
		// Returns null for null input, a foreign prefix, malformed JSON, or a missing url, usn or
		// expires.
		if (str != null && str.startsWith(SERIALIZATION_FOR_PREFS_PREFIX)) {
			try {
				JSONObject o = new JSONObject(str.substring(SERIALIZATION_FOR_PREFS_PREFIX.length()));
				dongle = new BettercastIPDongle(
						o.getString("url"),
						o.getString("usn"),
						o.getLong("expires"));
				dongle.mAppUrl = o.optString("appUrl", null);
				dongle.mDialUrl = o.optString("dialUrl", null);
				dongle.mFriendlyName = o.optString("friendlyName", null);
			} catch (JSONException e) {
				dongle = null;
			}
		}
		return dongle;
	}

	private void configureHttps(URLConnection c, KeyStore trustStore) {
		if (c instanceof HttpsURLConnection) {
			HttpsURLConnection sc = (HttpsURLConnection) c;
			// The context is built from the trust store of the first HTTPS call; later calls reuse
			// it and ignore their own trustStore argument. A null store makes TrustManagerFactory
			// fall back to the platform's default trusted certificates.
			if (mSSLContext == null) {
				try {
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init(trustStore);
					SSLContext context = SSLContext.getInstance("TLS");
					context.init(null, tmf.getTrustManagers(), null);
					mSSLContext = context;
				} catch (NoSuchAlgorithmException e) {
					// shouldn't happen
					throw new RuntimeException(e);
				} catch (KeyManagementException e) {
					// shouldn't happen
					throw new RuntimeException(e);
				} catch (KeyStoreException e) {
					throw new RuntimeException(e);
				}
			}
			// The factory is set on each connection because HttpsURLConnection settings are per
			// instance; plain HTTP connections skip all of this.
			sc.setSSLSocketFactory(mSSLContext.getSocketFactory());
			/* TODO dongle hostname as subject alt name in certificate */
			sc.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		}
	}

	private void parseDeviceDesc(InputStream in) throws IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			int deviceNesting = 0;
			// nextTag skips the prolog to the root element. The nesting counter limits
			// friendlyName to elements inside some device, and a later match, such as one in a
			// nested device, overwrites an earlier one.
			for (int ev = parser.nextTag(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				switch(ev) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("device".equals(name)) {
							deviceNesting++;
						} else if (deviceNesting > 0 && "friendlyName".equals(name)) {
							// nextText leaves the parser on the closing friendlyName tag, so the
							// following next() continues after it.
							mFriendlyName = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						String ename = parser.getName();
						if ("device".equals(ename)) {
							deviceNesting--;
						}
						break;
				}
			}
		} catch(XmlPullParserException e) {
			// Parse errors are swallowed, so the lookup still succeeds with mFriendlyName
			// unchanged. If it stays null, the next lookupApplicationUrl call fetches the
			// description again.
			e.printStackTrace();
		}
	}

	/**
	 * checks if url is already known, do more lookups if not
	 */
	public void lookupApplicationUrl(KeyStore trustStore) throws IOException {
		// The network is skipped only when both values are set, so a dongle whose description
		// lacked a friendlyName is fetched again on every call.
		if (mAppUrl != null && mFriendlyName != null) {
			return;
		}
		// mUrl must be an http or https URL for this cast to hold.
		HttpURLConnection c = (HttpURLConnection) new URL(mUrl).openConnection();
		InputStream in = null;
		try {
			configureHttps(c, trustStore);
			c.setRequestProperty("Connection", "close");
			c.setReadTimeout(15000);
			c.setConnectTimeout(15000);
			in = c.getInputStream();
			// getInputStream above has already sent the GET and thrown for an error status, so
			// these headers come from a successful response.
			String appUrl = c.getHeaderField("Application-URL");
			if (appUrl == null)
				throw new IOException("Dongle " + mUrl + " did not return application URL");
			if (!appUrl.endsWith("/"))
				appUrl = appUrl + "/";
			try {
				URI appUri = new URI(appUrl);
				if (appUri.getHost() == null)
					throw new IOException("Dongle " + mUrl + "returned broken application URL \"" + appUrl + "\" without host");
			} catch (URISyntaxException e) {
				throw new IOException("Dongle " + mUrl + "returned broken application URL \"" + appUrl + "\"");
			}
			mAppUrl = appUrl;

			// The DIAL header is optional. When present it gets the same trailing slash so the
			// DIAL methods can append an app name directly. If the description parse below throws,
			// mAppUrl and mDialUrl stay set.
			String dialUrl = c.getHeaderField("Application-DIAL-URL");
			if (dialUrl != null && !dialUrl.endsWith("/"))
				dialUrl = dialUrl + "/";
			mDialUrl = dialUrl;

			parseDeviceDesc(in);
		} finally {
			if (in != null)
				in.close();
			c.disconnect();
		}
	}

	@NonNull
	public BettercastConnection connect(KeyStore trustStore, WebSocketClient wsc) throws IOException {
		// When lookupApplicationUrl returns normally mAppUrl is non-null, so the connection always
		// gets a URL; lookup failures propagate as IOException.
		lookupApplicationUrl(trustStore);
		return new BettercastConnection(mAppUrl, wsc);
	}

	@NonNull
	public BettercastEventSource connectEvents(KeyStore trustStore, WebSocketClient wsc, BettercastEventSource.OnEventListener listener) throws IOException {
		lookupApplicationUrl(trustStore);
		BettercastEventSource s = new BettercastEventSource(mAppUrl, wsc, listener);
		// The event source is connected before it is returned, unlike connect, which hands back
		// the connection as constructed.
		s.connect();
		return s;
	}

	private void ensureDial(KeyStore trustStore) throws IOException {
		// Only an unknown DIAL URL triggers a lookup. That lookup returns early once appUrl and
		// friendlyName are known, so a dongle that sent no DIAL header keeps failing here without
		// new requests.
		if (mDialUrl == null) {
			lookupApplicationUrl(trustStore);
			if (mDialUrl == null)
				throw new IOException("Dongle " + mUrl + " does not support DIAL");
		}
	}

	public void openDialApp(String name, String params, int timeoutMillis, KeyStore trustStore) throws IOException {
		ensureDial(trustStore);
		String url = mDialUrl + name;
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			configureHttps(c, trustStore);
			c.setRequestProperty("Connection", "close");
			c.setReadTimeout(timeoutMillis);
			c.setConnectTimeout(timeoutMillis);
			// setDoOutput turns the request into a POST. The body is params in the platform
			// default charset, sent with a fixed Content-Length. A timeoutMillis of 0 would mean
			// no timeout.
			c.setDoOutput(true);
			byte[] paramsBytes = params.getBytes();
			c.setFixedLengthStreamingMode(paramsBytes.length);
			OutputStream out = c.getOutputStream();
			try {
				out.write(paramsBytes);
			} finally {
				out.close();
			}
			// Only 201 Created counts as started; any other status, including 200, throws.
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_CREATED)
				throw new IOException("cannot open DIAL app " + url + ": " + code + " " + c.getResponseMessage());
		} finally {
			c.disconnect();
		}
	}

	@Nullable
	private String parseDialAppInfo(InputStream in) throws IOException {
		String result = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			int serviceNesting = 0;
			// Returns the href of the last link with rel="run" inside a service element, or null
			// when there is none. Attributes are read without a namespace because namespace
			// processing is off.
			for (int ev = parser.nextTag(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				switch(ev) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("service".equals(name)) {
							serviceNesting++;
						} else if (serviceNesting > 0 && "link".equals(name)) {
							String rel = parser.getAttributeValue(null, "rel");
							if ("run".equals(rel)) {
								result = parser.getAttributeValue(null, "href");
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String ename = parser.getName();
						if ("service".equals(ename)) {
							serviceNesting--;
						}
						break;
				}
			}
		} catch(XmlPullParserException e) {
			// Unlike parseDeviceDesc, malformed XML here surfaces as IOException.
			throw new IOException(e);
		}
		return result;
	}

	public boolean closeDialApp(String name, int timeoutMillis, KeyStore trustStore) throws IOException {
		ensureDial(trustStore);
		String url = mDialUrl + name;
		// This costs an extra GET. A null result, meaning a 200 answer without a run link, returns
		// false without sending DELETE.
		String runUrl = isDialAppRunning(name, timeoutMillis, trustStore);
		if (runUrl == null)
			return false;
		HttpURLConnection c = (HttpURLConnection) new URL(new URL(url + "/"), runUrl).openConnection();
		try {
			configureHttps(c, trustStore);
			c.setRequestProperty("Connection", "close");
			c.setReadTimeout(timeoutMillis);
			c.setConnectTimeout(timeoutMillis);
			c.setRequestMethod("DELETE");
			int code = c.getResponseCode();
			// Only 200 counts as stopped.
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("cannot stop DIAL app " + url + ": " + code + " " + c.getResponseMessage());

			return true;
		} finally {
			c.disconnect();
		}
	}

	/**
	 * @return run URL if app is running else null
	 */
	@Nullable
	public String isDialAppRunning(String name, int timeoutMillis, KeyStore trustStore) throws IOException {
		ensureDial(trustStore);
		String url = mDialUrl + name;
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			configureHttps(c, trustStore);
			c.setRequestProperty("Connection", "close");
			c.setReadTimeout(timeoutMillis);
			c.setConnectTimeout(timeoutMillis);
			// getResponseCode does not throw for error statuses, so, for example, a 404 for an
			// unknown app ends in the IOException below rather than a null result.
			int code = c.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = c.getInputStream();
				try {
					return parseDialAppInfo(in);
				} finally {
					in.close();
				}
			} else {
				throw new IOException("cannot check DIAL app " + url + ": " + code + " " + c.getResponseMessage());
			}
		} finally {
			c.disconnect();
		}
	}
}
