package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/** Holds the views of R.layout.fragment_add_card_step_3 (the card being verified). */
public final class FragmentAddCardStep3Binding implements ViewBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final LinearProgressIndicator progress;
  @NonNull
  public final TextInputLayout cardHolder;
  @NonNull
  public final TextInputLayout cardNumber;
  @NonNull
  public final TextInputLayout expirationDate;
  @NonNull
  public final TextInputLayout cvv;

  private FragmentAddCardStep3Binding(@NonNull LinearLayout root, @NonNull LinearProgressIndicator progress, @NonNull TextInputLayout cardHolder, @NonNull TextInputLayout cardNumber, @NonNull TextInputLayout expirationDate, @NonNull TextInputLayout cvv) {
    this.root = root;
    this.progress = progress;
    this.cardHolder = cardHolder;
    this.cardNumber = cardNumber;
    this.expirationDate = expirationDate;
    this.cvv = cvv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAddCardStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_add_card_step_3, null, false));
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static FragmentAddCardStep3Binding bind(@NonNull View rootView) {
    LinearProgressIndicator progress = rootView.findViewById(R.id.add_card_step_3_progress_indicator);
    if (progress == null) throw missing(rootView, R.id.add_card_step_3_progress_indicator);
    TextInputLayout cardHolder = rootView.findViewById(R.id.textinputlayout_add_card_step_3_name);
    if (cardHolder == null) throw missing(rootView, R.id.textinputlayout_add_card_step_3_name);
    TextInputLayout cardNumber = rootView.findViewById(R.id.textinputlayout_add_card_step_3_card_number);
    if (cardNumber == null) throw missing(rootView, R.id.textinputlayout_add_card_step_3_card_number);
    TextInputLayout expirationDate = rootView.findViewById(R.id.textinputlayout_add_card_step_3_card_expiration_date);
    if (expirationDate == null) throw missing(rootView, R.id.textinputlayout_add_card_step_3_card_expiration_date);
    TextInputLayout cvv = rootView.findViewById(R.id.textinputlayout_add_card_step_3_card_security_code);
    if (cvv == null) throw missing(rootView, R.id.textinputlayout_add_card_step_3_card_security_code);
    return new FragmentAddCardStep3Binding((LinearLayout) rootView, progress, cardHolder, cardNumber, expirationDate, cvv);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
