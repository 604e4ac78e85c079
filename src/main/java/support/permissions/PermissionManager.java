package support.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.permissions.listener.PermissionActionListener;
import support.permissions.listener.PermissionDeniedListener;
import support.permissions.listener.PermissionGrantedListener;
import support.permissions.listener.PermissionRationaleListener;
import support.permissions.listener.PermissionResultListener;

/**
 * Requests runtime permissions through a headless fragment and dispatches the outcome to the
 * registered listener groups. Listeners are only ever added, so one instance keeps notifying every
 * listener it was given.
 */
public class PermissionManager {
    /**
     * Used to find a request fragment that is already attached, so a second request reuses it
     * instead of adding another.
     */
    private static final String PERMISSION_FRAGMENT_TAG = "PERMISSION_FRAGMENT_WEEEEE";

    /**
     * Held weakly so a waiting manager does not keep a destroyed activity alive; every use must
     * handle get() returning null.
     */
    private final Reference<FragmentActivity> activityRef;
    private final List<String> permissions = new ArrayList<>();

    private final List<PermissionResultListener> permissionListeners = new ArrayList<>();
    private final List<PermissionGrantedListener> grantedListeners = new ArrayList<>();
    private final List<PermissionRationaleListener> rationaleListeners = new ArrayList<>();
    private final List<PermissionDeniedListener> deniedListeners = new ArrayList<>();
    private final List<PermissionActionListener> actionListeners = new ArrayList<>();

    /**
     * Routes the fragment's sorted lists into the same dispatch used when no prompt is needed.
     */
    private final PermissionFragment.ResultListener resultCallback = new PermissionFragment.ResultListener() {
        @Override
        public void onResult(List<String> granted, List<String> denied, List<String> rationale) {
            dispatchResult(granted, denied, rationale);
        }
    };

