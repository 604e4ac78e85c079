/*
 * Binds R.layout.fragment_profile_phone to three typed fields: a button, a linear progress
 * indicator and a text input layout. Both inflate overloads funnel into bind, which checks each
 * view in order and either returns a fully populated holder or throws a NullPointerException that
 * names the first missing id.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;

public final class ProfilePhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changePhoneButton;

  @NonNull
  public final LinearProgressIndicator phoneProgressIndicator;

  @NonNull
  public final TextInputLayout phoneInputBox;

  private ProfilePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changePhoneButton, @NonNull LinearProgressIndicator phoneProgressIndicator,
      @NonNull TextInputLayout phoneInputBox) {
    this.rootView = rootView;
    this.changePhoneButton = changePhoneButton;
    this.phoneProgressIndicator = phoneProgressIndicator;
    this.phoneInputBox = phoneInputBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_phone, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePhoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = ResourceIds.button_change_phone;
      Button changePhoneButton = rootView.findViewById(id);
      if (changePhoneButton == null) {
        break missingId;
      }

      id = ResourceIds.progressindicatorProfilePhoneNumberLoading;
      LinearProgressIndicator phoneProgressIndicator = rootView.findViewById(id);
      if (phoneProgressIndicator == null) {
        break missingId;
      }

      id = ResourceIds.textinputlayout_profile_phone_number_input_box;
      TextInputLayout phoneInputBox = rootView.findViewById(id);
      if (phoneInputBox == null) {
        break missingId;
      }

      // All three lookups succeeded here; the cast still requires the inflated root itself to be a
      // ConstraintLayout, otherwise ClassCastException.
      return new ProfilePhoneBinding((ConstraintLayout) rootView, changePhoneButton,
          phoneProgressIndicator, phoneInputBox);
    }
    // id was overwritten before each lookup, so it names the failing one. For example, a missing
    // input box leaves id at textinputlayout_profile_phone_number_input_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
