/*
 * Maps each LoginType to the activity that performs that login and to the string resource that
 * names it. LoginActivity uses the class to open the chosen method, and LoginChooseAdapter uses
 * the title to label rows in the picker. Both lookups cover the same four types, SSO, SMS,
 * DIGIT_LOGIN and PASS_LOGIN.
 */
package app.norvator.tv.norvator.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.login.login_types.sms.activities.SmsLoginMsisdnActivity;
import app.norvator.tv.norvator.login.login_types.norvator.DigitLoginActivity;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import app.norvator.tv.norvator.login.login_types.sso.SSOLoginActivity;

public class LoginViewReferencesImp implements LoginViewReferences {
    @Override
    @Nullable
    public Class getLoginClass(@NonNull LoginType loginType) {
        // Any LoginType not matched by a case below leaves this null, and null is returned. The
        // method is annotated @Nullable to match.
        Class clazz = null;
        switch (loginType) {
            case SSO:
                clazz = SSOLoginActivity.class;
                break;
            case SMS:
                clazz = SmsLoginMsisdnActivity.class;
                break;
            case DIGIT_LOGIN:
                clazz = DigitLoginActivity.class;
                break;
            case PASS_LOGIN:
                clazz = PassLoginActivity.class;
                break;
        }
        return clazz;
    }

    @Override
    public int titleIntRes(@NonNull LoginType loginType) {
        // Any LoginType not matched by a case below returns 0. Android never assigns 0 as a
        // generated resource id.
        int id = 0;
        switch (loginType) {
            case SSO:
                id = R.string.login_method_sso;
                break;
            case SMS:
                id = R.string.login_method_sms;
                break;
            case DIGIT_LOGIN:
                id = R.string.login_method_stb_code;
                break;
            case PASS_LOGIN:
                id = R.string.login_method_user_pass;
                break;
        }
        return id;
    }
}
