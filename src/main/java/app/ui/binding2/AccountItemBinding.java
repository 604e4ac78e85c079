/*
 * Wraps an already inflated account row view and exposes its child views as typed final fields.
 * The static bind method looks up each child by id in a fixed order and, on success, passes them
 * all to the private constructor. The first lookup that returns null jumps out of the labeled
 * block and ends in an exception naming that id. No inflate method is offered, so callers must
 * inflate the layout themselves before binding.
 */
package app.ui.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.di.ResourceIds;

import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsRelativeLayout;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

public final class AccountItemBinding implements ViewBinding {
    /**
     * Same object as container, since bind passes rootView for both.
     */
    private final ConstraintLayout root;

    public final ConstraintLayout container;

    public final KsImageView accountTypeImage;

    public final KsNameInitialsImageView avatar;

    public final KsImageView selectedImage;

    public final KsImageView switchImage;

    public final KsRelativeLayout avatarContainer;

    public final KsLabel userAndTenantLabel;

    public final KsLabel userNameLabel;

    private AccountItemBinding(ConstraintLayout rootView, ConstraintLayout container,
            KsImageView accountTypeImage, KsNameInitialsImageView avatar,
            KsImageView selectedImage, KsImageView switchImage,
            KsRelativeLayout avatarContainer, KsLabel userAndTenantLabel,
            KsLabel userNameLabel) {
        this.root = rootView;
        this.container = container;
        this.accountTypeImage = accountTypeImage;
        this.avatar = avatar;
        this.selectedImage = selectedImage;
        this.switchImage = switchImage;
        this.avatarContainer = avatarContainer;
        this.userAndTenantLabel = userAndTenantLabel;
        this.userNameLabel = userNameLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Expects rootView to be a ConstraintLayout holding all seven child ids; a view of the wrong
     * type fails with ClassCastException at the cast rather than with the missing-id error.
     */
    public static AccountItemBinding bind(View rootView) {
        // Holds the id of the lookup in progress so that, after a break, the error below can name
        // exactly which view was not found.
        int id;
        missingId: {
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.ks_id_img_account_type;
            KsImageView accountTypeImage = (KsImageView) rootView.findViewById(id);
            if (accountTypeImage == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_img_avatar;
            KsNameInitialsImageView avatar = (KsNameInitialsImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_img_selected;
            KsImageView selectedImage = (KsImageView) rootView.findViewById(id);
            if (selectedImage == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_img_switch_account;
            KsImageView switchImage = (KsImageView) rootView.findViewById(id);
            if (switchImage == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_rl_container_avatar;
            KsRelativeLayout avatarContainer = (KsRelativeLayout) rootView.findViewById(id);
            if (avatarContainer == null) {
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

            return new AccountItemBinding((ConstraintLayout) rootView, container, accountTypeImage,
                    avatar, selectedImage, switchImage, avatarContainer, userAndTenantLabel,
                    userNameLabel);
        }
        // Reached only through a break; for example, if ks_id_img_avatar is absent, id still holds
        // that value and its resource name is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
