/*
 * Holds typed references to every view in the payment request layout so callers do not repeat
 * lookups. Either inflate method inflates the layout without attaching it, adds the root to the
 * parent only when asked, and then passes the root to bind. bind looks up each required child by
 * id in a fixed order, and the first lookup that returns null becomes an exception naming that id.
 * All fields are final and set once in the constructor, so an instance stays tied to the one view
 * tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;
import com.selrira.mpay.ui.views.MPayButton;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

/**
 * Binding class for {@link R.layout#fragment_payment_request}.
 */
public final class PaymentRequestBinding implements ViewBinding {

	/**
	 * The layout's root view, and the value returned by getRoot; bind obtains it by casting the
	 * view it was given, not by an id lookup.
	 */
	@NonNull
	public final ConstraintLayout root;

	/**
	 * Button to pay the payment request.
	 */
	@NonNull
	public final MPayButton payButton;

	/**
	 * ConstraintLayout containing the payment method.
	 */
	@NonNull
	public final ConstraintLayout paymentMethodContainer;

	/**
	 * ConstraintLayout holding the bottom elements of the content.
	 */
	@NonNull
	public final ConstraintLayout contentBottom;

	/**
	 * ConstraintLayout holding the middle elements of the content.
	 */
	@NonNull
	public final ConstraintLayout contentMid;

	/**
	 * ConstraintLayout holding the inner part of the content mid section.
	 */
	@NonNull
	public final ConstraintLayout contentMidInside;

	/**
	 * ConstraintLayout holding the top elements of the content.
	 */
	@NonNull
	public final ConstraintLayout contentTop;

	/**
	 * First divider of the payment request.
	 */
	@NonNull
	public final View divider1;

	/**
	 * Second divider of the payment request.
	 */
	@NonNull
	public final View divider2;

	/**
	 * Icon of the add card entry.
	 */
	@NonNull
	public final ImageView addCardIcon;

	/**
	 * Icon of the payment method.
	 */
	@NonNull
	public final ImageView paymentMethodIcon;

	/**
	 * Avatar view for recipient.
	 */
	@NonNull
	public final KsNameInitialsImageView recipientAvatar;

	/**
	 * Multi-state container of the payment method.
	 */
	@NonNull
	public final LinearMultiStateView paymentMethodState;

	/**
	 * ProgressBar of the transaction details.
	 */
	@NonNull
	public final ProgressBar progressBar;

	/**
	 * RecyclerView listing the transaction details of the payment request.
	 */
	@NonNull
	public final RecyclerView transactionDetails;

	/**
	 * NestedScrollView at the root of the content.
	 */
	@NonNull
	public final NestedScrollView contentRoot;

	/**
	 * TextView displaying the add card text.
	 */
	@NonNull
	public final TextView addCardText;

	/**
	 * TextView displaying the description of the payment method.
	 */
	@NonNull
	public final TextView paymentMethodDescription;

	/**
	 * TextView displaying the payment method label.
	 */
	@NonNull
	public final TextView paymentMethodLabel;

	/**
	 * TextView displaying the title of the payment method.
	 */
	@NonNull
	public final TextView paymentMethodTitle;

	/**
	 * TextView displaying the description of the recipient.
	 */
	@NonNull
	public final TextView recipientDescription;

	/**
	 * TextView displaying the title of the recipient.
	 */
	@NonNull
	public final TextView recipientTitle;

	/**
	 * TextView displaying the label of the transaction detail section.
	 */
	@NonNull
	public final TextView transactionDetailLabel;

	/**
	 * TextView displaying the transfer to label.
	 */
	@NonNull
	public final TextView transferToLabel;

