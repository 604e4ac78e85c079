package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.LinearLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpay.ui.views.MPayButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/** Holds the views of R.layout.fragment_add_card_step_1 (card owner name and number). */
public final class FragmentAddCardStep1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TextInputLayout textinputlayoutAddCardStep1Name;
  @NonNull
  public final TextInputLayout textinputlayoutAddCardStep1CardNumber;
  @NonNull
  public final MPayButton submitButton;

  private FragmentAddCardStep1Binding(@NonNull LinearLayout root, @NonNull TextInputLayout textinputlayoutAddCardStep1Name, @NonNull TextInputLayout textinputlayoutAddCardStep1CardNumber, @NonNull MPayButton submitButton) {
    this.root = root;
    this.textinputlayoutAddCardStep1Name = textinputlayoutAddCardStep1Name;
    this.textinputlayoutAddCardStep1CardNumber = textinputlayoutAddCardStep1CardNumber;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAddCardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_add_card_step_1, null, false));
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static FragmentAddCardStep1Binding bind(@NonNull View rootView) {
    TextInputLayout textinputlayoutAddCardStep1Name = rootView.findViewById(R.id.textinputlayout_add_card_step_1_name);
    if (textinputlayoutAddCardStep1Name == null) throw missing(rootView, R.id.textinputlayout_add_card_step_1_name);
    TextInputLayout textinputlayoutAddCardStep1CardNumber = rootView.findViewById(R.id.textinputlayout_add_card_step_1_card_number);
    if (textinputlayoutAddCardStep1CardNumber == null) throw missing(rootView, R.id.textinputlayout_add_card_step_1_card_number);
    MPayButton submitButton = rootView.findViewById(R.id.button_add_card_step_1_next);
    if (submitButton == null) throw missing(rootView, R.id.button_add_card_step_1_next);
    return new FragmentAddCardStep1Binding((LinearLayout) rootView, textinputlayoutAddCardStep1Name, textinputlayoutAddCardStep1CardNumber, submitButton);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
