/*
 * Binds the start screen layout, rooted in a ConstraintLayout, to its multi-state view, services
 * list, nested scroll view and swipe refresh layout. It also binds two included sub-layouts, each
 * of which gets a binding of its own. An instance comes from inflate, which ends in bind, or from
 * bind directly. bind resolves six ids in order. For the separator and slider includes it finds
 * the include's root view and hands it to RowSeparatorBinding.bind or SliderViewBinding.bind,
 * whose own checks run at once.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsSwipeRefreshLayout;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class FragmentStartScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final KsRecyclerView recyclerView;

  /**
   * This holds a nested binding, not a view, and the separator's children are reached through it.
   */
  @NonNull
  public final RowSeparatorBinding separatorLayout;

  @NonNull
  public final SliderViewBinding sliderLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final KsSwipeRefreshLayout swipeRefreshLayout;

  private FragmentStartScreenBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearMultiStateView multiStateView, @NonNull KsRecyclerView recyclerView,
      @NonNull RowSeparatorBinding separatorLayout, @NonNull SliderViewBinding sliderLayout,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull KsSwipeRefreshLayout swipeRefreshLayout) {
    this.rootLayout = rootLayout;
    this.multiStateView = multiStateView;
    this.recyclerView = recyclerView;
    this.separatorLayout = separatorLayout;
    this.sliderLayout = sliderLayout;
    this.nestedScrollView = nestedScrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentStartScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters. The explicit addView below does the attaching
    // and throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.ks_fragment_start_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break from here skips the constructor call and reaches the throw, with id set to the last
    // id assigned.
    missingId: {
      id = ResourceIds.ks_id_multi_state_view;
      LinearMultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = ResourceIds.ks_recyclerview_startscreen_services;
      KsRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.ks_seperator;
      // The include is fetched as a plain View, because its concrete type only matters to the
      // nested binding.
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }
      // If the nested bind fails, it throws from inside that call, naming an id within the
      // separator layout rather than ks_seperator. The lookups after it here never run.
      RowSeparatorBinding binding_separatorLayout = RowSeparatorBinding.bind(separatorView);

      id = ResourceIds.ks_slider;
      View sliderView = rootView.findViewById(id);
      if (sliderView == null) {
        break missingId;
      }
      // The same rule applies as for the separator: a failure inside SliderViewBinding.bind ends
      // this method with that binding's exception.
      SliderViewBinding binding_sliderLayout = SliderViewBinding.bind(sliderView);

      id = ResourceIds.root_nested_scroll_layout;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ResourceIds.swipe_refresh;
      KsSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root cast comes last, after every lookup and nested bind has succeeded.
      return new FragmentStartScreenBinding((ConstraintLayout) rootView, multiStateView,
          recyclerView, binding_separatorLayout, binding_sliderLayout, nestedScrollView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
