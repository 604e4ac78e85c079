package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/** Holds R.layout.mpay_card_list_empty, shown when the wallet has no card. */
public final class CardListEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  private CardListEmptyBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.mpay_card_list_empty, null, false));
  }

  @NonNull
  public static CardListEmptyBinding bind(@NonNull View rootView) {
    return new CardListEmptyBinding((LinearLayout) rootView);
  }
}
