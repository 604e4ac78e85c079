package support.permissions.listener;

import support.permissions.PermissionResult;

/** Told when a permission is denied for good (the user asked not to be asked again). */
public interface PermissionDeniedListener {
    void onPermissionDenied(PermissionResult result);
}
