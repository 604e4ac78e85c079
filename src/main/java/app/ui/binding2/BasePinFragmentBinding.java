/*
 * Wraps the base PIN fragment layout, whose root is a KsScrollView, in a binding with one final
 * field per child view. inflate creates the tree detached, optionally adds it to the parent, and
 * delegates to bind. bind checks nine children in the order listed, so callers get either a fully
 * populated binding or a NullPointerException naming the first missing id. The scrollView field
 * and the private root are the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsButton;
import com.selrira.ui.views.KsEditText;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsScrollView;

public final class BasePinFragmentBinding implements ViewBinding {
  @NonNull
  public final CheckBox useFingerprintCheckBox;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final KsButton continueButton;

  @NonNull
  public final KsEditText pinEditText;

  @NonNull
  public final KsEditText repeatPinEditText;

  @NonNull
  public final KsLabel errorMessageLabel;

  @NonNull
  public final KsLabel warningMessageLabel;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final KsScrollView scrollView;

  /**
   * Receives the root twice, once as rootView and once as scrollView; both refer to one
   * KsScrollView.
   */
  private BasePinFragmentBinding(@NonNull KsScrollView rootView,
      @NonNull CheckBox useFingerprintCheckBox, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline, @NonNull KsButton continueButton,
      @NonNull KsEditText pinEditText, @NonNull KsEditText repeatPinEditText,
      @NonNull KsLabel errorMessageLabel, @NonNull KsLabel warningMessageLabel,
      @NonNull ConstraintLayout containerLayout, @NonNull KsScrollView scrollView) {
    this.rootView = rootView;
    this.useFingerprintCheckBox = useFingerprintCheckBox;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.continueButton = continueButton;
    this.pinEditText = pinEditText;
    this.repeatPinEditText = repeatPinEditText;
    this.errorMessageLabel = errorMessageLabel;
    this.warningMessageLabel = warningMessageLabel;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
  }

  /**
   * Root returned by getRoot and assigned only in the constructor. Its position after the
   * constructor has no effect, since field declarations may appear anywhere in a class.
   */
  @NonNull
  private final KsScrollView rootView;
  @Override
  @NonNull
  public KsScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the returned view is the layout root rather than the
    // parent; the manual addView below then attaches it. A true attachToParent with a null parent
    // fails at that call.
    View root = inflater.inflate(R.layout.ks_fragment_base_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePinFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // The fingerprint checkbox is checked first, so it wins the report when several children are
      // absent. A layout missing both it and the continue button names only the checkbox id.
      id = ResourceIds.checkbox_activation_pin_use_fingerprint;
      CheckBox useFingerprintCheckBox = rootView.findViewById(id);
      if (useFingerprintCheckBox == null) {
        break missingId;
      }

      id = ResourceIds.guideline_vertical_end;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds.guideline_vertical_start;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds.ksbutton_activation_pin_continue;
      KsButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_activation_pin_pin;
      KsEditText pinEditText = rootView.findViewById(id);
      if (pinEditText == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_activation_pin_pin_repeat;
      KsEditText repeatPinEditText = rootView.findViewById(id);
      if (repeatPinEditText == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_pin_error_message;
      KsLabel errorMessageLabel = rootView.findViewById(id);
      if (errorMessageLabel == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_pin_warning_message;
      KsLabel warningMessageLabel = rootView.findViewById(id);
      if (warningMessageLabel == null) {
        break missingId;
      }

      // The generic findViewById result is cast to ConstraintLayout at assignment. A view of
      // another type under this id therefore throws ClassCastException rather than reaching the
      // missing-id path.
      id = ResourceIds.kslinearlayout_activation_pin_container;
      ConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      // No lookup is needed for the scroll view because it is the root itself. This cast throws
      // ClassCastException if the layout's root is some other type.
      KsScrollView scrollView = (KsScrollView) rootView;

      return new BasePinFragmentBinding((KsScrollView) rootView, useFingerprintCheckBox, endGuideline,
          startGuideline, continueButton, pinEditText, repeatPinEditText, errorMessageLabel,
          warningMessageLabel, containerLayout, scrollView);
    }
    // Reached only through a break. getResourceName turns the int id left by the last assignment
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
