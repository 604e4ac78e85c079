/*
 * Binds the reactivation screen layout to typed fields for its nine child views, so callers never
 * look them up by id themselves. There are two ways to get an instance: one of the two inflate
 * overloads, both of which end in bind, or a direct call to bind with a tree inflated elsewhere.
 * bind looks up each child by id in a fixed order and throws an exception naming the first one
 * that is absent. Otherwise it builds the instance through the private constructor. The root
 * scroll view is reached both through getRoot and through the public contentScrollView field, and
 * both give the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public final class FragmentReactivationBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same instance as contentScrollView because bind
   * passes the root view for both arguments.
   */
  @NonNull
  private final KsScrollView rootScrollView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final FrameLayout overviewContainer;

  @NonNull
  public final KsButton activateButton;

  @NonNull
  public final KsEditText activationCodeField;

  @NonNull
  public final KsLabel scanQrCodeLabel;

  @NonNull
  public final KsLabel signUpLabel;

  @NonNull
  public final KsLabel warningMessageLabel;

  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * bind does not look this up by id but casts the root itself, so this field and getRoot always
   * return the same scroll view.
   */
  @NonNull
  public final KsScrollView contentScrollView;

  private FragmentReactivationBinding(@NonNull KsScrollView rootScrollView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull FrameLayout overviewContainer, @NonNull KsButton activateButton,
      @NonNull KsEditText activationCodeField, @NonNull KsLabel scanQrCodeLabel,
      @NonNull KsLabel signUpLabel, @NonNull KsLabel warningMessageLabel,
      @NonNull ConstraintLayout rootContainer, @NonNull KsScrollView contentScrollView) {
    this.rootScrollView = rootScrollView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.overviewContainer = overviewContainer;
    this.activateButton = activateButton;
    this.activationCodeField = activationCodeField;
    this.scanQrCodeLabel = scanQrCodeLabel;
    this.signUpLabel = signUpLabel;
    this.warningMessageLabel = warningMessageLabel;
    this.rootContainer = rootContainer;
    this.contentScrollView = contentScrollView;
  }

  @Override
  @NonNull
  public KsScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentReactivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReactivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. Passing
    // false stops it from attaching, because attaching is done explicitly just below. If
    // attachToParent is true, parent must not be null, or the addView call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ks_fragment_reactivation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReactivationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any break out of this block skips the return and falls through to the exception below, with
    // id still holding the last id tried. For example, if both guidelines and the overview
    // container exist but the activate button does not, id is ksbutton_activation_activate when
    // the block is left.
    missingId: {
      id = ResourceIds.guideline_vertical_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ResourceIds.guideline_vertical_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ResourceIds.ks_layout_user_overview;
      FrameLayout overviewContainer = rootView.findViewById(id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = ResourceIds.ksbutton_activation_activate;
      KsButton activateButton = rootView.findViewById(id);
      if (activateButton == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_activation_activation_code;
      KsEditText activationCodeField = rootView.findViewById(id);
      if (activationCodeField == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_scan_qr_code;
      KsLabel scanQrCodeLabel = rootView.findViewById(id);
      if (scanQrCodeLabel == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_sign_up;
      KsLabel signUpLabel = rootView.findViewById(id);
      if (signUpLabel == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_warning_message;
      KsLabel warningMessageLabel = rootView.findViewById(id);
      if (warningMessageLabel == null) {
        break missingId;
      }

      id = ResourceIds.kslinearlayout_activation_root_container;
      ConstraintLayout rootContainer = rootView.findViewById(id);
      if (rootContainer == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed. A root of the wrong type therefore
      // fails with a ClassCastException, not with the missing-view exception.
      KsScrollView contentScrollView = (KsScrollView) rootView;

      return new FragmentReactivationBinding((KsScrollView) rootView, guidelineEnd, guidelineStart,
          overviewContainer, activateButton, activationCodeField, scanQrCodeLabel, signUpLabel,
          warningMessageLabel, rootContainer, contentScrollView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
