/*
 * Binds a start screen row layout: a title label, a see-all label, a recycler of row items and an
 * included separator, all under a ConstraintLayout root. inflate inflates detached, attaches on
 * request and calls bind. bind looks up three ids and takes the root itself as itemLayout. It then
 * finds the separator view and wraps it with RowSeparatorBinding.bind, throwing with the first
 * missing id's name if any lookup fails.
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

public final class StartScreenRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KsLabel seeAllLabel;

  @NonNull
  public final KsLabel titleLabel;

  @NonNull
  public final KsRecyclerView rowsRecyclerView;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final RowSeparatorBinding separator;

  private StartScreenRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull KsLabel seeAllLabel, @NonNull KsLabel titleLabel,
      @NonNull KsRecyclerView rowsRecyclerView, @NonNull ConstraintLayout itemLayout,
      @NonNull RowSeparatorBinding separator) {
    this.rootView = rootView;
    this.seeAllLabel = seeAllLabel;
    this.titleLabel = titleLabel;
    this.rowsRecyclerView = rowsRecyclerView;
    this.itemLayout = itemLayout;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartScreenRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate plus a manual addView keeps the inflated root as the result. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ks_item_startscreen_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartScreenRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = ResourceIds.ks_row_item_see_all;
      KsLabel seeAllLabel = rootView.findViewById(id);
      if (seeAllLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_row_item_title;
      KsLabel titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_row_items;
      KsRecyclerView rowsRecyclerView = rootView.findViewById(id);
      if (rowsRecyclerView == null) {
        break missingId;
      }

      // This cast runs before the separator lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException even when the separator is absent.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = ResourceIds.row_separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }
      // The separator binding replaces the raw view in the result and is built only after the null
      // check passes.
      RowSeparatorBinding binding_separator = RowSeparatorBinding.bind(separator);

      return new StartScreenRowBinding((ConstraintLayout) rootView, seeAllLabel, titleLabel,
          rowsRecyclerView, itemLayout, binding_separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
