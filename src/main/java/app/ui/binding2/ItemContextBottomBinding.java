/*
 * Binds a row layout of an icon and a title inside a ConstraintLayout root. inflate creates the
 * row, and bind finds the icon, then the title, by ID. bind throws a NullPointerException naming
 * the first one missing. constraintLayout is the root itself, not a looked-up child.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

public final class ItemContextBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView title;

  /**
   * Parameter order is icon, title, constraintLayout, which differs from the field declaration
   * order; callers must follow the parameter order.
   */
  private ItemContextBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.constraintLayout = constraintLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContextBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_context_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContextBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.bottom_menu_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.bottom_menu_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root doubles as constraintLayout. This cast runs only after both lookups succeed, so a
      // wrong root type shows up as ClassCastException only when both children exist.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ItemContextBottomBinding((ConstraintLayout) rootView, icon, title,
          constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
