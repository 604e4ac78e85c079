package support.permissions.listener;

import java.util.List;

import support.permissions.PermissionResult;

/** Told of both outcomes of a request. */
public interface PermissionActionListener {
    void onPermissionsGranted(PermissionResult result, List<String> granted);

    void onPermissionsNotGranted(PermissionResult result, List<String> denied, List<String> rationale);
}
