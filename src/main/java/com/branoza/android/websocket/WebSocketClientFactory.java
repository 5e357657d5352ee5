/*
 * Builds a WebSocketClient whose TLS setup presents a client key from a compressed PKCS12 store
 * and whose trust store holds two certificates read from compressed embedded bytes. getInstance
 * first gets the store password from getPass. It then builds the trust store with readCertificate
 * and the key store with getKeyStore, joins both into a TLS SSLContext, and installs that context
 * and the trust managers on the client's SSL middleware. Any failure during setup is printed and
 * yields null, and the password array is zeroed in every case.
 */
package com.branoza.android.websocket;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncSSLSocketMiddleware;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class WebSocketClientFactory {

    private WebSocketClientFactory() {
    }


    /**
     * Inflates raw-deflate data (no zlib header, hence the true flag) from data2 and then data3
     * into one 256-byte buffer, with the second call continuing at the offset the first reached.
     * Each byte is then mapped to a char from 0 to 255. Output beyond 256 bytes is not read, and a
     * malformed stream surfaces as a RuntimeException.
     */
    private static char[] getPass() {
        Inflater inflater = new Inflater(true);
        try {
            byte[] result = new byte[256];
            inflater.setInput(WebSocketData.data2);
            int resultLength = inflater.inflate(result);
            inflater.setInput(WebSocketData.data3);
            resultLength += inflater.inflate(result, resultLength, result.length - resultLength);
            char[] pwd = new char[resultLength];
            for (int i = 0; i < resultLength; i++) {
                pwd[i] = (char) (result[i] & 0xff);
            }
            return pwd;
        } catch (DataFormatException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The embedded store is raw-deflate compressed, so it is unpacked on the fly while loading.
     * The stream is closed even if load fails, for example on a wrong password.
     */
    private static KeyStore getKeyStore(char[] pwd) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ByteArrayInputStream bais = new ByteArrayInputStream(WebSocketData.data1);
        InflaterInputStream iis = new InflaterInputStream(bais, new Inflater(true));
        try {
            ks.load(iis, pwd);
        } finally {
            iis.close();
        }
        return ks;
    }

    /**
     * Uses the same raw-deflate unpacking as getKeyStore, for one certificate, and closes the
     * stream whether or not parsing succeeds.
     */
    private static Certificate readCertificate(final CertificateFactory cf, byte[] binaryCert)
            throws IOException, CertificateException {
        InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(binaryCert), new Inflater(true));
        try {
            return cf.generateCertificate(iis);
        } finally {
            iis.close();
        }
    }


    /**
     * Returns null if any step of the TLS setup throws, so callers must check the result. A new
     * client is built on each call.
     */
    public static WebSocketClient getInstance(Context context) {

        WebSocketClient instance;
        char[] pwd = getPass();
        SSLContext sslContext;
        TrustManagerFactory tmf;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            // Loading with null creates an empty store, which is required before entries can be
            // set.
            trustStore.load(null);
            final Certificate entrustCert = readCertificate(cf, WebSocketData.data4);
            final Certificate generic1Cert = readCertificate(cf, WebSocketData.data5);
            trustStore.setCertificateEntry("root", entrustCert);
            trustStore.setCertificateEntry("generic1", generic1Cert);
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);

            KeyStore keyStore = getKeyStore(pwd);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The store password also unlocks its keys. The array is zeroed in finally, only after
            // both uses.
            kmf.init(keyStore, pwd);

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            // Runs both after success and before the early null return.
            Arrays.fill(pwd, '\0');
        }

        // tmf and sslContext are set by this point, since any exception above already returned.
        instance = new WebSocketClient(AsyncHttpClient.getDefaultInstance());
        AsyncSSLSocketMiddleware sslSocketMiddleware = instance.getSSLSocketMiddleware();
        sslSocketMiddleware.setSSLContext(sslContext);
        sslSocketMiddleware.setTrustManagers(tmf.getTrustManagers());
        // The host name is not checked; trust is limited to the certificates in the trust store above.
        sslSocketMiddleware.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean cc = true;
                return cc;


            }
        });

        return instance;
    }


}
