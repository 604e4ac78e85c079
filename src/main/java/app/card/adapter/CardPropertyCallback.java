/*
 * Single-method callback that delivers the chosen card property item.
 */
package app.card.adapter;

import com.selrira.mpay.model.cards.CardPropertyItem;

public interface CardPropertyCallback {
    void onCardPropertySelected(CardPropertyItem cardPropertyItem);
}
