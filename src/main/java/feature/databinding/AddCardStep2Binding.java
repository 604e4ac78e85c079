package feature.databinding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpay.ui.views.MPayButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/** Holds the views of R.layout.fragment_add_card_step_2 (expiry date and security code). */
public final class AddCardStep2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TextInputLayout textinputlayoutAddCardStep2CardExpirationDate;
  @NonNull
  public final TextInputLayout textinputlayoutAddCardStep2CardSecurityCode;
  @NonNull
  public final MPayButton addCardButton;

  private AddCardStep2Binding(@NonNull LinearLayout root, @NonNull TextInputLayout textinputlayoutAddCardStep2CardExpirationDate, @NonNull TextInputLayout textinputlayoutAddCardStep2CardSecurityCode, @NonNull MPayButton addCardButton) {
    this.root = root;
    this.textinputlayoutAddCardStep2CardExpirationDate = textinputlayoutAddCardStep2CardExpirationDate;
    this.textinputlayoutAddCardStep2CardSecurityCode = textinputlayoutAddCardStep2CardSecurityCode;
    this.addCardButton = addCardButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddCardStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_add_card_step_2, null, false));
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static AddCardStep2Binding bind(@NonNull View rootView) {
    TextInputLayout textinputlayoutAddCardStep2CardExpirationDate = rootView.findViewById(R.id.textinputlayout_add_card_step_2_card_expiration_date);
    if (textinputlayoutAddCardStep2CardExpirationDate == null) throw missing(rootView, R.id.textinputlayout_add_card_step_2_card_expiration_date);
    TextInputLayout textinputlayoutAddCardStep2CardSecurityCode = rootView.findViewById(R.id.textinputlayout_add_card_step_2_card_security_code);
    if (textinputlayoutAddCardStep2CardSecurityCode == null) throw missing(rootView, R.id.textinputlayout_add_card_step_2_card_security_code);
    MPayButton addCardButton = rootView.findViewById(R.id.button_add_card_step_2_next);
    if (addCardButton == null) throw missing(rootView, R.id.button_add_card_step_2_next);
    return new AddCardStep2Binding((LinearLayout) rootView, textinputlayoutAddCardStep2CardExpirationDate, textinputlayoutAddCardStep2CardSecurityCode, addCardButton);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
