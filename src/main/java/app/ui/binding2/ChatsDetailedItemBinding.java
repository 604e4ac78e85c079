/*
 * Gives typed access to the chat-item layout's views. inflate builds the view tree and passes it
 * to bind. bind looks up each required child by id in a fixed order and either returns a binding
 * that holds all of them or throws with the first id it could not find. The root is cast to
 * KsRelativeLayout before any lookup, so a layout whose root has another type fails with
 * ClassCastException rather than the missing-view error. Instances hold only the views they were
 * given.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsLinearLayout;
import com.selrira.ui.views.KsRelativeLayout;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

/**
 * Binding for R.layout.ks_item_chats_detailed. The root view is also exposed as containerView, so
 * both fields refer to the same object.
 */
public final class ChatsDetailedItemBinding implements ViewBinding {
  /**
   * Returned by getRoot.
   */
  @NonNull
  private final KsRelativeLayout rootView;

  @NonNull
  public final KsRelativeLayout containerView;

  @NonNull
  public final KsLinearLayout dateMessageCountContainer;

  @NonNull
  public final KsImageView accountTypeIcon;

  @NonNull
  public final KsNameInitialsImageView avatarImage;

  @NonNull
  public final KsImageView selectedIcon;

  @NonNull
  public final KsLabel dateLabel;

  @NonNull
  public final KsLabel lastMessageLabel;

  @NonNull
  public final KsLabel titleLabel;

  @NonNull
  public final KsLabel unreadMessageCountLabel;

  @NonNull
  public final KsRelativeLayout lastMessageContainer;

  @NonNull
  public final KsImageView lastMessageIcon;

  @NonNull
  public final KsRelativeLayout avatarContainer;

  /**
   * Private, so bind is the only place that builds an instance, and it does so only after every
   * lookup has returned a view.
   */
  private ChatsDetailedItemBinding(@NonNull KsRelativeLayout rootView,
      @NonNull KsRelativeLayout containerView,
      @NonNull KsLinearLayout dateMessageCountContainer, @NonNull KsImageView accountTypeIcon,
      @NonNull KsNameInitialsImageView avatarImage, @NonNull KsImageView selectedIcon,
      @NonNull KsLabel dateLabel, @NonNull KsLabel lastMessageLabel, @NonNull KsLabel titleLabel,
      @NonNull KsLabel unreadMessageCountLabel,
      @NonNull KsRelativeLayout lastMessageContainer, @NonNull KsImageView lastMessageIcon,
      @NonNull KsRelativeLayout avatarContainer) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.dateMessageCountContainer = dateMessageCountContainer;
    this.accountTypeIcon = accountTypeIcon;
    this.avatarImage = avatarImage;
    this.selectedIcon = selectedIcon;
    this.dateLabel = dateLabel;
    this.lastMessageLabel = lastMessageLabel;
    this.titleLabel = titleLabel;
    this.unreadMessageCountLabel = unreadMessageCountLabel;
    this.lastMessageContainer = lastMessageContainer;
    this.lastMessageIcon = lastMessageIcon;
    this.avatarContainer = avatarContainer;
  }

  @Override
  @NonNull
  public KsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatsDetailedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means the inflater uses parent only for layout params and
    // returns the layout's own root. Inflating with attach true would return parent instead, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.ks_item_chats_detailed, parent, false);
    // parent is marked nullable, but passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts a view tree that was inflated elsewhere. findViewById checks the root and all of its
   * descendants, so the children may sit at any depth.
   */
  @NonNull
  public static ChatsDetailedItemBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    // Every failed lookup breaks out of this block to the throw below; control reaches the return
    // only when all eleven lookups found a view.
    missingId: {
      // Casting first means a root of the wrong type fails here, before any id is looked up.
      KsRelativeLayout containerView = (KsRelativeLayout) rootView;
      id = ResourceIds.ks_id_container_date_message_count;
      // The view is assigned to the field's type, so a view with a matching id but a different
      // class throws ClassCastException here instead of being treated as missing.
      KsLinearLayout dateMessageCountContainer = rootView.findViewById(id);
      if (dateMessageCountContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_img_account_type;
      KsImageView accountTypeIcon = rootView.findViewById(id);
      if (accountTypeIcon == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_img_avatar;
      KsNameInitialsImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_img_selected;
      KsImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_date;
      KsLabel dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_last_message;
      KsLabel lastMessageLabel = rootView.findViewById(id);
      if (lastMessageLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_title;
      KsLabel titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_unread_message_count;
      KsLabel unreadMessageCountLabel = rootView.findViewById(id);
      if (unreadMessageCountLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_last_message_container;
      KsRelativeLayout lastMessageContainer = rootView.findViewById(id);
      if (lastMessageContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_last_message_icon;
      KsImageView lastMessageIcon = rootView.findViewById(id);
      if (lastMessageIcon == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_rl_container_avatar;
      KsRelativeLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as containerView, which is why those fields
      // always hold the same object.
      return new ChatsDetailedItemBinding((KsRelativeLayout) rootView, containerView,
          dateMessageCountContainer, accountTypeIcon, avatarImage, selectedIcon, dateLabel,
          lastMessageLabel, titleLabel, unreadMessageCountLabel, lastMessageContainer,
          lastMessageIcon, avatarContainer);
    }
    // Converts the numeric id into its full "package:type/entry" name for the message. An id with
    // no resource name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
