/*
 * Wraps a ConstraintLayout root whose child with ID ks_layout_user_overview is bound as an
 * AccountItemBinding. Only bind exists, and it throws a NullPointerException naming that ID if the
 * child is absent.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.di.ResourceIds;

public final class UserOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountItemBinding overview;

  private UserOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountItemBinding overview) {
    this.rootView = rootView;
    this.overview = overview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.ks_layout_user_overview;
      View overview = rootView.findViewById(id);
      if (overview == null) {
        break missingId;
      }
      // Same nested binding as OverviewBinding, but found under a different ID and inside a
      // ConstraintLayout root. Errors from the nested bind reach the caller unchanged.
      AccountItemBinding binding_overview = AccountItemBinding.bind(overview);

      // The root cast runs only after the nested bind succeeds, so a missing child is reported
      // before a wrong root type.
      return new UserOverviewBinding((ConstraintLayout) rootView, binding_overview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
