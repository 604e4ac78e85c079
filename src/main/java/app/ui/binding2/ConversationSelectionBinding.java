/*
 * Binds a row layout whose ConstraintLayout root holds an avatar container, a mark image, a title
 * label and a name-initials image view. inflate creates the row and hands the root to bind. bind
 * checks the four children in that order and throws a NullPointerException naming the first absent
 * ID. The container field is the root itself, so container and getRoot() return the same view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsRelativeLayout;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

public final class ConversationSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root, cast to ConstraintLayout, so this is always the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final KsRelativeLayout avatarContainer;

  @NonNull
  public final KsImageView selectionMark;

  @NonNull
  public final KsLabel contactTitle;

  @NonNull
  public final KsNameInitialsImageView contactAvatar;

  private ConversationSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull KsRelativeLayout avatarContainer,
      @NonNull KsImageView selectionMark, @NonNull KsLabel contactTitle,
      @NonNull KsNameInitialsImageView contactAvatar) {
    this.rootView = rootView;
    this.container = container;
    this.avatarContainer = avatarContainer;
    this.selectionMark = selectionMark;
    this.contactTitle = contactTitle;
    this.contactAvatar = contactAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conversation_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a ConstraintLayout therefore fails
      // with ClassCastException before any ID is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each lookup writes id first, so a failed check leaves that ID for the message after the
      // block. For example, a missing title leaves ResourceIds.kslabel_conversation_contact_title
      // in id.
      id = ResourceIds.ks_id_rl_container_avatar;
      KsRelativeLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = ResourceIds.ksimageview_selection_mark_image;
      KsImageView selectionMark = rootView.findViewById(id);
      if (selectionMark == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_conversation_contact_title;
      KsLabel contactTitle = rootView.findViewById(id);
      if (contactTitle == null) {
        break missingId;
      }

      id = ResourceIds.ksnameinitialsimageview_conversation_contact_avatar;
      KsNameInitialsImageView contactAvatar = rootView.findViewById(id);
      if (contactAvatar == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in container.
      return new ConversationSelectionBinding((ConstraintLayout) rootView, container,
          avatarContainer, selectionMark, contactTitle, contactAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
