/*
 * Finds dongles on the LAN with an SSDP M-SEARCH over UDP. locate sends the search twice and
 * parses each reply's headers, keeping only replies whose ST carries the service prefix. Each
 * distinct LOCATION becomes a BettercastIPDongle whose details locate tries to look up, and when
 * nothing answers it probes one configured description URL. locateAP builds on locate by asking
 * each dongle for its network mode. One socket stays open across calls until close.
 */
package tv.norvator.bettercast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.branoza.android.websocket.WebSocketClient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Locates bettercast dongles via multicast
 */
public class BettercastMcastLocator implements Closeable {
	private static final String TAG = "BettercastMcastLocator";
	private static final String ST_PREFIX = "urn:vucast-cavium-org:service:vucast:";

	/**
	 * Settings: the system properties "norvator.tvstick.ssdp" (host:port the search is sent to) and
	 * "norvator.tvstick.default" (the description URL asked when no dongle answers) point a run
	 * at another place, such as the dongle stand-in in stubs/.
	 */
	private final String mSsdp = System.getProperty("norvator.tvstick.ssdp", "239.255.255.250:1900");

	private final KeyStore mTrustStore;
	/**
	 * Declared after mSsdp so that mSsdp is already initialized here. The value is split at its
	 * last colon, so it must contain a colon followed by a decimal port, or construction throws.
	 */
	private final InetSocketAddress mDest = new InetSocketAddress(mSsdp.substring(0, mSsdp.lastIndexOf(':')),
			Integer.parseInt(mSsdp.substring(mSsdp.lastIndexOf(':') + 1)));
	private DatagramSocket mSock;

	public BettercastMcastLocator(KeyStore trustStore) {
		mTrustStore = trustStore;
	}

	@Override
	public void close() throws IOException {
		if (mSock != null) {
			mSock.close();
			// Clearing the field lets a later locate open a fresh socket.
			mSock = null;
		}
	}

	/**
	 * Header names are upper-cased with Locale.US, so lookups use keys like "ST" and "LOCATION";
	 * values keep their case, and a repeated header keeps its last value. For "HTTP/1.1 200
	 * OK\r\nST: x\r\n", the status line has no colon and is skipped, leaving ST=x. A final line
	 * not ended by CR or LF is dropped.
	 */
	private Map<String, String> parseSearchResult(byte[] reply, int length) {
		Map<String, String> result = new HashMap<String, String>();
		int i = 0;
		while (i < length) {
			// skip lines without a colon
			int j;
			for (j = i; j < length && reply[j] != ':'; ++j) {
				if (reply[j] == '\r' || reply[j] == '\n') {
					i = j+1;
				}
			}
			if (j >= length)
				break;
			String header = new String(reply, i, j-i).toUpperCase(Locale.US);
			// skip space after colon
			i = j + 1;
			while (i < length && (reply[i] == ' ' || reply[i] == '\t')) {
				++i;
			}
			// find end of header value
			for (j = i; j < length && reply[j] != '\r' && reply[j] != '\n'; ++j);
			if (j >= length)
				break;
			String value = new String(reply, i, j-i);
			result.put(header, value);
			// skip newline
			for (i = j; i < length && (reply[i] == '\r' || reply[i] == '\n'); ++i) {
			}
		}
		return result;
	}

