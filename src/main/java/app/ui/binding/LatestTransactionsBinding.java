/*
 * Binds the latest transactions layout, whose root is a LinearMultiStateView, to its tab layout,
 * pager, refresh layout, list container, divider and an included empty-list section. bind looks up
 * these children in a fixed order and throws a NullPointerException naming the first missing id.
 * The included section is wrapped in its own EmptyListBinding, built from the view found under its
 * include id. The root is stored both as root and as stateView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.selrira.mpower.app.R;
import com.selrira.mpay.ViewIds;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class LatestTransactionsBinding implements ViewBinding {
  @NonNull
  public final LinearMultiStateView root;

  @NonNull
  public final ConstraintLayout listLayout;

  /**
   * A nested binding rather than a view; the included section's views are reached through this
   * object, which bind creates from that section's root.
   */
  @NonNull
  public final EmptyListBinding emptyState;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Holds the same object as root, because bind casts rootView for this parameter as well.
   */
  @NonNull
  public final LinearMultiStateView stateView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final View divider;

  public LatestTransactionsBinding(@NonNull LinearMultiStateView root,
      @NonNull ConstraintLayout listLayout, @NonNull EmptyListBinding emptyState,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 pager,
      @NonNull LinearMultiStateView stateView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull View divider) {
    this.root = root;
    this.listLayout = listLayout;
    this.emptyState = emptyState;
    this.tabLayout = tabLayout;
    this.pager = pager;
    this.stateView = stateView;
    this.refreshLayout = refreshLayout;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearMultiStateView getRoot() {
    return root;
  }

  @NonNull
  public static LatestTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LatestTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout parameters; attachment follows in the next step when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_latest_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestTransactionsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.constrain_layout_latest_transaction_list;
      ConstraintLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.include_latest_transaction_list_empty;
      View emptyStateView = rootView.findViewById(id);
      if (emptyStateView == null) {
        break missingId;
      }
      // Runs only after the include view was found, so EmptyListBinding.bind never receives null
      // from here; any exception it throws leaves this method directly and skips the missing-id
      // message below.
      EmptyListBinding emptyState = EmptyListBinding.bind(emptyStateView);

      id = ViewIds.latestTransactionsTabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.latestTransactionsViewPager2;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // stateView is the root itself cast to LinearMultiStateView, not a lookup, so it gets no
      // null check; a root of another class throws ClassCastException here, after the first four
      // lookups succeed.
      LinearMultiStateView stateView = (LinearMultiStateView) rootView;

      id = ViewIds.swiperefreshlayout_latest_transactions_refresh;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.view_latest_transaction_line;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // root and stateView receive the same object, so the two fields can be used interchangeably.
      return new LatestTransactionsBinding((LinearMultiStateView) rootView, listLayout, emptyState,
          tabLayout, pager, stateView, refreshLayout, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
