/*
 * Binds the card list bottom sheet layout. The inflate methods create
 * R.layout.fragment_card_list_bottom_sheet_dialog and pass its root to bind, which finds eight
 * child views by id and hands them, with the root cast to LinearLayout, to the constructor. The
 * first lookup that returns null ends the search and raises a NullPointerException naming that
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import com.selrira.mpay.ViewIds;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class CardListBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final LinearLayout addCardContainer;

  /**
   * Unlike the card detail binding, the multi-state view here is a child found under its own id,
   * not the root, so root and multiStateView are separate views.
   */
  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final RecyclerView savedCardsList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView addCardText;

  public CardListBottomSheetBinding(@NonNull LinearLayout root, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull LinearLayout addCardContainer,
      @NonNull LinearMultiStateView multiStateView, @NonNull RecyclerView savedCardsList,
      @NonNull TextView titleText, @NonNull TextView addCardText) {
    this.root = root;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.addCardContainer = addCardContainer;
    this.multiStateView = multiStateView;
    this.savedCardsList = savedCardsList;
    this.titleText = titleText;
    this.addCardText = addCardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardListBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The view is attached in the
    // next step, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_card_list_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBottomSheetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of the block with id left at that lookup's value. For
    // example, a missing RecyclerView leaves the recyclerview_card_list_saved_cards id for the
    // message, and the two text views after it are never checked.
    missingId: {
      id = ViewIds.divider_bottom_sheet_dialog;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.divider_bottom_sheet_dialog2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.divider_bottom_sheet_dialog3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.linearlayout_card_list_add_card_container;
      LinearLayout addCardContainer = rootView.findViewById(id);
      if (addCardContainer == null) {
        break missingId;
      }

      id = ViewIds.linearmultistateview_card_list_container;
      LinearMultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = ViewIds.recyclerview_card_list_saved_cards;
      RecyclerView savedCardsList = rootView.findViewById(id);
      if (savedCardsList == null) {
        break missingId;
      }

      id = ViewIds.textView23;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.tv_add_card_bottom_sheet_dialog;
      TextView addCardText = rootView.findViewById(id);
      if (addCardText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups pass, so a root of another
      // class fails here with a ClassCastException rather than the missing-view message.
      return new CardListBottomSheetBinding((LinearLayout) rootView, divider1, divider2, divider3,
          addCardContainer, multiStateView, savedCardsList, titleText, addCardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
