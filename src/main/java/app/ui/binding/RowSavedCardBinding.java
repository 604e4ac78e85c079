/*
 * Binds one saved-card row: an arrow, a card image and two text views under a ConstraintLayout
 * root. The only inflate takes a parent and adds the row to it only when attachToParent is true,
 * then bind finds each of the four children by id and throws with the name of the first one
 * missing.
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

/**
 * Binding class for {@link R.layout#row_saved_card}.
 */
public final class RowSavedCardBinding implements ViewBinding {

	/**
	 * Set from the view passed to bind, cast to ConstraintLayout, and returned by getRoot.
	 */
	@NonNull
	public final ConstraintLayout root;

	/**
	 * arrow image.
	 */
	@NonNull
	public final ImageView arrow;

	/**
	 * card image.
	 */
	@NonNull
	public final ImageView image;

	/**
	 * card name.
	 */
	@NonNull
	public final TextView name;

	/**
	 * card number.
	 */
	@NonNull
	public final TextView number;

	/**
	 * Stores the five views as given, with no checks.
	 */
	public RowSavedCardBinding(@NonNull ConstraintLayout root,
			@NonNull ImageView arrow,
			@NonNull ImageView image,
			@NonNull TextView name,
			@NonNull TextView number) {
		this.root = root;
		this.arrow = arrow;
		this.image = image;
		this.name = name;
		this.number = number;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	/**
	 * There is no parent-free overload, so callers must decide on a parent and on attaching;
	 * passing true with a null parent fails at addView.
	 */
	@NonNull
	public static RowSavedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false so that the inflated row itself, not the parent, is what gets
		// bound below.
		View root = inflater.inflate(R.layout.row_saved_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups run as arrow, image, name, number; if both name and number are missing, only the
	 * name id is reported.
	 */
	@NonNull
	public static RowSavedCardBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.imageview_row_card_arrow;
			ImageView arrow = rootView.findViewById(id);
			if (arrow == null) {
				break missingId;
			}

			id = R.id.imageview_row_card_image;
			ImageView image = rootView.findViewById(id);
			if (image == null) {
				break missingId;
			}

			id = R.id.textview_row_card_name;
			TextView name = rootView.findViewById(id);
			if (name == null) {
				break missingId;
			}

			id = R.id.textview_row_card_number;
			TextView number = rootView.findViewById(id);
			if (number == null) {
				break missingId;
			}

			// The root cast requires the layout's root to be a ConstraintLayout, or
			// ClassCastException is thrown.
			return new RowSavedCardBinding((ConstraintLayout) rootView, arrow, image, name, number);
		}
		// Resolves the failing id, such as the card number id when only that view is missing, to
		// its full resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
