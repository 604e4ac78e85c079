package support.permissions.listener;

import support.permissions.PermissionResult;

/** Told when every requested permission is granted. */
public interface PermissionGrantedListener {
    void onPermissionGranted(PermissionResult result);
}
