/*
 * Binds a row layout of an ImageView and a TextView inside a ConstraintLayout root. inflate builds
 * the row and passes its root to bind. bind resolves the image first, then the text, and throws a
 * NullPointerException with the resource name of whichever is missing first. The layout field is
 * the root itself.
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

public final class DiscoverSearchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the root, assigned by a cast in bind, so it and getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  private DiscoverSearchRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ConstraintLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ks_item_discover_search_screen_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverSearchRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.imageview_discover_search_row;
      ImageView imageviewDiscoverSearchRow = rootView.findViewById(id);
      if (imageviewDiscoverSearchRow == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused as layout. A root of another type throws
      // ClassCastException here, after the image check has passed but before the text is looked
      // up.
      ConstraintLayout layoutDiscoverSearchRow = (ConstraintLayout) rootView;

      id = ResourceIds.textview_discover_search_row;
      TextView textviewDiscoverSearchRow = rootView.findViewById(id);
      if (textviewDiscoverSearchRow == null) {
        break missingId;
      }

      // Arguments follow the constructor order (icon, layout, title), which differs from the
      // lookup order in bind.
      return new DiscoverSearchRowBinding((ConstraintLayout) rootView, imageviewDiscoverSearchRow,
          layoutDiscoverSearchRow, textviewDiscoverSearchRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
