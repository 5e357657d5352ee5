/*
 * Declares the login-side contract: device id, base URL lookup, user and TV login, token
 * retrieval, device unpairing and unregistration. Five of these return an RxJava Maybe, which may
 * complete without a value.
 */
package app.norvator.tv.norvator.ds.providers;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.login.PairHash;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LoginDataAccess {
    String getDeviceId();

    Maybe<String> getBaseURL(@Nullable Function<String, String> urlDecryptor);

    Maybe<Integer> executeLogin(String user, String pwd);

    Maybe<String> getMsisdnToken();

    Maybe<PairHash> unpairDevice(String stbSerial, String stbModel, String abox);

    Maybe<Integer> executeTvLogin(String email);

    Observable<String> unregister(String deviceId);

    /**
     * Source-retained IntDef, so lint checks the codes but at run time they are plain ints: OK is
     * 0, ERROR_FORBIDDEN 1 and ERROR_OTHER 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LoginResponse.OK, LoginResponse.ERROR_OTHER, LoginResponse.ERROR_FORBIDDEN})
    @interface LoginResponse{
        int OK = 0;
        int ERROR_FORBIDDEN = 1;
        int ERROR_OTHER = 2;
    }
}
