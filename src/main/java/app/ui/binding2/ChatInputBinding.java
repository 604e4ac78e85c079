/*
 * Wraps the chat input bar, rooted in a linear layout, in typed fields for its send and attach
 * buttons, text field and inner input layout. Only bind is offered, so the caller supplies a view
 * already inflated elsewhere; bind finds each child in order and throws, naming the first one
 * missing.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.di.ResourceIds;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsInputSimpleField;
import com.selrira.ui.views.KsLinearLayout;

public final class ChatInputBinding implements ViewBinding {
  @NonNull
  private final KsLinearLayout rootView;

  @NonNull
  public final KsImageView sendButton;

  @NonNull
  public final KsInputSimpleField inputField;

  @NonNull
  public final KsImageView attachFileButton;

  @NonNull
  public final KsLinearLayout inputLayout;

  @NonNull
  public final KsLinearLayout container;

  private ChatInputBinding(@NonNull KsLinearLayout rootView, @NonNull KsImageView sendButton,
      @NonNull KsInputSimpleField inputField, @NonNull KsImageView attachFileButton,
      @NonNull KsLinearLayout inputLayout, @NonNull KsLinearLayout container) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.inputField = inputField;
    this.attachFileButton = attachFileButton;
    this.inputLayout = inputLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public KsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block holds the success path; any null lookup breaks out to the throw below
    // with id set to the ID that failed.
    missingId: {
      id = ResourceIds.id_btn_send;
      KsImageView sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = ResourceIds.input_text;
      KsInputSimpleField inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_btn_attach_file;
      KsImageView attachFileButton = rootView.findViewById(id);
      if (attachFileButton == null) {
        break missingId;
      }

      id = ResourceIds.linear_layout_input;
      KsLinearLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      // container is the root itself, so it and rootView refer to the same object; a root that is
      // not a KsLinearLayout fails this cast.
      KsLinearLayout container = (KsLinearLayout) rootView;

      return new ChatInputBinding((KsLinearLayout) rootView, sendButton, inputField,
          attachFileButton, inputLayout, container);
    }
    // The ID is resolved to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
