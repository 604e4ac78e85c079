/*
 * Binds the status screen: an icon, a title, a description, amount and message text views, and a
 * done button grouped with a bottom line. inflate inflates the status layout without attaching it,
 * adds the root to the parent only when asked, and calls bind. bind finds each of the nine
 * children by id in a fixed order and throws with the resource name of the first one missing, so
 * every field of a returned instance is set.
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

import com.selrira.mpay.R;
import com.selrira.mpay.ui.views.MPayButton;

/**
 * Each field is set once from bind's lookups, and getRoot returns the cast root view.
 */
public final class StatusBinding implements ViewBinding {

	/**
	 * Obtained by casting bind's argument, so the status layout's root must be a ConstraintLayout.
	 */
	@NonNull
	public final ConstraintLayout root;

	/**
	 * Bound from the id bottom_line_status_done.
	 */
	@NonNull
	public final View bottomLine;

	/**
	 * Bound from the id button_payment_status_done.
	 */
	@NonNull
	public final MPayButton doneButton;

	/**
	 * Bound from the id constraint_layout_button_and_line.
	 */
	@NonNull
	public final ConstraintLayout buttonAndLine;

	@NonNull
	public final ImageView statusIcon;

	/**
	 * Bound from the id textView_transportation_message, which, unlike the other text view ids,
	 * has a capital V.
	 */
	@NonNull
	public final TextView transportationMessage;

	/**
	 * Bound from the id textview_available_balance_amount.
	 */
	@NonNull
	public final TextView availableBalanceAmount;

	/**
	 * Bound from the id textview_pay_amount.
	 */
	@NonNull
	public final TextView payAmount;

	@NonNull
	public final TextView statusDescription;

	@NonNull
	public final TextView statusTitle;

	/**
	 * Stores the ten views as given, with no null or type checks.
	 */
	public StatusBinding(@NonNull ConstraintLayout root,
			@NonNull View bottomLine,
			@NonNull MPayButton doneButton,
			@NonNull ConstraintLayout buttonAndLine,
			@NonNull ImageView statusIcon,
			@NonNull TextView transportationMessage,
			@NonNull TextView availableBalanceAmount,
			@NonNull TextView payAmount,
			@NonNull TextView statusDescription,
			@NonNull TextView statusTitle) {
		this.root = root;
		this.bottomLine = bottomLine;
		this.doneButton = doneButton;
		this.buttonAndLine = buttonAndLine;
		this.statusIcon = statusIcon;
		this.transportationMessage = transportationMessage;
		this.availableBalanceAmount = availableBalanceAmount;
		this.payAmount = payAmount;
		this.statusDescription = statusDescription;
		this.statusTitle = statusTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent, so the root is neither attached nor given container layout params.
	 */
	@NonNull
	public static StatusBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static StatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false so the inflated root, not the parent, is passed to bind;
		// attachToParent true needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_status, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups run from the bottom line to the title; if several views are missing, only the
	 * earliest in that order is named.
	 */
	@NonNull
	public static StatusBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.bottom_line_status_done;
			View bottomLine = rootView.findViewById(id);
			if (bottomLine == null) {
				break missingId;
			}

			id = R.id.button_payment_status_done;
			MPayButton doneButton = rootView.findViewById(id);
			if (doneButton == null) {
				break missingId;
			}

			id = R.id.constraint_layout_button_and_line;
			ConstraintLayout buttonAndLine = rootView.findViewById(id);
			if (buttonAndLine == null) {
				break missingId;
			}

			id = R.id.imageview_status_icon;
			ImageView statusIcon = rootView.findViewById(id);
			if (statusIcon == null) {
				break missingId;
			}

			// The id must be written with this exact mixed case, because resource ids are
			// case-sensitive.
			id = R.id.textView_transportation_message;
			TextView transportationMessage = rootView.findViewById(id);
			if (transportationMessage == null) {
				break missingId;
			}

			id = R.id.textview_available_balance_amount;
			TextView availableBalanceAmount = rootView.findViewById(id);
			if (availableBalanceAmount == null) {
				break missingId;
			}

			id = R.id.textview_pay_amount;
			TextView payAmount = rootView.findViewById(id);
			if (payAmount == null) {
				break missingId;
			}

			id = R.id.textview_status_description;
			TextView statusDescription = rootView.findViewById(id);
			if (statusDescription == null) {
				break missingId;
			}

			id = R.id.textview_status_title;
			TextView statusTitle = rootView.findViewById(id);
			if (statusTitle == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a ConstraintLayout, even when
			// all nine children were found.
			return new StatusBinding((ConstraintLayout) rootView, bottomLine, doneButton,
					buttonAndLine, statusIcon, transportationMessage, availableBalanceAmount,
					payAmount, statusDescription, statusTitle);
		}
		// Reached only by a break; id holds the failed lookup, for example the title id when only
		// the title is missing, and it becomes the full resource name in the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
