package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/** Holds R.layout.mpay_empty_list, shown when a list has no item. */
public final class EmptyListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  private EmptyListBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.mpay_empty_list, null, false));
  }

  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    return new EmptyListBinding((LinearLayout) rootView);
  }
}
