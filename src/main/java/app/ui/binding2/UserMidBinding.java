/*
 * Binds a compact user row holding an avatar and two labels over a ConstraintLayout root. inflate
 * creates the view and hands it to bind, which checks the three children in order. It constructs
 * the binding only when all are found and otherwise throws with the missing id's resource name. It
 * looks up the same avatar and label ids as the account row binding, without the account-specific
 * images.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsLabel;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

public final class UserMidBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Holds the root view again: bind casts rootView once for container and once for root.
     */
    public final ConstraintLayout container;

    public final KsNameInitialsImageView avatar;

    public final KsLabel userAndTenantLabel;

    public final KsLabel userNameLabel;

    private UserMidBinding(ConstraintLayout rootView, ConstraintLayout container,
            KsNameInitialsImageView avatar, KsLabel userAndTenantLabel, KsLabel userNameLabel) {
        this.root = rootView;
        this.container = container;
        this.avatar = avatar;
        this.userAndTenantLabel = userAndTenantLabel;
        this.userNameLabel = userNameLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No single-argument overload exists; pass a null parent only with attachToParent false,
     * because attaching calls addView on parent.
     */
    public static UserMidBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ks_layout_user_mid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserMidBinding bind(View rootView) {
        int id;
        missingId: {
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.ks_id_img_avatar;
            KsNameInitialsImageView avatar = (KsNameInitialsImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_user_and_tenant_id;
            KsLabel userAndTenantLabel = (KsLabel) rootView.findViewById(id);
            if (userAndTenantLabel == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_user_name_lastname;
            KsLabel userNameLabel = (KsLabel) rootView.findViewById(id);
            if (userNameLabel == null) {
                break missingId;
            }

            return new UserMidBinding((ConstraintLayout) rootView, container, avatar,
                    userAndTenantLabel, userNameLabel);
        }
        // getResourceName turns the numeric id back into its resource name for the message, for
        // example ks_id_user_name_lastname when the name label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
