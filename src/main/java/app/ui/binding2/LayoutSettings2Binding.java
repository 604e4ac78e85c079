/*
 * Binds a layout whose root is itself a KsRecyclerView, so bind has no children to look up, and
 * recyclerView and getRoot return the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;

import com.selrira.ui.views.recylerview.KsRecyclerView;

public final class LayoutSettings2Binding implements ViewBinding {
  @NonNull
  private final KsRecyclerView rootView;

  @NonNull
  public final KsRecyclerView recyclerView;

  private LayoutSettings2Binding(@NonNull KsRecyclerView rootView,
      @NonNull KsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public KsRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettings2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.ks_layout_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettings2Binding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is rejected here with a message
    // naming the parameter, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is not a KsRecyclerView.
    KsRecyclerView recyclerView = (KsRecyclerView) rootView;

    return new LayoutSettings2Binding((KsRecyclerView) rootView, recyclerView);
  }
}