	@NonNull
	public List<BettercastIPDongle> locate() throws IOException {
		Set<BettercastIPDongle> result = new HashSet<BettercastIPDongle>();
		if (mSock == null) {
			mSock = new DatagramSocket();
		}
		byte[] data = ("M-SEARCH * HTTP/1.1\r\n" +
				"HOST: 239.255.255.250:1900\r\n" +
				"MAN: \"ssdp:discover\"\r\n" +
				"MX: 1\r\n" +
				"ST: urn:vucast-cavium-org:service:vucast:1\r\n" +
				"USER-AGENT: UPnP/1.1 cavmctl_android/0.1\r\n" +
				"\r\n").getBytes();
		DatagramPacket outPack = new DatagramPacket(data, data.length, mDest);
		byte[] reply = new byte[1500];
		DatagramPacket replyPack = new DatagramPacket(reply, reply.length);
		long t1 = System.nanoTime();
		// Round i listens until 1.5 s × i after the first send, so the search goes out twice and
		// listening ends 3 s after the start. Replies from both rounds collect into one set.
		for (int i = 1; i <= 2; ++i) {
			mSock.send(outPack);
			while (true) {
				long t2 = System.nanoTime();
				long timeout = 1500000000L * i - (t2-t1);
				Log.v(TAG, "timeout is " + timeout + "ns");
				if (timeout < 0)
					break;
				long timeoutMillis = timeout/1000000;
				// code below expects nonzero timeout
				if (timeoutMillis > Integer.MAX_VALUE)
					timeoutMillis = Integer.MAX_VALUE;
				else if (timeoutMillis == 0)
					timeoutMillis = 1;
				// For example, 400000 ns left gives 0 ms, which is raised to 1 because
				// setSoTimeout(0) would block without limit.
				mSock.setSoTimeout((int) timeoutMillis);
				try {
					mSock.receive(replyPack); // timeout -> break
				} catch(InterruptedIOException e) {
					break;
				}

				SocketAddress sa = replyPack.getSocketAddress();

				Log.v(TAG, "Received " + replyPack.getLength() + " bytes");
				Map<String, String> headers = parseSearchResult(reply, replyPack.getLength());
				// Replies for other search targets are ignored, as are those missing LOCATION or
				// USN below.
				if (!headers.containsKey("ST") || !headers.get("ST").startsWith(ST_PREFIX)) {
					continue;
				}
				String url = headers.get("LOCATION");
				if (url == null) {
					Log.w(TAG, "No location given by " + sa);
					continue;
				}
				String usn = headers.get("USN");
				if (usn == null) {
					Log.w(TAG, "No USN given by " + sa);
					continue;
				}
				long expires = 0;
				String cachestr = headers.get("CACHE-CONTROL");
				// For example, "max-age=1800" gives the current time plus 1800000 ms. Any other
				// form, or a non-integer after the equals sign, leaves expires at 0.
				if (cachestr != null && cachestr.startsWith("max-age=")) {
					String expirestr = cachestr.substring(8);
					try {
						expires = Integer.parseInt(expirestr) * 1000L;
						expires += System.currentTimeMillis();
					} catch (NumberFormatException e) {
					}
				}
				Log.v(TAG, "Found bettercast: " + usn + " at " + url);
				BettercastIPDongle d = new BettercastIPDongle(url, usn, expires);
				// Equality is by URL, so a dongle answering in both rounds is looked up once. A
				// failed lookup still adds it, with its app URL unset.
				if (!result.contains(d)) {
					try {
						d.lookupApplicationUrl(mTrustStore);
					} catch(IOException e) {
						// the dongle is added anyway
					}
					result.add(d);
				}
			}
		}
		// The configured dongle is added only if its lookup succeeds, unlike discovered ones.
		if (result.isEmpty()) {
			// try default ip
			BettercastIPDongle d = new BettercastIPDongle(System.getProperty("norvator.tvstick.default", "https://192.168.8.1/dd.xml"), "dummy", 0);
			try {
				d.lookupApplicationUrl(mTrustStore);
				Log.w(TAG, "adding guessed 192.168.8.1");
				result.add(d);
			} catch(IOException e) {
				// no dongle at the default ip
			}
		}

		// The list order follows the HashSet and is unspecified.
		return new ArrayList<BettercastIPDongle>(result);
	}

	/**
	 * find the dongle in AP mode (if any)
	 * @param wsc WebSocketClient to use
	 * @return the dongle in AP mode, or null if there is none
	 */
	@Nullable
	public BettercastIPDongle locateAP(WebSocketClient wsc) throws IOException {
		List<BettercastIPDongle> list = locate();
		for (BettercastIPDongle dongle : list) {
			try {
				// connect performs the lookup. The connection is closed in finally even when the
				// request fails.
				BettercastConnection c = dongle.connect(mTrustStore, wsc);
				Object r;
				try {
					r = c.request("settings/getNetworkInfo", BettercastConnection.EMPTY_MESSAGE);
				} finally {
					c.close();
				}
				if (r instanceof JSONObject) {
					JSONObject o = (JSONObject)r;
					// The first dongle reporting mode "AP" is returned. A missing "mode" key or an
					// I/O failure is logged, and the next dongle is tried.
					if ("AP".equals(o.getString("mode"))) {
						return dongle;
					}
				}
			} catch (IOException e) {
				Log.w(TAG, "problem contacting dongle " + dongle, e);
			} catch (JSONException e) {
				Log.w(TAG, "problem contacting dongle " + dongle, e);
			}
		}
		// got no AP
		return null;
	}
}
