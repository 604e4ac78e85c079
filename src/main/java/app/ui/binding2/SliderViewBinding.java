/*
 * Binds a ConstraintLayout root around one SelriraSliderView and offers only bind, with no
 * inflate. bind finds the slider by ID and throws a NullPointerException naming that ID when it is
 * missing. The root is cast only after that check.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.di.ResourceIds;

import com.selrira.ui.utils.prelogin.SelriraSliderView;

/**
 * Bind-only binding, also used for the slider included by ActivationFragmentBinding. Its root must
 * be a ConstraintLayout holding selrira_slider_view.
 */
public final class SliderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same name as ActivationFragmentBinding's slider field, so from there the widget is reached as
   * slider.slider.
   */
  @NonNull
  public final SelriraSliderView slider;

  private SliderViewBinding(@NonNull ConstraintLayout rootView, @NonNull SelriraSliderView slider) {
    this.rootView = rootView;
    this.slider = slider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.selrira_slider_view;
      SelriraSliderView slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root without the slider reports the missing ID even
      // if it is not a ConstraintLayout.
      return new SliderViewBinding((ConstraintLayout) rootView, slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
