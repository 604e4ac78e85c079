package support.permissions.listener;

import support.permissions.PermissionResult;

/** Told when a permission is denied but may be asked for again with a rationale. */
public interface PermissionRationaleListener {
    void onPermissionRationale(PermissionResult result);
}
