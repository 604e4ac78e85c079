/*
 * Wraps the app-info layout, whose root is a multi-state view, in typed fields for that root and
 * its recycler view. Both inflate overloads inflate the layout and pass the root to bind, which
 * finds the children and throws when one is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class AppInfoBinding implements ViewBinding {
  @NonNull
  private final LinearMultiStateView rootView;

  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final KsRecyclerView recyclerView;

  private AppInfoBinding(@NonNull LinearMultiStateView rootView,
      @NonNull LinearMultiStateView multiStateView, @NonNull KsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.multiStateView = multiStateView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearMultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching is done below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ks_layout_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rootView and multiStateView end up as the same object; a root of another type fails this
      // cast before any lookup.
      LinearMultiStateView multiStateView = (LinearMultiStateView) rootView;

      id = ResourceIds.recycler_view_info;
      KsRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AppInfoBinding((LinearMultiStateView) rootView, multiStateView, recyclerView);
    }
    // id still holds the last ID tried, so the message names the missing view by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
