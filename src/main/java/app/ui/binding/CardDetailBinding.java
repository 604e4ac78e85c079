/*
 * Holds typed references to the views of the card detail screen, so callers can reach each one
 * without repeated lookups. Either inflate overload builds the tree from
 * R.layout.fragment_card_detail and hands its root to bind. bind looks up each child by its
 * ViewIds constant and stops at the first one that is absent, throwing a NullPointerException that
 * names that id; otherwise it passes every view to the constructor. The root must be a
 * LinearMultiStateView, and it is stored twice, as root and as multiStateView. All fields are
 * final, so a binding keeps pointing at the one view tree it was built from.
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

import com.selrira.mpower.app.R;
import com.selrira.mpay.ViewIds;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

/**
 * Every view is a public final field set once in the constructor; implementing ViewBinding lets
 * generic code reach the tree through getRoot.
 */
public final class CardDetailBinding implements ViewBinding {
  /**
   * Always the view that was given to bind, cast to LinearMultiStateView; the inflate methods
   * create it from the card detail layout.
   */
  @NonNull
  public final LinearMultiStateView root;

  @NonNull
  public final ConstraintLayout creditCardLayout;

  @NonNull
  public final ConstraintLayout expireDateLayout;

  @NonNull
  public final ConstraintLayout latestTransactionsLayout;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final ConstraintLayout numberLayout;

  @NonNull
  public final ConstraintLayout removeCardLayout;

  /**
   * These layouts are found under constraintlayout_card_detail_istanbul_card ids, as are
   * addMoneyLayout, addMoneyIcon and the istanbul text views; the unprefixed layouts and texts are
   * found under credit_card ids.
   */
  @NonNull
  public final ConstraintLayout istanbulCardLayout;

  @NonNull
  public final ConstraintLayout addMoneyLayout;

  @NonNull
  public final ConstraintLayout istanbulBalanceLayout;

  @NonNull
  public final ConstraintLayout istanbulExpireDateLayout;

  @NonNull
  public final ConstraintLayout istanbulLatestTransactionsLayout;

  /**
   * The nine divider fields map in order to divider_credit_card_detail_1 through
   * divider_credit_card_detail_9; nothing else in this class tells them apart.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView addMoneyIcon;

  /**
   * Refers to the same object as root, because bind passes the cast root view for both parameters;
   * a state change made through either field acts on the one view.
   */
  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final TextView expireDateText;

  @NonNull
  public final TextView expireDateLabel;

  @NonNull
  public final TextView latestTransactionsLabel;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView numberLabel;

  @NonNull
  public final TextView removeCardLabel;

  @NonNull
  public final TextView istanbulAddMoneyLabel;

  @NonNull
  public final TextView istanbulBalanceText;

  @NonNull
  public final TextView istanbulBalanceLabel;

  @NonNull
  public final TextView istanbulBalanceOnImage;

  @NonNull
  public final TextView istanbulExpireDateText;

  @NonNull
  public final TextView istanbulExpireDateLabel;

  @NonNull
  public final TextView istanbulLatestTransactionsLabel;