	/**
	 * Only assigns its arguments; no checks happen here, so a caller that skips bind must supply
	 * the correct views itself.
	 */
	public PaymentRequestBinding(@NonNull ConstraintLayout root,
			@NonNull MPayButton payButton,
			@NonNull ConstraintLayout paymentMethodContainer,
			@NonNull ConstraintLayout contentBottom,
			@NonNull ConstraintLayout contentMid,
			@NonNull ConstraintLayout contentMidInside,
			@NonNull ConstraintLayout contentTop,
			@NonNull View divider1,
			@NonNull View divider2,
			@NonNull ImageView addCardIcon,
			@NonNull ImageView paymentMethodIcon,
			@NonNull KsNameInitialsImageView recipientAvatar,
			@NonNull LinearMultiStateView paymentMethodState,
			@NonNull ProgressBar progressBar,
			@NonNull RecyclerView transactionDetails,
			@NonNull NestedScrollView contentRoot,
			@NonNull TextView addCardText,
			@NonNull TextView paymentMethodDescription,
			@NonNull TextView paymentMethodLabel,
			@NonNull TextView paymentMethodTitle,
			@NonNull TextView recipientDescription,
			@NonNull TextView recipientTitle,
			@NonNull TextView transactionDetailLabel,
			@NonNull TextView transferToLabel) {
		this.root = root;
		this.payButton = payButton;
		this.paymentMethodContainer = paymentMethodContainer;
		this.contentBottom = contentBottom;
		this.contentMid = contentMid;
		this.contentMidInside = contentMidInside;
		this.contentTop = contentTop;
		this.divider1 = divider1;
		this.divider2 = divider2;
		this.addCardIcon = addCardIcon;
		this.paymentMethodIcon = paymentMethodIcon;
		this.recipientAvatar = recipientAvatar;
		this.paymentMethodState = paymentMethodState;
		this.progressBar = progressBar;
		this.transactionDetails = transactionDetails;
		this.contentRoot = contentRoot;
		this.addCardText = addCardText;
		this.paymentMethodDescription = paymentMethodDescription;
		this.paymentMethodLabel = paymentMethodLabel;
		this.paymentMethodTitle = paymentMethodTitle;
		this.recipientDescription = recipientDescription;
		this.recipientTitle = recipientTitle;
		this.transactionDetailLabel = transactionDetailLabel;
		this.transferToLabel = transferToLabel;
	}

