/*
 * Lists the app's requested permissions that are not yet granted and that belong to a permission
 * group, read from the package's own manifest data. Lookup failures are swallowed: an unknown
 * package yields an empty list, and an unknown permission is skipped.
 */
package support.permissions;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ManifestPermissions {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static List<String> getDangerousManifestPermissions(@NonNull Context context) {
        List<String> dangerous = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            // GET_PERMISSIONS fills requestedPermissions and requestedPermissionsFlags, parallel
            // arrays that the loop below reads with the same index.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // ignored, no permissions are returned
        }

        if (packageInfo != null && packageInfo.requestedPermissions != null &&
                packageInfo.requestedPermissionsFlags != null) {
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                final int flags = packageInfo.requestedPermissionsFlags[i];
                String group = null;
                try {
                    final PermissionInfo permissionInfo = packageManager.getPermissionInfo(packageInfo.requestedPermissions[i], 0);
                    group = permissionInfo.group;
                } catch (PackageManager.NameNotFoundException e) {
                    // ignored, the permission is skipped
                }
                // A permission is kept only when its granted bit is clear and it has a group. One
                // with no group, or whose definition could not be found, is never returned.
                if (((flags & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) && group != null) {
                    dangerous.add(packageInfo.requestedPermissions[i]);
                }
            }
        }
        return dangerous;
    }
}
