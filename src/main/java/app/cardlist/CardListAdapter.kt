package app.cardlist

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cardlist.row.CardViewHolder
import app.ui.binding.RowSavedCardBinding
import com.selrira.mpay.model.cards.CardPropertyItem

class CardListAdapter(private val clickListener: CardPropertyClickListener) :
    RecyclerView.Adapter<CardViewHolder>() {
    /**
     * Private copy: setCards copies the elements in, so later edits to the caller's list are not
     * seen here.
     */
    private var cards: MutableList<CardPropertyItem> = ArrayList<CardPropertyItem>()

    /**
     * Notifies the UI that the data set changed in the adapter. If this function is called outside
     * of the main thread, a handler will ensure this happens on the main thread.
     */
    fun scheduleRefresh() {
        // Posting defers the refresh even when called on the main thread; it runs after the
        // current message.
        Handler(Looper.getMainLooper()).post(Runnable { notifyDataSetChanged() })
    }

    fun setCards(cards: MutableList<CardPropertyItem>?) {
        // A null list is ignored and the current cards stay; an empty list clears them.
        if (cards != null) {
            Handler(Looper.getMainLooper()).post {
                this.cards.clear()
                this.cards.addAll(cards)
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = RowSavedCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindCard(cards[position], clickListener)
    }
}
