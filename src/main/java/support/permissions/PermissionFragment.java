package support.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that issues the runtime permission request, hands the sorted result to its
 * listener, then removes itself.
 */
public class PermissionFragment extends Fragment {
    private final static String PERMISSION_LIST = "LIST_PERMISSIONS";
    private final static int PERMISSION_REQUEST_CODE = 23;

    private ResultListener resultListener;
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * Creates a new instance of the {@link PermissionFragment}
     */
    public static PermissionFragment newInstance(List<String> permissions) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle stores string lists only as ArrayList.
        args.putStringArrayList(PERMISSION_LIST, new ArrayList<>(permissions));
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so the pending list is restored from them here.
        Bundle args = getArguments();
        if (args != null) {
            final ArrayList<String> permissions
                    = args.getStringArrayList(PERMISSION_LIST);
            if (permissions != null) {
                pendingPermissions.addAll(permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another request code or no permissions, as with a cancelled request,
        // are ignored.
        if ((requestCode == PERMISSION_REQUEST_CODE) && (permissions.length > 0)) {
            pendingPermissions.clear();
            // Without a listener the result is dropped; the next resume removes the fragment.
            if (this.resultListener != null) {
                final List<String> granted = new ArrayList<>(), rationale = new ArrayList<>(), denied = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    final String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else if (shouldShowRequestPermissionRationale(permission)) {
                        rationale.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }

                resultListener.onResult(granted, denied, rationale);
                // removing ourselves
                getParentFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is issued on every resume while the list is non-empty; an empty list leaves
        // nothing to ask, so the fragment removes itself.
        final int size = pendingPermissions.size();
        if (size > 0) {
            final String[] permissions = new String[size];
            pendingPermissions.toArray(permissions);
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            // removing ourselves
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Sets the result listener to get the permission manager feedback
     *
     * @param resultListener a {@link ResultListener}
     * @return instance of {@link PermissionFragment}
     */
    public PermissionFragment setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Interface responsible to communicate the permission result
     */
    interface ResultListener {
        /**
         * Called when the permission result is ready
         *
         * @param granted   permissions granted
         * @param denied    permissions denied
         * @param rationale permissions requiring rationale
         */
        void onResult(List<String> granted, List<String> denied, List<String> rationale);
    }
}
