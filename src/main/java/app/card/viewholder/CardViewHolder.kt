/*
 * Fills one saved-card row with artwork, a title and a subtitle taken from the card's bin details,
 * shows a check mark when the row's card equals the selected one, and routes taps to the callback.
 * The branch is chosen by cardTypeString. The digital Istanbul type gets a fixed image and a
 * balance line, and the Istanbul type gets a fixed image and tap-to-pay text. Anything else,
 * including missing bin details, gets bank artwork and a masked number. Images load asynchronously
 * through Coil's image loader.
 */
package app.card.viewholder

import androidx.recyclerview.widget.RecyclerView

import app.card.adapter.CardPropertyCallback
import app.ui.binding.RowSavedCardBinding

import android.view.View

import common.util.AmountFormatter

import coil.imageLoader
import coil.request.ImageRequest

import com.selrira.mpower.app.R
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class CardViewHolder(private val binding: RowSavedCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * card is this row's card; selectedCard is the selected card, and equality with it decides the check
     * mark.
     */
    fun bind(
        card: CardPropertyItem,
        selectedCard:CardPropertyItem?,
        clickListener: CardPropertyCallback
    ) {
        with(card) {
            // Every branch sets the image, name and number, because holders are recycled and would
            // otherwise keep a previous card's values.
            if (binDetails?.cardTypeString == CardType.DigitalIstanbulCard.type) {
                val context = binding.image.context
                val request = ImageRequest.Builder(context)
                    .data(R.drawable.card_dijital)
                    .target(binding.image)
                    .build()
                context.imageLoader.enqueue(request)
                binding.name.text =
                    itemView.context.getString(R.string.mpay_digital_istanbul_card)

                val balance = this.digitalCardBalance
                // The flag records whether the let block ran; when the balance is null, the
                // fallback message below is shown instead.
                var balanceIsDisplayed = false
                balance?.toDouble()?.let {
                    binding.number.text = "${itemView.context.getString(R.string.mpay_balance)} ${
                        String.format(
                            itemView.context.getString(R.string.mpay_amount_and_currency),
                            AmountFormatter.format(it),
                            itemView.context.getString(R.string.mpay_turkish_lira_currency_code)
                        )
                    }"
                    balanceIsDisplayed = true
                }
                if (!balanceIsDisplayed) {
                    binding.number.text =
                        itemView.context.getString(R.string.mpay_card_balance_can_not_be_reached)

                }
            } else if (binDetails?.cardTypeString == CardType.IstanbulCard.type) {
                val context = binding.image.context
                val request = ImageRequest.Builder(context)
                    .data(R.drawable.card_istanbul)
                    .target(binding.image)
                    .build()
                context.imageLoader.enqueue(request)
                binding.name.text =
                    itemView.context.getString(R.string.mpay_istanbul_card)
                binding.number.text =
                    itemView.context.getString(R.string.mpay_payment_touch_to_pay)
            } else {
                // The bank name is normalized and then title-cased; a missing bank name leaves the
                // name text null.
                binding.name.text =
                    binDetails?.bankName?.let { AmountFormatter.normalize(it) }
                        ?.let { AmountFormatter.titleCase(it) }
                val url = binDetails?.cardUrl
                val context = binding.image.context
                val loader = context.imageLoader
                // With no URL, the default card drawable is loaded directly; otherwise that
                // drawable serves as the placeholder while the remote image loads.
                if (url.isNullOrEmpty()) {
                    val request =
                        ImageRequest.Builder(context).data(R.drawable.ic_credit_card)
                            .target(binding.image)
                            .build()
                    loader.enqueue(request)
                } else {
                    val request = ImageRequest.Builder(context).data(url).target(binding.image)
                    request.placeholder(R.drawable.ic_credit_card)
                    loader.enqueue(request.build())
                }

                // The label comes from the type's string resource when one exists, or else from
                // the matching CardType name, followed by the mask and cardNumberSecondPart. A
                // null type clears the text so a recycled row shows nothing from before.
                binDetails?.cardTypeString?.let { type ->
                    binding.number.text =
                        "${CardType.lookup.getCardTypeResId(type)?.let {
                            itemView.context.getString(it)
                        } ?: CardType.lookup.findByType(type)?.name} •••• $cardNumberSecondPart"
                } ?: run {
                    binding.number.text = null
                }
            }
        }
        // Compared using equals against the selected card; both outcomes set the arrow's
        // visibility, so recycled rows do not keep a stale check mark.
        if (card == selectedCard) {
            binding.arrow.makeVisible()
            val context = binding.arrow.context
            val loader = context.imageLoader
            val request = ImageRequest.Builder(context).data(R.drawable.ic_baseline_check_mark)
                .target(binding.arrow)
            loader.enqueue(request.build())
        } else {
            binding.arrow.makeGone()
        }

        // A new handler is set on each bind and captures this row's card, so a tap reports the
        // card bound most recently rather than one from an earlier position.
        itemView.setOnClickListener(
            CardClickHandler(
                clickListener, card
            )
        )
    }

    /**
     * Holds the callback and one card, and forwards that card on each click.
     */
    class CardClickHandler(
        private val clickListener: CardPropertyCallback,
        private val card: CardPropertyItem
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            clickListener.onCardPropertySelected(card)
        }
    }
}
