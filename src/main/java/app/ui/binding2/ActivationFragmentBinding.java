/*
 * Holds typed references to the views of the activation layout so callers skip repeated lookups.
 * Both inflate overloads create the view tree and hand its root to bind. bind finds each required
 * child by ID, binds the nested slider through SliderViewBinding, and only then builds the
 * instance. If a child is absent, it throws a NullPointerException naming the first missing ID.
 * All fields are final and set once in the private constructor, so bind is the only way to get an
 * instance.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ActivationFragmentBinding implements ViewBinding {
  /**
   * Same object as scrollView, because bind casts the one root into both; getRoot() and scrollView
   * return the same view.
   */
  @NonNull
  private final KsScrollView rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final KsButton activateButton;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final KsEditText activationCode;

  @NonNull
  public final KsEditText tenantId;

  @NonNull
  public final KsEditText userId;

  @NonNull
  public final KsLabel scanQrCode;

  @NonNull
  public final KsLabel signUp;

  @NonNull
  public final KsLabel warningMessage;

  @NonNull
  public final KsScrollView scrollView;

  /**
   * Wraps the included slider layout, not a single widget, so the slider widget itself is reached
   * as slider.slider.
   */
  @NonNull
  public final SliderViewBinding slider;

  private ActivationFragmentBinding(@NonNull KsScrollView rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull KsButton activateButton, @NonNull ConstraintLayout rootContainer,
      @NonNull KsEditText activationCode, @NonNull KsEditText tenantId,
      @NonNull KsEditText userId, @NonNull KsLabel scanQrCode, @NonNull KsLabel signUp,
      @NonNull KsLabel warningMessage, @NonNull KsScrollView scrollView,
      @NonNull SliderViewBinding slider) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.activateButton = activateButton;
    this.rootContainer = rootContainer;
    this.activationCode = activationCode;
    this.tenantId = tenantId;
    this.userId = userId;
    this.scanQrCode = scanQrCode;
    this.signUp = signUp;
    this.warningMessage = warningMessage;
    this.scrollView = scrollView;
    this.slider = slider;
  }

  @Override
  @NonNull
  public KsScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and inflate returns
    // the layout's own root rather than the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.ks_fragment_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so breaking out of the labeled block leaves the
    // offending ID for the message after it. For example, if tenantId is absent, id is
    // ResourceIds.ksedittext_activation_tenant_id when the block exits.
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

      id = ResourceIds.ksbutton_activation_activate;
      KsButton activateButton = rootView.findViewById(id);
      if (activateButton == null) {
        break missingId;
      }

      id = ResourceIds.ksconstraint_activation_root_container;
      ConstraintLayout rootContainer = rootView.findViewById(id);
      if (rootContainer == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_activation_activation_code;
      KsEditText activationCode = rootView.findViewById(id);
      if (activationCode == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_activation_tenant_id;
      KsEditText tenantId = rootView.findViewById(id);
      if (tenantId == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_activation_user_id;
      KsEditText userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_scan_qr_code;
      KsLabel scanQrCode = rootView.findViewById(id);
      if (scanQrCode == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_sign_up;
      KsLabel signUp = rootView.findViewById(id);
      if (signUp == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_warning_message;
      KsLabel warningMessage = rootView.findViewById(id);
      if (warningMessage == null) {
        break missingId;
      }

      // The root itself is the scroll view, so no lookup is needed. A root of another type fails
      // here with ClassCastException instead of the missing-ID exception.
      KsScrollView scrollView = (KsScrollView) rootView;

      // slider is the included layout's root. SliderViewBinding.bind then requires it to be a
      // ConstraintLayout containing selrira_slider_view, and its own missing-ID exception propagates
      // unchanged.
      id = ResourceIds.slider;
      View sliderView = rootView.findViewById(id);
      if (sliderView == null) {
        break missingId;
      }
      SliderViewBinding binding_slider = SliderViewBinding.bind(sliderView);

      // Reached only when every direct lookup and the nested slider bind have succeeded.
      return new ActivationFragmentBinding((KsScrollView) rootView, guidelineLeft, guidelineRight,
          activateButton, rootContainer, activationCode, tenantId, userId, scanQrCode, signUp,
          warningMessage, scrollView, binding_slider);
    }
    // getResourceName returns the full "package:type/entry" form, so the message names the view
    // as, for example, "<package>:id/<entry>".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
