/*
 * Binds the switch-account layout to its floating add button and its accounts list. The root
 * LinearMultiStateView itself also serves as multiStateView. bind checks the two ids in order and
 * throws an exception naming the first missing one. inflate only builds the tree and then calls
 * bind.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class FragmentSwitchAccountBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same instance as multiStateView.
   */
  @NonNull
  private final LinearMultiStateView rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final KsRecyclerView accountsRecyclerView;

  @NonNull
  public final LinearMultiStateView multiStateView;

  private FragmentSwitchAccountBinding(@NonNull LinearMultiStateView rootView,
      @NonNull FloatingActionButton addButton,
      @NonNull KsRecyclerView accountsRecyclerView,
      @NonNull LinearMultiStateView multiStateView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.accountsRecyclerView = accountsRecyclerView;
    this.multiStateView = multiStateView;
  }

  @Override
  @NonNull
  public LinearMultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. With attachToParent true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.ks_fragment_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchAccountBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break from here goes straight to the throw, with id naming the view that was not found.
    missingId: {
      id = ResourceIds.ks_id_button_add;
      FloatingActionButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_table_view_accounts;
      KsRecyclerView accountsRecyclerView = rootView.findViewById(id);
      if (accountsRecyclerView == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of the wrong type fails with a
      // ClassCastException only once both children have been found.
      LinearMultiStateView multiStateView = (LinearMultiStateView) rootView;

      return new FragmentSwitchAccountBinding((LinearMultiStateView) rootView, addButton,
          accountsRecyclerView, multiStateView);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
