/*
 * Wraps the new-contact screen, rooted in a linear layout, in typed fields for a bottom separator,
 * a multi-state view, a fast-scroll recycler view and an empty-result label. Both inflate
 * overloads inflate the layout and pass the root to bind, which looks these up in that order and
 * throws naming the first one not found. The separator is typed as a plain View, so any view type
 * with that ID satisfies the lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.recylerview.fastscroll.FastScrollRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class ContactNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final FastScrollRecyclerView recyclerView;

  @NonNull
  public final KsLabel emptyLabel;

  private ContactNewBinding(@NonNull LinearLayout rootView, @NonNull View bottomSeparator,
      @NonNull LinearMultiStateView multiStateView, @NonNull FastScrollRecyclerView recyclerView,
      @NonNull KsLabel emptyLabel) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.multiStateView = multiStateView;
    this.recyclerView = recyclerView;
    this.emptyLabel = emptyLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout parameters from it; addView below
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.ks_fragment_contact_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.bottom_seperator;
      View bottomSeparator = rootView.findViewById(id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_multi_state_view;
      LinearMultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_table_contacts;
      FastScrollRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The empty label uses ks_text_search_result_empty, the same ID name the conversations and
      // discover-search bindings look up.
      id = ResourceIds.ks_text_search_result_empty;
      KsLabel emptyLabel = rootView.findViewById(id);
      if (emptyLabel == null) {
        break missingId;
      }

      return new ContactNewBinding((LinearLayout) rootView, bottomSeparator, multiStateView, recyclerView, emptyLabel);
    }
    // For example, a layout lacking only the recycler view ends here with id set to
    // ks_id_table_contacts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
