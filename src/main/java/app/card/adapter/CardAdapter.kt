/*
 * Backs a RecyclerView of saved cards, inflating one row binding per holder and giving each bound
 * row its card, the stored selected card and the shared click callback. The adapter owns the card
 * list and mutates it in place. setSelectedCard only stores the new selection, while setCards and
 * scheduleRefresh post their work to the main looper so notifyDataSetChanged runs on the UI
 * thread.
 */
package app.card.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.card.viewholder.CardViewHolder
import app.ui.binding.RowSavedCardBinding

import com.selrira.mpay.model.cards.CardPropertyItem

class CardAdapter(
    private val cards: MutableList<CardPropertyItem>,
    private var selectedCard: CardPropertyItem?,
    private val clickListener: CardPropertyCallback
) :
    RecyclerView.Adapter<CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
            RowSavedCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    fun getCard(position: Int): CardPropertyItem {
        return cards[position]
    }


    /**
     * Rebinds every row later on the main thread, for example after setSelectedCard, which does
     * not redraw anything by itself.
     */
    fun scheduleRefresh() {
        Handler(Looper.getMainLooper()).post {
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(getCard(position), selectedCard, clickListener)
    }

    fun setSelectedCard(defaultSelectedCard: CardPropertyItem) {
        selectedCard = defaultSelectedCard
    }

    /**
     * A null argument does nothing; otherwise the list is cleared and refilled inside the posted
     * block, so the item count and the notify change together.
     */
    fun setCards(cards: List<CardPropertyItem>?) {
        cards?.let {
            Handler(Looper.getMainLooper()).post {
                this.cards.clear()
                this@CardAdapter.cards.addAll(it)
                notifyDataSetChanged()
            }
        }

    }

    override fun getItemCount(): Int {
        return cards.size
    }
}
