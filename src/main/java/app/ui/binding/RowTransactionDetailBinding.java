/*
 * Binds one transaction detail row: a divider and two text views, one for the amount and one for
 * the title, under a ConstraintLayout root. inflate inflates without attaching, adds the row to
 * the parent only when asked, and calls bind, which finds each child by id and throws with the
 * name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/**
 * Binding class for {@link R.layout#row_transaction_detail}.
 */
public final class RowTransactionDetailBinding implements ViewBinding {

	/**
	 * Obtained by casting bind's argument, not by a lookup, so it is the view getRoot returns.
	 */
	@NonNull
	public final ConstraintLayout root;

	/**
	 * Divider of the row.
	 */
	@NonNull
	public final View divider;

	/**
	 * Amount included in transaction detail.
	 */
	@NonNull
	public final TextView amount;

	/**
	 * Title of transaction detail.
	 */
	@NonNull
	public final TextView title;

	/**
	 * Stores the four views as given; bind is the path that checks they exist.
	 */
	public RowTransactionDetailBinding(@NonNull ConstraintLayout root,
			@NonNull View divider,
			@NonNull TextView amount,
			@NonNull TextView title) {
		this.root = root;
		this.divider = divider;
		this.amount = amount;
		this.title = title;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	/**
	 * Has no parent-free overload; attachToParent true needs a non-null parent because addView is
	 * called on it.
	 */
	@NonNull
	public static RowTransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attaching keeps the returned view the row root, which bind requires to
		// be a ConstraintLayout.
		View root = inflater.inflate(R.layout.row_transaction_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Checks the divider, then the amount, then the title; the first null lookup jumps to the
	 * exception, so later views are not looked up.
	 */
	@NonNull
	public static RowTransactionDetailBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.divider_transaction_detail;
			View divider = rootView.findViewById(id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.textview_transaction_detail_amount;
			TextView amount = rootView.findViewById(id);
			if (amount == null) {
				break missingId;
			}

			id = R.id.textview_transaction_detail_title;
			TextView title = rootView.findViewById(id);
			if (title == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the row layout's root is not a
			// ConstraintLayout.
			return new RowTransactionDetailBinding((ConstraintLayout) rootView, divider, amount,
					title);
		}
		// Turns the id of the failed lookup into its full resource name, in package:type/entry
		// form, for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
