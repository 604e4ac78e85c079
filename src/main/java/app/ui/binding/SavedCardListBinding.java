/*
 * Binds the saved card list screen: a root multi-state container holding a non-empty layout with a
 * swipe-to-refresh list, an add-card button, a title and an included empty-state layout. inflate
 * adds the root to the parent only when asked, then calls bind. bind finds each child by id, hands
 * the included view to CardListEmptyBinding.bind to build a nested binding, and throws with the
 * name of the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrira.mpay.R;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

/**
 * Binding class for {@link R.layout#fragment_saved_card_list}.
 */
public final class SavedCardListBinding implements ViewBinding {

	/**
	 * Points to the same object as stateContainer, since bind passes one cast root for both.
	 */
	@NonNull
	public final LinearMultiStateView root;

	/**
	 * ConstraintLayout holding the non-empty card list.
	 */
	@NonNull
	public final ConstraintLayout nonEmptyLayout;

	/**
	 * FAB to add a card.
	 */
	@NonNull
	public final FloatingActionButton addCardButton;

	/**
	 * Binding of the empty card list layout.
	 */
	@NonNull
	public final CardListEmptyBinding emptyState;

	/**
	 * LinearMultiStateView containing the content of the fragment with different states.
	 */
	@NonNull
	public final LinearMultiStateView stateContainer;

	/**
	 * RecyclerView showing the saved cards.
	 */
	@NonNull
	public final RecyclerView cardList;

	/**
	 * SwipeRefreshLayout to handle swipe to refresh user interaction.
	 */
	@NonNull
	public final SwipeRefreshLayout swipeContainer;

	/**
	 * TextView showing the cards title.
	 */
	@NonNull
	public final TextView cardsText;

	/**
	 * Takes the nested binding for the empty state rather than its root view, so callers reach its
	 * views through emptyState.
	 */
	public SavedCardListBinding(@NonNull LinearMultiStateView root,
			@NonNull ConstraintLayout nonEmptyLayout,
			@NonNull FloatingActionButton addCardButton,
			@NonNull CardListEmptyBinding emptyState,
			@NonNull LinearMultiStateView stateContainer,
			@NonNull RecyclerView cardList,
			@NonNull SwipeRefreshLayout swipeContainer,
			@NonNull TextView cardsText) {
		this.root = root;
		this.nonEmptyLayout = nonEmptyLayout;
		this.addCardButton = addCardButton;
		this.emptyState = emptyState;
		this.stateContainer = stateContainer;
		this.cardList = cardList;
		this.swipeContainer = swipeContainer;
		this.cardsText = cardsText;
	}

	@Override
	@NonNull
	public LinearMultiStateView getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent, so the root is not attached and gets no container layout params.
	 */
	@NonNull
	public static SavedCardListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SavedCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false so the inflated root reaches bind; a true attachToParent with a
		// null parent fails at addView.
		View root = inflater.inflate(R.layout.fragment_saved_card_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Order matters: the non-empty layout, button and include are checked first, then the root is
	 * cast, then the list, refresh container and title.
	 */
	@NonNull
	public static SavedCardListBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.constraint_layout_saved_card_list_nonempty;
			ConstraintLayout nonEmptyLayout = rootView.findViewById(id);
			if (nonEmptyLayout == null) {
				break missingId;
			}

			id = R.id.floatingactionbutton_saved_card_list_add_card;
			FloatingActionButton addCardButton = rootView.findViewById(id);
			if (addCardButton == null) {
				break missingId;
			}

			// Only the include's root is checked here; the views inside it are resolved by the
			// nested bind on the next line.
			id = R.id.include_saved_card_list_empty;
			View emptyState = rootView.findViewById(id);
			if (emptyState == null) {
				break missingId;
			}
			CardListEmptyBinding binding_emptyState = CardListEmptyBinding.bind(emptyState);

			// Taken from the root itself with no lookup; the cast throws ClassCastException if the
			// root is of another type.
			LinearMultiStateView stateContainer = (LinearMultiStateView) rootView;

			id = R.id.recyclerview_saved_card_list;
			RecyclerView cardList = rootView.findViewById(id);
			if (cardList == null) {
				break missingId;
			}

			id = R.id.swiperefreshlayout_saved_card_list_container;
			SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
			if (swipeContainer == null) {
				break missingId;
			}

			id = R.id.textview_saved_card_list_cards;
			TextView cardsText = rootView.findViewById(id);
			if (cardsText == null) {
				break missingId;
			}

			// stateContainer fills both the root and stateContainer parameters.
			return new SavedCardListBinding(stateContainer, nonEmptyLayout, addCardButton,
					binding_emptyState, stateContainer, cardList, swipeContainer, cardsText);
		}
		// id holds the last lookup that failed, such as the swipe container id when only that view
		// is missing, and it is resolved to a full resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
