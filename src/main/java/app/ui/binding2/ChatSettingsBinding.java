/*
 * Wraps the chat settings screen, rooted in a plain scroll view, in a typed field for its
 * signature label. Both inflate overloads inflate the layout and pass its root to bind, which
 * finds the label or throws, naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.KsLabel;

public final class ChatSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final KsLabel signatureLabel;

  private ChatSettingsBinding(@NonNull ScrollView rootView, @NonNull KsLabel signatureLabel) {
    this.rootView = rootView;
    this.signatureLabel = signatureLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below, so a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.ks_fragment_chat_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.kslabel_chat_settings_change_signature;
      KsLabel signatureLabel = rootView.findViewById(id);
      if (signatureLabel == null) {
        break missingId;
      }

      // The cast runs only after the label is found; a root that is not a ScrollView throws
      // ClassCastException.
      return new ChatSettingsBinding((ScrollView) rootView, signatureLabel);
    }
    // With only one lookup, reaching this line always means the signature label was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
