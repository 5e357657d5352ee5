/*
 * Builds a token of the form "2:<signature>:<payload>". The payload is a JSON-like string with a
 * fixed ssoid and the current time in milliseconds. The signature is an HMAC-SHA256 of that
 * payload. Both parts are URL-safe Base64 with '=' padding and line breaks removed.
 */
package app.norvator.tv.norvator.login;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ImplicitTokenGenerator {

    public static String generateImplicitToken() {
        String jsonContent = "{ssoid:\"44214796\",ts:" + System.currentTimeMillis() + "}";
        byte[] hmacDig = hmacDigest(jsonContent, "HMAC_KEY_PLACEHOLDER");
        Log.d("ImplicitTokenGenerator", "hmacDig: " + hmacDig);

        String prefix = "2:";
        String token = null;
        try {
            // The flags include only URL_SAFE, so Android's encoder pads and appends a trailing
            // newline. For example, the 32-byte HMAC becomes 44 characters ending in one '=' plus
            // "\n". setByteToString drops the '=', but the newline stays inside the token until
            // the final replace.
            byte[] digest = Base64.encode(hmacDig, Base64.URL_SAFE);
            token = setByteToString(digest);

            byte[] content = Base64.encode(jsonContent.getBytes("UTF-8"), Base64.URL_SAFE);
            token = prefix + token + ":" + setByteToString(content);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This replace removes the newline left between the signature and the payload, as well as
        // the trailing one. The '=' replace repeats what setByteToString already did for each
        // part.
        return token.replace("\n", "").replace("=", "");
    }

    private static String setByteToString(byte[] bytes) {
        String s = null;
        try {
            s = new String(bytes, "UTF-8");
            s = s.replace("=", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Any encoding, key or algorithm exception is swallowed, and the method then returns null.
     */
    private static byte[] hmacDigest(String msg, String keyString) {
        byte[] digest = null;

        try {
            SecretKeySpec key = new SecretKeySpec((keyString).getBytes("UTF-8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);

            digest = mac.doFinal(msg.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
        }

        return digest;
    }
}