    /**
     * Creates a new instance of the {@link PermissionManager}
     *
     * @param activity instance of {@link Activity}
     */
    public PermissionManager(FragmentActivity activity) {
        // Both branches create a reference, so activityRef itself is never null; only its target
        // may be.
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        } else {
            this.activityRef = new WeakReference<>((null));
        }
    }

    /**
     * Verifies if all permissions are approved
     *
     * @param context     instance of {@link Context}
     * @param permissions all permissions
     * @return true if is all permission are approved
     */
    private boolean hasAllPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Create a instance of {@link PermissionManager}
     *
     * @param activity instance of {@link Activity}
     * @param perms    all permission to requests
     * @return instance if {@link PermissionManager}
     */
    public static PermissionManager with(@Nullable FragmentActivity activity, String... perms) {
        return new PermissionManager(activity).setPermissions(perms);
    }

    /**
     * Returns the permissions to request, falling back to the ungranted manifest permissions
     *
     * @param context instance of {@link Context}
     */
    private List<String> resolvePermissions(@NonNull Context context) {
        // An empty list means every manifest permission not yet granted, and that list may itself
        // be empty.
        if (permissions.isEmpty()) {
            return ManifestPermissions.getDangerousManifestPermissions(context);
        }

        return permissions;
    }

    /**
     * Adds the listener that will be notified when the result of the permission request comes
     *
     * @param resultListener a {@link PermissionResultListener}
     * @return current {@link PermissionManager}
     */
    public PermissionManager addPermissionListener(@Nullable PermissionResultListener resultListener) {
        if (resultListener != null) {
            permissionListeners.add(resultListener);
        }

        return this;
    }

    /**
     * Adds the listener that will be notified when result is granted all requested permissions
     *
     * @param grantHandler handler responsible to calls the listeners
     * @return current {@link PermissionManager}
     */
    public PermissionManager addGrantedListener(@Nullable PermissionGrantedListener grantHandler) {
        if (grantHandler != null) {
            grantedListeners.add(grantHandler);
        }

        return this;
    }

    /**
     * Adds the listener that will be notified when the result has denied permissions
     *
     * @param deniedListener a {@link PermissionDeniedListener}
     * @return current {@link PermissionManager}
     */
    public PermissionManager addDeniedListener(@Nullable PermissionDeniedListener deniedListener) {
        if (deniedListener != null) {
            deniedListeners.add(deniedListener);
        }

        return this;
    }

    /**
     * Adds the listener that will be notified when the result has permissions requiring rationale
     *
     * @param rationaleListener a {@link PermissionRationaleListener}
     * @return current {@link PermissionManager}
     */
    public PermissionManager addRationaleListener(@Nullable PermissionRationaleListener rationaleListener) {
        if (rationaleListener != null) {
            rationaleListeners.add(rationaleListener);
        }

        return this;
    }

    /**
     * Adds the listener that will be notified when permissions are granted or not granted
     *
     * @param actionListener a {@link PermissionActionListener}
     * @return current {@link PermissionManager}
     */
    public PermissionManager addActionListener(@Nullable PermissionActionListener actionListener) {
        if (actionListener != null) {
            actionListeners.add(actionListener);
        }

        return this;
    }

    /**
     * Called when all permission has granted without any rest
     *
     * @param grantedPermissions all granted permissions
     */
    private void onPermissionsGranted(@NonNull List<String> grantedPermissions) {
        // Everything passed in counts as granted, so granted listeners fire even for an empty
        // list.
        dispatchResult(grantedPermissions, null, null);
    }

    /**
     * Dispatches the permission request result to requests listeners
     *
     * @param granted   permissions granted
     * @param denied    permissions denied
     * @param rationale permissions requiring rationale
     */
    private void dispatchResult(@NonNull List<String> granted, @Nullable List<String> denied, @Nullable List<String> rationale) {
        // Dispatch order is granted listeners, the action listeners' granted callback, denied,
        // rationale, the action listeners' not-granted callback, and always the plain result
        // listeners last.
        final PermissionResult permissionResult = new PermissionResult(this, granted, denied, rationale);
        if (permissionResult.isAllGranted()) {
            for (final PermissionGrantedListener handler : grantedListeners) {
                handler.onPermissionGranted(permissionResult);
            }

            for (final PermissionActionListener actionListener : actionListeners) {
                actionListener.onPermissionsGranted(permissionResult, permissionResult.getGranted());
            }
        }
        if (permissionResult.hasDenied()) {
            for (final PermissionDeniedListener handler : deniedListeners) {
                handler.onPermissionDenied(permissionResult);
            }
        }

        if (permissionResult.hasRationale()) {
            for (final PermissionRationaleListener handler : rationaleListeners) {
                handler.onPermissionRationale(permissionResult);
            }
        }

        // A result with both denied and rationale entries triggers this callback only once.
        if (permissionResult.hasRationale() || permissionResult.hasDenied()) {
            for (final PermissionActionListener actionListener : actionListeners) {
                actionListener.onPermissionsNotGranted(permissionResult, permissionResult.getDenied(), permissionResult.getRationale());
            }
        }

        for (final PermissionResultListener listener : permissionListeners) {
            listener.onPermissionResult(permissionResult);
        }

    }

    /**
     * Request all set permissions
     */
    public void request() {
        final FragmentActivity activity = activityRef.get();
        // Does nothing when the activity is gone or finishing, so no listener is called.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final List<String> toRequestPermissions = resolvePermissions(activity);
        // Below Android 6.0 permissions are granted at install time, so no prompt is shown and the
        // list is reported as granted.
        boolean isPermissionRequired = !toRequestPermissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean isAllGranted = isPermissionRequired && hasAllPermissions(activity, toRequestPermissions);
        if (isPermissionRequired && !isAllGranted) {
            // permission required

            final FragmentManager fm = activity.getSupportFragmentManager();
            // A fragment restored after recreation has lost its listener, so an existing one only
            // gets the callback re-attached; it keeps its original permission list and the new
            // list is not requested.
            PermissionFragment permissionFragment = (PermissionFragment) fm.findFragmentByTag(PERMISSION_FRAGMENT_TAG);
            if (permissionFragment != null) {
                // it only adds the result callback on the fragment
                permissionFragment.setResultListener(resultCallback);
            } else {
                // create and add the fragment to deal with the result of the request permissions
                final PermissionFragment newFragment = PermissionFragment.newInstance(toRequestPermissions)
                        .setResultListener(resultCallback);
                // Commits the transaction on the main thread, so request may be called from
                // another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getSupportFragmentManager().beginTransaction().add(newFragment, PERMISSION_FRAGMENT_TAG).commit();
                    }
                });
            }
        } else {
            onPermissionsGranted(toRequestPermissions);
        }
    }

    /**
     * Opens the app page to manually handle the permissions
     */
    public void openAppSettings() {
        // No-op once the activity has been collected.
        Activity host = activityRef.get();
        if (host != null) {
            host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", host.getPackageName(), null)));
        }
    }

    /**
     * Sets the list of permission to request
     *
     * @param permissions a {@link List} of permissions
     * @return current {@link PermissionManager}
     */
    public PermissionManager setPermissionList(List<String> permissions) {
        // Null keeps the current list; any other list replaces it, and an empty one switches back
        // to manifest permissions.
        if (permissions != null) {
            this.permissions.clear();
            this.permissions.addAll(permissions);
        }

        return this;
    }

    /**
     * Sets the list of permission to request
     *
     * @param permissions a varargs with all permissions
     * @return current {@link PermissionManager}
     */
    public PermissionManager setPermissions(String... permissions) {
        // setPermissionList copies the elements, so later changes to the varargs array have no
        // effect.
        if (permissions != null) {
            return setPermissionList(Arrays.asList(permissions));
        }

        return this;
    }
}
