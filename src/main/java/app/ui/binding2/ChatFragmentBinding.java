/*
 * Binds the chat fragment layout, rooted at a RelativeLayout: the message list, background views,
 * unread-message indicators, a multi-state view and an included input area. inflate builds the
 * tree without attaching it, adds it to the parent on request and passes it to bind. bind resolves
 * ten ids in sequence. Nine become direct view fields, while the input field view is wrapped by
 * ChatInputBinding.bind, so callers reach its children through a nested binding. The first null
 * lookup ends the block and throws with that id's name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final KsImageView newMessagesIcon;

  @NonNull
  public final KsLabel unreadCountLabel;

  @NonNull
  public final CoordinatorLayout chatRootLayout;

  @NonNull
  public final KsImageView chatBackground;

  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final KsLabel readOnlyWarningLabel;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ScrollView scrollBackground;

  @NonNull
  public final KsRecyclerView messagesRecycler;

  /**
   * A nested binding for the included input layout rather than a plain view; its root is the view
   * found under the input field id.
   */
  @NonNull
  public final ChatInputBinding inputField;

  private ChatFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull KsImageView newMessagesIcon, @NonNull KsLabel unreadCountLabel,
      @NonNull CoordinatorLayout chatRootLayout, @NonNull KsImageView chatBackground,
      @NonNull LinearMultiStateView multiStateView, @NonNull KsLabel readOnlyWarningLabel,
      @NonNull LinearLayout rootLayout, @NonNull ScrollView scrollBackground,
      @NonNull KsRecyclerView messagesRecycler, @NonNull ChatInputBinding inputField) {
    this.rootView = rootView;
    this.newMessagesIcon = newMessagesIcon;
    this.unreadCountLabel = unreadCountLabel;
    this.chatRootLayout = chatRootLayout;
    this.chatBackground = chatBackground;
    this.multiStateView = multiStateView;
    this.readOnlyWarningLabel = readOnlyWarningLabel;
    this.rootLayout = rootLayout;
    this.scrollBackground = scrollBackground;
    this.messagesRecycler = messagesRecycler;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the returned root free for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here plus addView below means the result is the layout root whichever way the
    // flag is set. attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ks_fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = ResourceIds.id_show_new_messages;
      KsImageView newMessagesIcon = rootView.findViewById(id);
      if (newMessagesIcon == null) {
        break missingId;
      }

      id = ResourceIds.id_unread_message_count;
      KsLabel unreadCountLabel = rootView.findViewById(id);
      if (unreadCountLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_activity_chat_root_layout;
      CoordinatorLayout chatRootLayout = rootView.findViewById(id);
      if (chatRootLayout == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_chat_bg;
      KsImageView chatBackground = rootView.findViewById(id);
      if (chatBackground == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_multi_state_view;
      LinearMultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_read_only_warning;
      KsLabel readOnlyWarningLabel = rootView.findViewById(id);
      if (readOnlyWarningLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_root_layout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_scroll_background;
      ScrollView scrollBackground = rootView.findViewById(id);
      if (scrollBackground == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_tv_messages;
      KsRecyclerView messagesRecycler = rootView.findViewById(id);
      if (messagesRecycler == null) {
        break missingId;
      }

      // This view is only checked for existence here; its children are looked up by
      // ChatInputBinding.bind on the next line. So if the include itself is absent, the outer
      // check reports this include's id.
      id = ResourceIds.ks_layout_input_field;
      View inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }
      // Runs only after every other lookup has passed, because the input field is the last id in
      // the sequence.
      ChatInputBinding binding_inputField = ChatInputBinding.bind(inputField);

      return new ChatFragmentBinding((RelativeLayout) rootView, newMessagesIcon, unreadCountLabel,
          chatRootLayout, chatBackground, multiStateView, readOnlyWarningLabel, rootLayout,
          scrollBackground, messagesRecycler, binding_inputField);
    }
    // Reached only via break, with id holding the last value assigned. For example, a missing
    // recycler is reported by the messages list id's name, never by a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
