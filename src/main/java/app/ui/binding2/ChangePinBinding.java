/*
 * Wraps the change-PIN layout, rooted in a scroll view, in typed fields for its two guidelines,
 * save button, three PIN input fields and error label. The inflate overloads inflate the layout
 * and pass its root to bind. bind looks each child up in a fixed order and stops at the first one
 * not found, reporting it by resource name. The root itself is exposed both through getRoot and as
 * scrollView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.KsButton;
import com.selrira.ui.views.KsEditText;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsScrollView;

public final class ChangePinBinding implements ViewBinding {
  @NonNull
  private final KsScrollView rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final KsButton saveButton;

  @NonNull
  public final KsEditText currentPinInput;

  @NonNull
  public final KsEditText newPinInput;

  @NonNull
  public final KsEditText reenterPinInput;

  @NonNull
  public final KsLabel errorLabel;

  @NonNull
  public final KsScrollView scrollView;

  private ChangePinBinding(@NonNull KsScrollView rootView, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull KsButton saveButton,
      @NonNull KsEditText currentPinInput, @NonNull KsEditText newPinInput,
      @NonNull KsEditText reenterPinInput, @NonNull KsLabel errorLabel,
      @NonNull KsScrollView scrollView) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.saveButton = saveButton;
    this.currentPinInput = currentPinInput;
    this.newPinInput = newPinInput;
    this.reenterPinInput = reenterPinInput;
    this.errorLabel = errorLabel;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public KsScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a given parent supply layout parameters and leaves the
    // attach decision to the next step; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ks_layout_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePinBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before checking the result, so when a lookup returns null and breaks
    // out of this block, id names exactly that view; for example, if both guidelines are found but
    // the save button is not, the exception names ks_id_button_save.
    missingId: {
      id = ResourceIds.guideline_vertical_left;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = ResourceIds.guideline_vertical_right;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_button_save;
      KsButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_inputfield_current_pin;
      KsEditText currentPinInput = rootView.findViewById(id);
      if (currentPinInput == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_inputfield_new_pin;
      KsEditText newPinInput = rootView.findViewById(id);
      if (newPinInput == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_inputfield_new_pin_reenter;
      KsEditText reenterPinInput = rootView.findViewById(id);
      if (reenterPinInput == null) {
        break missingId;
      }

      id = ResourceIds.ks_label_error;
      KsLabel errorLabel = rootView.findViewById(id);
      if (errorLabel == null) {
        break missingId;
      }

      // No lookup is needed for the scroll view because it is the root; a root of another type
      // throws ClassCastException here, after all seven lookups have passed.
      KsScrollView scrollView = (KsScrollView) rootView;

      return new ChangePinBinding((KsScrollView) rootView, guidelineLeft, guidelineRight,
          saveButton, currentPinInput, newPinInput, reenterPinInput, errorLabel,
          scrollView);
    }
    // getResourceName turns the numeric ID into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
