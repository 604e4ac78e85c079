/*
 * Wraps a switch-account cell, rooted in a frame layout, around a nested binding for an included
 * sub-layout. Only the three-argument inflate is offered; it inflates the cell and passes the root
 * to bind, which finds the included view by ID and hands it to UserOverviewBinding.bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

public final class SwitchAccountCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UserOverviewBinding includedBinding;

  private SwitchAccountCellBinding(@NonNull FrameLayout rootView,
      @NonNull UserOverviewBinding includedBinding) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchAccountCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters; attachToParent true requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.ks_layout_cell_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchAccountCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.include;
      View includedBinding = rootView.findViewById(id);
      if (includedBinding == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces from that class, not from the missing-ID
      // handling here.
      UserOverviewBinding binding_includedBinding = UserOverviewBinding.bind(includedBinding);

      return new SwitchAccountCellBinding((FrameLayout) rootView, binding_includedBinding);
    }
    // Only a missing include view reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
