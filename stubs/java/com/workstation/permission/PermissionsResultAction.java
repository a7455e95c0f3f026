// Stand-in for the maker's com.workstation.permission.PermissionsResultAction (not to be had): the answer to a runtime permission request.
package com.workstation.permission;

/**
 * Told once per request: onGranted when every permission is held, otherwise onDenied with the
 * first refused one.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