  public CardDetailBinding(@NonNull LinearMultiStateView root,
      @NonNull ConstraintLayout creditCardLayout, @NonNull ConstraintLayout expireDateLayout,
      @NonNull ConstraintLayout latestTransactionsLayout, @NonNull ConstraintLayout nameLayout,
      @NonNull ConstraintLayout numberLayout, @NonNull ConstraintLayout removeCardLayout,
      @NonNull ConstraintLayout istanbulCardLayout, @NonNull ConstraintLayout addMoneyLayout,
      @NonNull ConstraintLayout istanbulBalanceLayout,
      @NonNull ConstraintLayout istanbulExpireDateLayout,
      @NonNull ConstraintLayout istanbulLatestTransactionsLayout, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull View divider7, @NonNull View divider8, @NonNull View divider9,
      @NonNull ImageView cardImage, @NonNull ImageView addMoneyIcon,
      @NonNull LinearMultiStateView multiStateView, @NonNull TextView expireDateText,
      @NonNull TextView expireDateLabel, @NonNull TextView latestTransactionsLabel,
      @NonNull TextView nameText, @NonNull TextView nameLabel, @NonNull TextView numberText,
      @NonNull TextView numberLabel, @NonNull TextView removeCardLabel,
      @NonNull TextView istanbulAddMoneyLabel, @NonNull TextView istanbulBalanceText,
      @NonNull TextView istanbulBalanceLabel, @NonNull TextView istanbulBalanceOnImage,
      @NonNull TextView istanbulExpireDateText, @NonNull TextView istanbulExpireDateLabel,
      @NonNull TextView istanbulLatestTransactionsLabel) {
    this.root = root;
    this.creditCardLayout = creditCardLayout;
    this.expireDateLayout = expireDateLayout;
    this.latestTransactionsLayout = latestTransactionsLayout;
    this.nameLayout = nameLayout;
    this.numberLayout = numberLayout;
    this.removeCardLayout = removeCardLayout;
    this.istanbulCardLayout = istanbulCardLayout;
    this.addMoneyLayout = addMoneyLayout;
    this.istanbulBalanceLayout = istanbulBalanceLayout;
    this.istanbulExpireDateLayout = istanbulExpireDateLayout;
    this.istanbulLatestTransactionsLayout = istanbulLatestTransactionsLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.cardImage = cardImage;
    this.addMoneyIcon = addMoneyIcon;
    this.multiStateView = multiStateView;
    this.expireDateText = expireDateText;
    this.expireDateLabel = expireDateLabel;
    this.latestTransactionsLabel = latestTransactionsLabel;
    this.nameText = nameText;
    this.nameLabel = nameLabel;
    this.numberText = numberText;
    this.numberLabel = numberLabel;
    this.removeCardLabel = removeCardLabel;
    this.istanbulAddMoneyLabel = istanbulAddMoneyLabel;
    this.istanbulBalanceText = istanbulBalanceText;
    this.istanbulBalanceLabel = istanbulBalanceLabel;
    this.istanbulBalanceOnImage = istanbulBalanceOnImage;
    this.istanbulExpireDateText = istanbulExpireDateText;
    this.istanbulExpireDateLabel = istanbulExpireDateLabel;
    this.istanbulLatestTransactionsLabel = istanbulLatestTransactionsLabel;
  }

  /**
   * Satisfies ViewBinding with the stored root, which is the view that inflate created or that
   * bind was given.
   */
  @Override
  @NonNull
  public LinearMultiStateView getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent and the caller
   * must place it in a hierarchy itself.
   */
  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since parent.addView is called on it.
   */
  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent to the inflater with attachment turned off, so the root gets layout parameters
    // built for that parent without being added yet; attaching happens only in the next step,
    // after inflation has finished.
    View root = inflater.inflate(R.layout.fragment_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root after any attachment, so when attachToParent is true and a view is
    // missing, the exception is thrown after the root has been added to parent.
    return bind(root);
  }

