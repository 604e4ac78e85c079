/*
 * Binds the transaction details layout to typed view references so callers avoid repeated lookups.
 * The static bind method searches the given root for each required child view and stops at the
 * first one that is absent; otherwise it passes all of them to the constructor, which only stores
 * them. There is no inflate method here, so the root must already be inflated before bind is
 * called. The same root serves as both getRoot's result and the scroll container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

public final class TransactionDetailsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; when built by bind, it is the same ScrollView object as
   * scrollContainer.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final KsNameInitialsImageView recipientAvatar;

  @NonNull
  public final LinearLayout transactionDetailsContainer;

  @NonNull
  public final LinearLayout recipientContainer;

  @NonNull
  public final RecyclerView transactionsList;

  /**
   * Not looked up by ID: bind reuses the root cast to ScrollView, so this field and rootView refer
   * to one view.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView paymentMethodLabel;

  @NonNull
  public final TextView paymentMethodTitle;

  @NonNull
  public final TextView paidAmount;

  @NonNull
  public final TextView recipientTitle;

  @NonNull
  public final TextView transactionTypeLabel;

  @NonNull
  public final TextView transactionTypeTitle;

  @NonNull
  public final TextView transactionsLabel;

  public TransactionDetailsBinding(@NonNull ScrollView rootView,
      @NonNull KsNameInitialsImageView recipientAvatar,
      @NonNull LinearLayout transactionDetailsContainer,
      @NonNull LinearLayout recipientContainer, @NonNull RecyclerView transactionsList,
      @NonNull ScrollView scrollContainer, @NonNull TextView paymentMethodLabel,
      @NonNull TextView paymentMethodTitle, @NonNull TextView paidAmount,
      @NonNull TextView recipientTitle, @NonNull TextView transactionTypeLabel,
      @NonNull TextView transactionTypeTitle, @NonNull TextView transactionsLabel) {
    this.rootView = rootView;
    this.recipientAvatar = recipientAvatar;
    this.transactionDetailsContainer = transactionDetailsContainer;
    this.recipientContainer = recipientContainer;
    this.transactionsList = transactionsList;
    this.scrollContainer = scrollContainer;
    this.paymentMethodLabel = paymentMethodLabel;
    this.paymentMethodTitle = paymentMethodTitle;
    this.paidAmount = paidAmount;
    this.recipientTitle = recipientTitle;
    this.transactionTypeLabel = transactionTypeLabel;
    this.transactionTypeTitle = transactionTypeTitle;
    this.transactionsLabel = transactionsLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Looks up eleven child views in a fixed order. Each failed lookup breaks out of the labelled
   * block with id still holding the ID just tried.
   */
  @NonNull
  public static TransactionDetailsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the code after the block knows which ID was missing.
    int id;
    missingId: {
      id = ViewIds.imageview_transaction_details_recipient_avatar;
      // If a view with this ID exists but has another type, the cast throws ClassCastException
      // instead of this method's NullPointerException.
      KsNameInitialsImageView recipientAvatar = (KsNameInitialsImageView) rootView.findViewById(id);
      if (recipientAvatar == null) {
        break missingId;
      }

      id = ViewIds.linearlayout_transaction_details_container;
      LinearLayout transactionDetailsContainer = (LinearLayout) rootView.findViewById(id);
      if (transactionDetailsContainer == null) {
        break missingId;
      }

      id = ViewIds.linearlayout_transaction_details_recipient_container;
      LinearLayout recipientContainer = (LinearLayout) rootView.findViewById(id);
      if (recipientContainer == null) {
        break missingId;
      }

      id = ViewIds.recyclerview_transaction_details_transactions;
      RecyclerView transactionsList = (RecyclerView) rootView.findViewById(id);
      if (transactionsList == null) {
        break missingId;
      }

      // The root itself is the scroll container, so this cast throws ClassCastException when bind
      // receives a root that is not a ScrollView.
      ScrollView scrollContainer = (ScrollView) rootView;

      id = ViewIds.textview_transaction_details_payment_method_label;
      TextView paymentMethodLabel = (TextView) rootView.findViewById(id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_transaction_details_payment_method_title;
      TextView paymentMethodTitle = (TextView) rootView.findViewById(id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = ViewIds.textview_transaction_details_payment_paid_amount;
      TextView paidAmount = (TextView) rootView.findViewById(id);
      if (paidAmount == null) {
        break missingId;
      }

      id = ViewIds.textview_transaction_details_recipient_title;
      TextView recipientTitle = (TextView) rootView.findViewById(id);
      if (recipientTitle == null) {
        break missingId;
      }

      id = ViewIds.textview_transaction_details_transaction_type_label;
      TextView transactionTypeLabel = (TextView) rootView.findViewById(id);
      if (transactionTypeLabel == null) {
        break missingId;
      }

      id = ViewIds.textview_transaction_details_transaction_type_title;
      TextView transactionTypeTitle = (TextView) rootView.findViewById(id);
      if (transactionTypeTitle == null) {
        break missingId;
      }

      id = ViewIds.textview_transaction_details_transactions_label;
      TextView transactionsLabel = (TextView) rootView.findViewById(id);
      if (transactionsLabel == null) {
        break missingId;
      }

      // scrollContainer is passed twice, filling both the rootView and the scrollContainer
      // parameters.
      return new TransactionDetailsBinding(scrollContainer, recipientAvatar,
          transactionDetailsContainer, recipientContainer, transactionsList, scrollContainer,
          paymentMethodLabel, paymentMethodTitle, paidAmount, recipientTitle, transactionTypeLabel,
          transactionTypeTitle, transactionsLabel);
    }
    // Reached only after a break. For example, if paidAmount is absent, id holds the paid amount
    // ID and the message ends with its package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
