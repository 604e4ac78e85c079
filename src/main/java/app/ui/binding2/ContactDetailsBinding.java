/*
 * Wraps the contact details layout, rooted in a nested scroll view, in typed fields for its
 * progress bar and recycler view. Both inflate overloads inflate the layout and pass the root to
 * bind, which looks up the progress bar, then the recycler view, and throws naming the first of
 * them not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.views.KsProgressBar;

public final class ContactDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final KsProgressBar progressBar;

  @NonNull
  public final KsRecyclerView recyclerView;

  private ContactDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull KsProgressBar progressBar, @NonNull KsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; the view is attached below, only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ks_layout_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar is checked first, so if both children are missing the exception names
      // progress_contact_info.
      id = ResourceIds.progress_contact_info;
      KsProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view_list_details;
      KsRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast runs last; a root of another type throws ClassCastException rather than the
      // missing-view error.
      return new ContactDetailsBinding((NestedScrollView) rootView, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