  /**
   * Works on any root view whose tree holds all the listed ids, checking them in a fixed order and
   * returning a binding only when every lookup succeeds.
   */
  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, so control
    // reaches the throw below with id still holding the id that failed. For example, if the credit
    // card name layout is absent, the three lookups before it succeed, id holds
    // constraintlayout_card_detail_credit_card_name at the break, and the message names that
    // resource. Later ids are never checked, so only the first missing view is reported.
    missingId: {
      id = ViewIds.constraintlayout_card_detail_credit_card;
      // findViewById is generic, so the assignment sets the type; a view of another class found
      // under this id fails with a ClassCastException here, not with the missing-view message.
      ConstraintLayout creditCardLayout = rootView.findViewById(id);
      if (creditCardLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_credit_card_expire_date;
      ConstraintLayout expireDateLayout = rootView.findViewById(id);
      if (expireDateLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_credit_card_latest_transactions;
      ConstraintLayout latestTransactionsLayout = rootView.findViewById(id);
      if (latestTransactionsLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_credit_card_name;
      ConstraintLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_credit_card_number;
      ConstraintLayout numberLayout = rootView.findViewById(id);
      if (numberLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_credit_card_remove_card;
      ConstraintLayout removeCardLayout = rootView.findViewById(id);
      if (removeCardLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_istanbul_card;
      ConstraintLayout istanbulCardLayout = rootView.findViewById(id);
      if (istanbulCardLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_istanbul_card_add_money;
      ConstraintLayout addMoneyLayout = rootView.findViewById(id);
      if (addMoneyLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_istanbul_card_balance;
      ConstraintLayout istanbulBalanceLayout = rootView.findViewById(id);
      if (istanbulBalanceLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_istanbul_card_expire_date;
      ConstraintLayout istanbulExpireDateLayout = rootView.findViewById(id);
      if (istanbulExpireDateLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintlayout_card_detail_istanbul_card_latest_transactions;
      ConstraintLayout istanbulLatestTransactionsLayout = rootView.findViewById(id);
      if (istanbulLatestTransactionsLayout == null) {
        break missingId;
      }

      // Dividers are typed as plain View, so a view of any class under these ids satisfies the
      // lookup.
      id = ViewIds.divider_credit_card_detail_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_7;
      View divider7 = rootView.findViewById(id);
      if (divider7 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_8;
      View divider8 = rootView.findViewById(id);
      if (divider8 == null) {
        break missingId;
      }

      id = ViewIds.divider_credit_card_detail_9;
      View divider9 = rootView.findViewById(id);
      if (divider9 == null) {
        break missingId;
      }

      id = ViewIds.imageview_card_detail_card_image;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = ViewIds.imageview_card_detail_istanbul_card_add_money_icon;
      ImageView addMoneyIcon = rootView.findViewById(id);
      if (addMoneyIcon == null) {
        break missingId;
      }

      // The multi-state view is not looked up by id: the root itself is cast, so it needs no null
      // check, but it throws ClassCastException if rootView is another type. The cast sits between
      // lookups, so that exception can only occur after every lookup before it has succeeded.
      LinearMultiStateView multiStateView = (LinearMultiStateView) rootView;

      // The remaining lookups are all TextView ids; if one is missing, the message still gives the
      // resource name from getResourceName, not the field name.
      id = ViewIds.textview_card_detail_credit_card_expire_date;
      TextView expireDateText = rootView.findViewById(id);
      if (expireDateText == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_expire_date_label;
      TextView expireDateLabel = rootView.findViewById(id);
      if (expireDateLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_latest_transactions_label;
      TextView latestTransactionsLabel = rootView.findViewById(id);
      if (latestTransactionsLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_name_label;
      TextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_number;
      TextView numberText = rootView.findViewById(id);
      if (numberText == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_number_label;
      TextView numberLabel = rootView.findViewById(id);
      if (numberLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_credit_card_remove_card_label;
      TextView removeCardLabel = rootView.findViewById(id);
      if (removeCardLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_add_money_label;
      TextView istanbulAddMoneyLabel = rootView.findViewById(id);
      if (istanbulAddMoneyLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_balance;
      TextView istanbulBalanceText = rootView.findViewById(id);
      if (istanbulBalanceText == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_balance_label;
      TextView istanbulBalanceLabel = rootView.findViewById(id);
      if (istanbulBalanceLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_balance_on_image;
      TextView istanbulBalanceOnImage = rootView.findViewById(id);
      if (istanbulBalanceOnImage == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_expire_date;
      TextView istanbulExpireDateText = rootView.findViewById(id);
      if (istanbulExpireDateText == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_expire_date_label;
      TextView istanbulExpireDateLabel = rootView.findViewById(id);
      if (istanbulExpireDateLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_card_detail_istanbul_card_latest_transactions_label;
      TextView istanbulLatestTransactionsLabel = rootView.findViewById(id);
      if (istanbulLatestTransactionsLabel == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The root is cast again for the root parameter, and
      // multiStateView is the same object, so both fields hold one reference; the argument order
      // must match the constructor's parameter list exactly.
      return new CardDetailBinding((LinearMultiStateView) rootView, creditCardLayout,
          expireDateLayout, latestTransactionsLayout, nameLayout, numberLayout, removeCardLayout,
          istanbulCardLayout, addMoneyLayout, istanbulBalanceLayout, istanbulExpireDateLayout,
          istanbulLatestTransactionsLayout, divider1, divider2, divider3, divider4, divider5,
          divider6, divider7, divider8, divider9, cardImage, addMoneyIcon, multiStateView,
          expireDateText, expireDateLabel, latestTransactionsLabel, nameText, nameLabel, numberText,
          numberLabel, removeCardLabel, istanbulAddMoneyLabel, istanbulBalanceText,
          istanbulBalanceLabel, istanbulBalanceOnImage, istanbulExpireDateText,
          istanbulExpireDateLabel, istanbulLatestTransactionsLabel);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its full resource
    // name; if the id matches no resource, that call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as a NullPointerException whose message carries the
    // resource name, the same failure the other bind methods here produce.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
