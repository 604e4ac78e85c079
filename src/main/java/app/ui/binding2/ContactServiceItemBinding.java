/*
 * Binds a contact row layout: inflate creates the view from its layout resource, and bind collects
 * the avatar and two labels, throwing with the resource name of the first missing id. The root
 * view is used both as the private root and as the public container field. Only the three-argument
 * inflate exists, so callers must always supply a parent and an attach flag.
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

public final class ContactServiceItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout container;

    public final KsNameInitialsImageView avatar;

    public final KsLabel nameLabel;

    public final KsLabel secondaryLabel;

    private ContactServiceItemBinding(ConstraintLayout rootView, ConstraintLayout container,
            KsNameInitialsImageView avatar, KsLabel nameLabel, KsLabel secondaryLabel) {
        this.root = rootView;
        this.container = container;
        this.avatar = avatar;
        this.nameLabel = nameLabel;
        this.secondaryLabel = secondaryLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false, since the attach path calls addView on
     * it.
     */
    public static ContactServiceItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ks_item_contact_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactServiceItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Cast before any lookup, so a root of the wrong type fails with ClassCastException
            // even when every child is present.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.ks_id_img_avatar;
            KsNameInitialsImageView avatar = (KsNameInitialsImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_label_name;
            KsLabel nameLabel = (KsLabel) rootView.findViewById(id);
            if (nameLabel == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_label_secondary;
            KsLabel secondaryLabel = (KsLabel) rootView.findViewById(id);
            if (secondaryLabel == null) {
                break missingId;
            }

            return new ContactServiceItemBinding((ConstraintLayout) rootView, container, avatar,
                    nameLabel, secondaryLabel);
        }
        // Example: with avatar and name found but ks_id_label_secondary missing, id equals that
        // constant and the exception reports its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
