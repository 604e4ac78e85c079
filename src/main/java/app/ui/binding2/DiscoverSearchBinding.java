/*
 * Wraps the discover search screen, rooted in a constraint layout, in typed fields for its
 * recycler view, a title label and an empty-result label. Both inflate overloads inflate the
 * layout and pass the root to bind, which looks up the three children in that order and throws,
 * naming the first one not found. The root is cast only after all three are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.recylerview.KsRecyclerView;

public final class DiscoverSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KsRecyclerView recyclerView;

  @NonNull
  public final KsLabel titleLabel;

  @NonNull
  public final KsLabel emptyLabel;

  private DiscoverSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull KsRecyclerView recyclerView, @NonNull KsLabel titleLabel,
      @NonNull KsLabel emptyLabel) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleLabel = titleLabel;
    this.emptyLabel = emptyLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a given parent supply layout parameters; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ks_fragment_discover_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.ks_recyclerview_discover_search;
      KsRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The title label is found anywhere under the root by ks_row_item_title, so the first view
      // in the hierarchy with that ID is the one bound.
      id = ResourceIds.ks_row_item_title;
      KsLabel titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_text_search_result_empty;
      KsLabel emptyLabel = rootView.findViewById(id);
      if (emptyLabel == null) {
        break missingId;
      }

      return new DiscoverSearchBinding((ConstraintLayout) rootView, recyclerView, titleLabel,
          emptyLabel);
    }
    // id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
