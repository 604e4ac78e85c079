/*
 * Provides typed access to the change-signature layout: the DrawingView, the two colour radio
 * buttons and their group, the clear label and surrounding containers. inflate inflates the layout
 * detached, attaches it when asked and calls bind. bind finds eight children in order, exits to a
 * shared error path at the first null, and otherwise builds the binding. The container field is
 * not looked up; it is the root, cast to KsRelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.pdf.signature.DrawingView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsRelativeLayout;

public final class ChangeSignatureFragmentBinding implements ViewBinding {
  @NonNull
  private final KsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView handwritingLine;

  @NonNull
  public final DrawingView drawingView;

  @NonNull
  public final KsRelativeLayout centerContainer;

  @NonNull
  public final KsLabel clearLabel;

  @NonNull
  public final AppCompatRadioButton colorOneButton;

  @NonNull
  public final AppCompatRadioButton colorTwoButton;

  @NonNull
  public final RadioGroup colorRadioGroup;

  @NonNull
  public final KsRelativeLayout containerLayout;

  private ChangeSignatureFragmentBinding(@NonNull KsRelativeLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull ImageView handwritingLine,
      @NonNull DrawingView drawingView, @NonNull KsRelativeLayout centerContainer,
      @NonNull KsLabel clearLabel, @NonNull AppCompatRadioButton colorOneButton,
      @NonNull AppCompatRadioButton colorTwoButton, @NonNull RadioGroup colorRadioGroup,
      @NonNull KsRelativeLayout containerLayout) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.handwritingLine = handwritingLine;
    this.drawingView = drawingView;
    this.centerContainer = centerContainer;
    this.clearLabel = clearLabel;
    this.colorOneButton = colorOneButton;
    this.colorTwoButton = colorTwoButton;
    this.colorRadioGroup = colorRadioGroup;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public KsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeSignatureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached and the root's layout_ attributes
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeSignatureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is handled by addView below instead of by the inflater. This keeps root
    // pointing at the inflated layout itself in both branches.
    View root = inflater.inflate(R.layout.ks_fragment_change_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeSignatureFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = ResourceIds.bottom_bar;
      RelativeLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ResourceIds.ks_docusign_handwirting_line;
      ImageView handwritingLine = rootView.findViewById(id);
      if (handwritingLine == null) {
        break missingId;
      }

      id = ResourceIds.ks_drawing_sign_view;
      DrawingView drawingView = rootView.findViewById(id);
      if (drawingView == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_center_container;
      KsRelativeLayout centerContainer = rootView.findViewById(id);
      if (centerContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_lable_clear;
      KsLabel clearLabel = rootView.findViewById(id);
      if (clearLabel == null) {
        break missingId;
      }

      // Only checks that each id resolves somewhere under the root; bind does not check how the
      // buttons and the group are nested.
      id = ResourceIds.ks_id_radio_button_color_1;
      AppCompatRadioButton colorOneButton = rootView.findViewById(id);
      if (colorOneButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_radio_button_color_2;
      AppCompatRadioButton colorTwoButton = rootView.findViewById(id);
      if (colorTwoButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_radio_group_color;
      RadioGroup colorRadioGroup = rootView.findViewById(id);
      if (colorRadioGroup == null) {
        break missingId;
      }

      // containerLayout is the root cast to KsRelativeLayout, so it and getRoot() return the same
      // view. A root of another type throws ClassCastException here.
      KsRelativeLayout containerLayout = (KsRelativeLayout) rootView;

      return new ChangeSignatureFragmentBinding((KsRelativeLayout) rootView, bottomBar,
          handwritingLine, drawingView, centerContainer, clearLabel, colorOneButton, colorTwoButton,
          colorRadioGroup, containerLayout);
    }
    // The break leaves id at the value assigned just before the failed lookup. For example, a
    // missing clear label puts its id's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
