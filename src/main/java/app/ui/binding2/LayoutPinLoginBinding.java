/*
 * Binds the PIN login layout to two guidelines, an activate button, the PIN field and a warning
 * label, and also exposes the root scroll view as contentScrollView. Two of its ids,
 * ksbutton_activation_activate and kslabel_activation_warning_message, are also used by the
 * reactivation layout. Because findViewById searches only the given root and its descendants, each
 * binding resolves the views in its own tree. bind checks five ids in order and throws an
 * exception naming the first that is missing.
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

public final class LayoutPinLoginBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same object as contentScrollView.
   */
  @NonNull
  private final KsScrollView rootScrollView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Its id is shared with the reactivation layout, but it is looked up only within this layout's
   * tree.
   */
  @NonNull
  public final KsButton activateButton;

  @NonNull
  public final KsEditText pinField;

  @NonNull
  public final KsLabel warningLabel;

  @NonNull
  public final KsScrollView contentScrollView;

  private LayoutPinLoginBinding(@NonNull KsScrollView rootScrollView, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull KsButton activateButton,
      @NonNull KsEditText pinField, @NonNull KsLabel warningLabel,
      @NonNull KsScrollView contentScrollView) {
    this.rootScrollView = rootScrollView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.activateButton = activateButton;
    this.pinField = pinField;
    this.warningLabel = warningLabel;
    this.contentScrollView = contentScrollView;
  }

  @Override
  @NonNull
  public KsScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static LayoutPinLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. When attachToParent is true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.ks_layout_pin_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break from here reaches the throw with id set to the failed lookup. For example, if the
    // left guideline exists but the right one does not, the message names
    // guideline_vertical_right.
    missingId: {
      id = ResourceIds.guideline_vertical_left;
      Guideline leftGuideline = rootView.findViewById(id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = ResourceIds.guideline_vertical_right;
      Guideline rightGuideline = rootView.findViewById(id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = ResourceIds.ksbutton_activation_activate;
      KsButton activateButton = rootView.findViewById(id);
      if (activateButton == null) {
        break missingId;
      }

      id = ResourceIds.ksedittext_login_pin_field;
      KsEditText pinField = rootView.findViewById(id);
      if (pinField == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_warning_message;
      KsLabel warningLabel = rootView.findViewById(id);
      if (warningLabel == null) {
        break missingId;
      }

      // The cast runs only after all five lookups pass, so a root of the wrong type fails with a
      // ClassCastException, not the missing-view exception.
      KsScrollView contentScrollView = (KsScrollView) rootView;

      return new LayoutPinLoginBinding((KsScrollView) rootView, leftGuideline, rightGuideline,
          activateButton, pinField, warningLabel, contentScrollView);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