	/**
	 * Returns the same ConstraintLayout instance on every call, which is the view a fragment or
	 * parent should show.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent, so the root gets no layout params from a container and is not
	 * attached anywhere.
	 */
	@NonNull
	public static PaymentRequestBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PaymentRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is always false here, so the parent only supplies layout params; attaching
		// is done below so that bind runs on the inflated root rather than on the parent, which
		// inflate would return if it attached.
		View root = inflater.inflate(R.layout.fragment_payment_request, parent, false);
		// When attachToParent is true, parent must be non-null, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * findViewById checks rootView and all of its descendants, and each result is assigned to a
	 * typed local, so a view with the right id but the wrong class throws ClassCastException
	 * instead of returning null.
	 */
	@NonNull
	public static PaymentRequestBinding bind(@NonNull View rootView) {
		// Updated before every lookup, so when a lookup fails it still holds the id that was not
		// found.
		int id;
		// Any break out of this labeled block skips the constructor and goes straight to the
		// exception below; the block only completes by returning.
		missingId:
		{
			// The lookups run in this order, so when several views are missing only the first in
			// this sequence is reported.
			id = R.id.button_payment_request_pay;
			MPayButton payButton = rootView.findViewById(id);
			if (payButton == null) {
				break missingId;
			}

			id = R.id.constraint_layout_payment_request_payment_method_container;
			ConstraintLayout paymentMethodContainer = rootView.findViewById(id);
			if (paymentMethodContainer == null) {
				break missingId;
			}

			id = R.id.constraintlayout_payment_request_content_bottom;
			ConstraintLayout contentBottom = rootView.findViewById(id);
			if (contentBottom == null) {
				break missingId;
			}

			id = R.id.constraintlayout_payment_request_content_mid;
			ConstraintLayout contentMid = rootView.findViewById(id);
			if (contentMid == null) {
				break missingId;
			}

			id = R.id.constraintlayout_payment_request_content_mid_inside;
			ConstraintLayout contentMidInside = rootView.findViewById(id);
			if (contentMidInside == null) {
				break missingId;
			}

			id = R.id.constraintlayout_payment_request_content_top;
			ConstraintLayout contentTop = rootView.findViewById(id);
			if (contentTop == null) {
				break missingId;
			}

			id = R.id.divider_payment_request_1;
			View divider1 = rootView.findViewById(id);
			if (divider1 == null) {
				break missingId;
			}

			id = R.id.divider_payment_request_2;
			View divider2 = rootView.findViewById(id);
			if (divider2 == null) {
				break missingId;
			}

			id = R.id.imageview_payment_request_add_card_icon;
			ImageView addCardIcon = rootView.findViewById(id);
			if (addCardIcon == null) {
				break missingId;
			}

			id = R.id.imageview_payment_request_payment_method_icon;
			ImageView paymentMethodIcon = rootView.findViewById(id);
			if (paymentMethodIcon == null) {
				break missingId;
			}

			id = R.id.imageview_payment_request_recipient_avatar;
			KsNameInitialsImageView recipientAvatar = rootView.findViewById(id);
			if (recipientAvatar == null) {
				break missingId;
			}

			id = R.id.linearmultistateview_payment_request_payment_method_container;
			LinearMultiStateView paymentMethodState = rootView.findViewById(id);
			if (paymentMethodState == null) {
				break missingId;
			}

			id = R.id.progressbar_transactiondetail;
			ProgressBar progressBar = rootView.findViewById(id);
			if (progressBar == null) {
				break missingId;
			}

			id = R.id.recyclerview_payment_request_transaction_details;
			RecyclerView transactionDetails = rootView.findViewById(id);
			if (transactionDetails == null) {
				break missingId;
			}

			id = R.id.scrollview_payment_request_content_root;
			NestedScrollView contentRoot = rootView.findViewById(id);
			if (contentRoot == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_add_card_text;
			TextView addCardText = rootView.findViewById(id);
			if (addCardText == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_payment_method_description;
			TextView paymentMethodDescription = rootView.findViewById(id);
			if (paymentMethodDescription == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_payment_method_label;
			TextView paymentMethodLabel = rootView.findViewById(id);
			if (paymentMethodLabel == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_payment_method_title;
			TextView paymentMethodTitle = rootView.findViewById(id);
			if (paymentMethodTitle == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_recipient_description;
			TextView recipientDescription = rootView.findViewById(id);
			if (recipientDescription == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_recipient_title;
			TextView recipientTitle = rootView.findViewById(id);
			if (recipientTitle == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_transaction_detail_label;
			TextView transactionDetailLabel = rootView.findViewById(id);
			if (transactionDetailLabel == null) {
				break missingId;
			}

			id = R.id.textview_payment_request_transfer_to_label;
			TextView transferToLabel = rootView.findViewById(id);
			if (transferToLabel == null) {
				break missingId;
			}

			// The cast requires the layout's root to be a ConstraintLayout; any other root type
			// throws ClassCastException even if every child was found.
			return new PaymentRequestBinding((ConstraintLayout) rootView, payButton, paymentMethodContainer,
					contentBottom, contentMid, contentMidInside, contentTop, divider1, divider2,
					addCardIcon, paymentMethodIcon, recipientAvatar, paymentMethodState, progressBar,
					transactionDetails, contentRoot, addCardText, paymentMethodDescription,
					paymentMethodLabel, paymentMethodTitle, recipientDescription, recipientTitle,
					transactionDetailLabel, transferToLabel);
		}
		// Reached only after a break; the id is turned into its full resource name in
		// package:type/entry form. For example, if only divider_payment_request_2 is missing,
		// every lookup through divider1 succeeds, id then holds divider_payment_request_2, and
		// that name ends the message.
		String missingId = rootView.getResources().getResourceName(id);
		// Thrown instead of returning a binding with a null field, so the @NonNull fields hold for
		// every instance bind creates.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
