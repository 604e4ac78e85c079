/*
 * Wraps the discover screen, whose root is a multi-state view, in typed fields for that root and
 * its recycler view, following the same pattern as the app-info binding with a different layout
 * and recycler ID. Both inflate overloads inflate the layout and pass the root to bind, which
 * throws, naming the recycler view, if it is absent.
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

public final class DiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearMultiStateView rootView;

  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final KsRecyclerView recyclerView;

  private DiscoverBinding(@NonNull LinearMultiStateView rootView,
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
  public static DiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters; the root is attached below only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ks_fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as multiStateView, so a root of another type fails this cast before the
      // lookup runs.
      LinearMultiStateView multiStateView = (LinearMultiStateView) rootView;

      id = ResourceIds.ks_recyclerview_discover;
      KsRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DiscoverBinding((LinearMultiStateView) rootView, multiStateView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
