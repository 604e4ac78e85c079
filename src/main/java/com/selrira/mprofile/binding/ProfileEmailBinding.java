/*
 * Binds the layout R.layout.fragment_profile_e_mail to typed fields so callers can reach its views
 * without repeated lookups. Both inflate overloads end in bind, which resolves seven child views
 * by id and then builds the holder. If any child is absent, bind throws a NullPointerException
 * that names that id, so every instance it returns has all fields set.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;

public final class ProfileEmailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changeEmailButton;

  @NonNull
  public final LinearProgressIndicator emailProgressIndicator;

  @NonNull
  public final ImageView infoIcon;

  /**
   * Typed as a plain View, so the lookup in bind accepts whatever view class the layout gives this
   * id.
   */
  @NonNull
  public final View emailLine;

  @NonNull
  public final TextInputLayout emailInputBox;

  @NonNull
  public final TextView verifyEmailButton;

  @NonNull
  public final TextView verifyEmailInfoText;

  private ProfileEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changeEmailButton, @NonNull LinearProgressIndicator emailProgressIndicator,
      @NonNull ImageView infoIcon, @NonNull View emailLine,
      @NonNull TextInputLayout emailInputBox, @NonNull TextView verifyEmailButton,
      @NonNull TextView verifyEmailInfoText) {
    this.rootView = rootView;
    this.changeEmailButton = changeEmailButton;
    this.emailProgressIndicator = emailProgressIndicator;
    this.infoIcon = infoIcon;
    this.emailLine = emailLine;
    this.emailInputBox = emailInputBox;
    this.verifyEmailButton = verifyEmailButton;
    this.verifyEmailInfoText = verifyEmailInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The parent then only supplies layout
    // params, and the explicit addView below does the attaching, so root stays the inflated layout
    // rather than the parent. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_e_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileEmailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = ResourceIds.button_change_email;
      // findViewById searches rootView and its descendants and returns null when no view carries
      // the id; if a view of another class carries it, the implicit cast throws
      // ClassCastException.
      Button changeEmailButton = rootView.findViewById(id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = ResourceIds.email_progress_indicator;
      LinearProgressIndicator emailProgressIndicator = rootView.findViewById(id);
      if (emailProgressIndicator == null) {
        break missingId;
      }

      id = ResourceIds.imageview_info_icon;
      ImageView infoIcon = rootView.findViewById(id);
      if (infoIcon == null) {
        break missingId;
      }

      id = ResourceIds.text_view_email_line;
      View emailLine = rootView.findViewById(id);
      if (emailLine == null) {
        break missingId;
      }

      id = ResourceIds.textinputlayout_profile_e_mail_input_box;
      TextInputLayout emailInputBox = rootView.findViewById(id);
      if (emailInputBox == null) {
        break missingId;
      }

      id = ResourceIds.textview_verify_email_button;
      TextView verifyEmailButton = rootView.findViewById(id);
      if (verifyEmailButton == null) {
        break missingId;
      }

      id = ResourceIds.textview_verify_email_info_text;
      TextView verifyEmailInfoText = rootView.findViewById(id);
      if (verifyEmailInfoText == null) {
        break missingId;
      }

      return new ProfileEmailBinding((ConstraintLayout) rootView, changeEmailButton,
          emailProgressIndicator, infoIcon, emailLine, emailInputBox, verifyEmailButton,
          verifyEmailInfoText);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // infoIcon is absent, the first two lookups pass, id is imageview_info_icon, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
