/*
 * Gates actions on login state. isAllowed passes when the stored login flag is set. Otherwise it
 * records a login-prompt analytics event and opens the configured login screen.
 */
package app.norvator.tv.norvator.ds.providers;

import android.content.Context;
import android.content.Intent;

class PermissionManagerImp implements PermissionManager {

    private Context ctx;
    private DPi dp;
    private Class<?> loginClass;

    PermissionManagerImp (Context ctx, DPi dp, Class<?> loginClass){

        this.ctx = ctx;
        this.dp = dp;
        this.loginClass = loginClass;
    }

    @Override
    public boolean isAllowed() {
        if (isLoggedIn())
            return true;

        dp.analytics().eventLoginPrompt();

        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context such as ctx may be.
        ctx.startActivity(new Intent(ctx, loginClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // Returns false at once without waiting for the login screen, so the caller gets false
        // even if the user then logs in.
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return dp.sharedPrefs().isLoggedIn();
    }
}
