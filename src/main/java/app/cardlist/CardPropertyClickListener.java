package app.cardlist;

import android.view.View;

import com.selrira.mpay.model.cards.CardPropertyItem;

/**
 * Generic click listener to identify the property of the view that has been clicked
 */
public interface CardPropertyClickListener {
    /**
     * Receives the clicked view together with the card property it shows.
     */
    void onCardPropertyClicked(View view, CardPropertyItem propertyItem);
}
