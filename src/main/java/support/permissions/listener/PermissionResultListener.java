package support.permissions.listener;

import support.permissions.PermissionResult;

/** Told of every request result, whatever its outcome. */
public interface PermissionResultListener {
    void onPermissionResult(PermissionResult result);
}
