package support.permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of one permission request; the lists are filled from the inputs, and a null input leaves
 * its list empty.
 */
public class PermissionResult {
    private final PermissionManager host;
    private final List<String> granted = new ArrayList<>(), rationale = new ArrayList<>(), denied = new ArrayList<>();

    protected PermissionResult(PermissionManager host, List<String> granted, List<String> denied, List<String> rationale) {
        this.host = host;
        if (granted != null) {
            this.granted.addAll(granted);
        }
        if (denied != null) {
            this.denied.addAll(denied);
        }
        if (rationale != null) {
            this.rationale.addAll(rationale);
        }
    }

    public List<String> getGranted() {
        return granted;
    }

    public List<String> getDenied() {
        return denied;
    }

    public List<String> getRationale() {
        return rationale;
    }

    /**
     * Opens the app page to manually handle the permissions
     */
    public void openSettings() {
        // Works only while the host activity is still reachable; otherwise nothing opens.
        host.openAppSettings();
    }

    /**
     * Checks if there is any denied permission
     *
     * @return true if there is a denied permission on the result
     */
    public boolean hasDenied() {
        return !denied.isEmpty();
    }

    /**
     * Checks if there is any permission requiring rationale on the result
     *
     * @return true if there is a rationale permission on the result
     */
    public boolean hasRationale() {
        return !rationale.isEmpty();
    }

    /**
     * Checks if all permissions has approved
     *
     * @return true if all permission has been approved
     */
    public boolean isAllGranted() {
        // True whenever nothing is denied or needs rationale, including when nothing was requested
        // at all.
        return rationale.isEmpty() && denied.isEmpty();
    }
}
