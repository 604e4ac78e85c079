/*
 * Binds the add-money screen layout, R.layout.fragment_digital_istanbul_card_add_money, to four
 * typed child views plus its ConstraintLayout root. inflate creates the tree and calls bind, which
 * looks up the button, image, text input layout and balance text in that order. It throws a
 * NullPointerException naming the first id that is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpower.app.R;
import com.selrira.mpay.ViewIds;
import com.selrira.mpay.ui.views.MPayButton;

public final class DigitalIstanbulCardAddMoneyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MPayButton addButton;

  @NonNull
  public final ImageView cardImage;

  /**
   * Holds the TextInputLayout wrapper itself; the editable field inside it has no field of its own
   * in this binding.
   */
  @NonNull
  public final TextInputLayout newBalanceInput;

  @NonNull
  public final TextView currentBalanceText;

  public DigitalIstanbulCardAddMoneyBinding(@NonNull ConstraintLayout root,
      @NonNull MPayButton addButton, @NonNull ImageView cardImage,
      @NonNull TextInputLayout newBalanceInput, @NonNull TextView currentBalanceText) {
    this.root = root;
    this.addButton = addButton;
    this.cardImage = cardImage;
    this.newBalanceInput = newBalanceInput;
    this.currentBalanceText = currentBalanceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DigitalIstanbulCardAddMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DigitalIstanbulCardAddMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent with attachment turned off, then adds the root itself only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_digital_istanbul_card_add_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalIstanbulCardAddMoneyBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Four lookups guard the return, and a null at any of them breaks out here with id naming that
    // view. For example, if the first three are found but the current balance text is not,
    // textview_digital_istanbul_card_add_money_current_balance is the id passed to
    // getResourceName.
    missingId: {
      id = ViewIds.button_digital_istanbul_card_add_money_add;
      MPayButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = ViewIds.imageview_digital_istanbul_card_add_money_card_image;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = ViewIds.textinputlayout_digital_istanbul_card_add_money_new_balance;
      TextInputLayout newBalanceInput = rootView.findViewById(id);
      if (newBalanceInput == null) {
        break missingId;
      }

      id = ViewIds.textview_digital_istanbul_card_add_money_current_balance;
      TextView currentBalanceText = rootView.findViewById(id);
      if (currentBalanceText == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all four children were found.
      return new DigitalIstanbulCardAddMoneyBinding((ConstraintLayout) rootView, addButton,
          cardImage, newBalanceInput, currentBalanceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
