/*
 * Wraps a LinearLayout root whose child with ID overview is bound as an AccountItemBinding. There
 * is no inflate method, so callers must already hold the view tree and pass its root to bind. bind
 * throws a NullPointerException naming the ID if that child is absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.di.ResourceIds;

public final class OverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AccountItemBinding overview;

  private OverviewBinding(@NonNull LinearLayout rootView, @NonNull AccountItemBinding overview) {
    this.rootView = rootView;
    this.overview = overview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.overview;
      View overview = rootView.findViewById(id);
      if (overview == null) {
        break missingId;
      }
      // Only the found child is passed on. Any exception from the nested bind is not caught here
      // and reaches the caller unchanged.
      AccountItemBinding binding_overview = AccountItemBinding.bind(overview);

      return new OverviewBinding((LinearLayout) rootView, binding_overview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
