/*
 * Two boolean checks: whether an action may proceed and whether the user is logged in.
 */
package app.norvator.tv.norvator.ds.providers;

public interface PermissionManager {
    boolean isAllowed();

    boolean isLoggedIn();
}
