/*
 * Fills one saved-card row and picks its layout by card type. The digital Istanbul card gets a
 * fixed image and name plus its balance in lira. Every other card shows the bank name, a remote
 * logo and a masked number. The click listener is set again on each bind so that a recycled row
 * reports the card it now shows.
 */
package app.cardlist.row

import androidx.recyclerview.widget.RecyclerView
import app.cardlist.CardPropertyClickListener
import app.ui.binding.RowSavedCardBinding
import coil.load
import com.selrira.mpower.app.R
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import common.util.AmountFormatter

class CardViewHolder(private val binding: RowSavedCardBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindCard(card: CardPropertyItem, clickListener: CardPropertyClickListener) {
        val binDetails = card.binDetails
        // Used only as a flag: it is set to Unit once a balance is written, so the fallback text
        // runs only when digitalCardBalance is null.
        var cardBalance: Unit? = null

        if (CardType.DigitalIstanbulCard.type == binDetails?.cardTypeString) {
            binding.image.load(R.drawable.card_dijital)
            binding.name.text = itemView.context.getString(R.string.mpay_digital_istanbul_card)
            card.digitalCardBalance?.let {
                binding.number.text = itemView.context.getString(R.string.mpay_balance) + " " + String.format(
                        itemView.context.getString(R.string.mpay_amount_and_currency),
                        card.digitalCardBalance?.let { AmountFormatter.format(it) },
                        itemView.context.getString(R.string.mpay_turkish_lira_currency_code)
                    )
                cardBalance = Unit
            }
            if (cardBalance == null) {
                binding.number.text = itemView.context.getString(R.string.mpay_card_balance_can_not_be_reached)
            }
        } else {
            // The bank name is normalized and then title-cased; a missing binDetails or bankName
            // leaves the name null.
            binding.name.text = binDetails?.bankName?.let { AmountFormatter.normalize(it) }?.let {
                AmountFormatter.titleCase(
                    it
                )
            }
            // A null or empty cardUrl goes straight to the local icon. A URL that fails to load
            // falls back to the same icon.
            if ((binDetails?.cardUrl ?: "").isEmpty()) {
                binding.image.load(R.drawable.ic_credit_card)
            } else {
                binding.image.load(binDetails?.cardUrl) {
                    error(R.drawable.ic_credit_card)
                }
            }
            // The label prefers the string resource for the type, then the enum name. For example,
            // name X with second part 1234 shows "X •••• 1234".
            binding.number.text = binDetails?.cardTypeString?.let {
                (CardType.lookup.getCardTypeResId(it)?.let { itemView.context.getString(it) } ?:
                        CardType.lookup.findByType(it)?.name)
                    .toString() + " •••• " + card.cardNumberSecondPart
            }
        }

        itemView.setOnClickListener { view ->
            clickListener.onCardPropertyClicked(view, card)
        }
    }
}
