/*
 * Holds typed references to the views of the contact info layout, whose root is a
 * NestedScrollView. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind directly on a view tree that already exists. bind looks up
 * six child views by ID in a fixed order and builds the object only when all six are found.
 * Otherwise it throws, naming the first ID it could not find. Every field is final, so the
 * references never change after construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.views.KsProgressBar;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

public final class ContactInfoBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final KsLabel descriptionLabel;
    @NonNull
    public final KsNameInitialsImageView avatarImage;
    @NonNull
    public final KsLabel contactNameLabel;
    @NonNull
    public final FrameLayout avatarContainer;
    @NonNull
    public final KsRecyclerView detailsList;
    @NonNull
    public final KsProgressBar progressBar;

    /**
     * Private, so instances come only from bind, after every lookup has returned a view.
     */
    private ContactInfoBinding(
            @NonNull NestedScrollView rootView,
            @NonNull KsLabel descriptionLabel,
            @NonNull KsNameInitialsImageView avatarImage,
            @NonNull KsLabel contactNameLabel,
            @NonNull FrameLayout avatarContainer,
            @NonNull KsRecyclerView detailsList,
            @NonNull KsProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.descriptionLabel = descriptionLabel;
        this.avatarImage = avatarImage;
        this.contactNameLabel = contactNameLabel;
        this.avatarContainer = avatarContainer;
        this.detailsList = detailsList;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the inflater can build layout params for the root; attach
        // is always false. Attaching happens below instead, so bind receives the layout root
        // itself rather than the parent.
        View root = inflater.inflate(R.layout.ks_layout_contact_info, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactInfoBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at the throw it holds the ID of the first view
        // not found. For example, if the avatar image is absent, the chain stops at that check, id
        // still equals ks_id_img_avatar, and the later four lookups never run.
        int id = ResourceIds.ks_description;
        KsLabel descriptionLabel = rootView.findViewById(id);
        if (descriptionLabel != null) {
            id = ResourceIds.ks_id_img_avatar;
            KsNameInitialsImageView avatarImage = rootView.findViewById(id);
            if (avatarImage != null) {
                id = ResourceIds.ks_id_label_contact_name;
                KsLabel contactNameLabel = rootView.findViewById(id);
                if (contactNameLabel != null) {
                    id = ResourceIds.ks_id_rl_container_avatar;
                    FrameLayout avatarContainer = rootView.findViewById(id);
                    if (avatarContainer != null) {
                        id = ResourceIds.ks_id_table_listDetails;
                        KsRecyclerView detailsList = rootView.findViewById(id);
                        if (detailsList != null) {
                            id = ResourceIds.ks_layout_contact_info_progress;
                            KsProgressBar progressBar = rootView.findViewById(id);
                            if (progressBar != null) {
                                // The root cast throws ClassCastException if the view given to
                                // bind is not a NestedScrollView.
                                return new ContactInfoBinding(
                                        (NestedScrollView) rootView,
                                        descriptionLabel,
                                        avatarImage,
                                        contactNameLabel,
                                        avatarContainer,
                                        detailsList,
                                        progressBar
                                );
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message; it
        // throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
