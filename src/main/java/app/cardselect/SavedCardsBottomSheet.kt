/*
 * Shows a bottom sheet dialog listing saved cards, which are loaded asynchronously over MPayBus.
 * Construction inflates the layout and shows a loading state. It then subscribes for
 * GetSavedCardsResponseEvent and only afterwards posts GetSavedCardsEvent. The response is handled
 * on ioDispatcher, where an Istanbul card may be appended depending on NFC status, and is then
 * handed to CardAdapter on the list's thread. Card taps reach the caller through the action
 * listener, and dismissing the dialog unregisters the bus subscription under the same id.
 */
package app.cardselect

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.card.adapter.CardAdapter
import app.card.adapter.CardPropertyCallback
import app.decoration.ListDividerDecoration
import app.logging.Logger
import app.mpay.CardDefaults
import app.mpay.NfcHelper
import app.mpay.NfcHelper.NfcStatus
import app.ui.binding.CardListBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrira.mpower.app.R
import com.selrira.mpay.Dimen
import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetSavedCardsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.ioDispatcher
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.ui.screens.payment.paymentcardlist.model.SavedCardsListBottomSheetAction

class SavedCardsBottomSheet(
    private val context: Context,
    private val defaultSelectedCard: CardPropertyItem,
    private val istanbulIncluded: Boolean
) : CardPropertyCallback {

    private val dialog: BottomSheetDialog =
        BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
    /**
     * Starts empty and is filled when the bus response arrives; passing this makes card taps call
     * onCardPropertySelected.
     */
    private val adapter = CardAdapter(mutableListOf(), defaultSelectedCard, this)
    /**
     * Stays null until setOnActionListener, so taps before that are silently dropped by the safe
     * call.
     */
    private var onActionListener: ((SavedCardsListBottomSheetAction) -> Unit)? = null

    private fun onDialogDismissed(dialogInterface: DialogInterface?) {
        // Must match the id used for MPayBus.subscribe in init, or the subscription would not be
        // removed.
        val registrationId = this::class.java.simpleName
        MPayBus.unregister(registrationId)
    }

    init {
        val binding = CardListBottomSheetBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        dialog.window?.setDimAmount(0.4f)

        with(binding) {
            // Stays in the loading state until the response handler calls showContent.
            multiStateView.showLoading()

            savedCardsList.layoutManager =
                LinearLayoutManager(savedCardsList.context, LinearLayoutManager.VERTICAL, false)
            savedCardsList.addItemDecoration(
                ListDividerDecoration(
                    savedCardsList.context,
                    R.drawable.recyclerview_divider,
                    Dimen.recyclerview_left_margin
                )
            )
            savedCardsList.setHasFixedSize(true)
            savedCardsList.adapter = adapter

            dialog.setOnDismissListener(::onDialogDismissed)

            addCardContainer.setOnClickListener {
                onActionListener?.invoke(SavedCardsListBottomSheetAction.Dismissed)
            }

            val registrationId = this@SavedCardsBottomSheet::class.java.simpleName
            MPayBus.subscribe(
                id = registrationId,
                dispatcher = ioDispatcher,
                eventType = GetSavedCardsResponseEvent::class.java
            ) { event: GetSavedCardsResponseEvent ->
                val savedCards: MutableList<CardPropertyItem> = event.items.toMutableList()
                // An Istanbul card is appended only when NFC is ACTIVE or PASSIVE and
                // istanbulIncluded is false; any other status just logs a warning.
                when (NfcHelper.getStatus(context)) {
                    NfcStatus.ACTIVE,
                    NfcStatus.PASSIVE -> {
                        if (!istanbulIncluded) {
                            savedCards.add(CardDefaults.createIstanbulCard())
                        }
                    }
                    else -> {
                        Logger.warn(
                            this@SavedCardsBottomSheet,
                            "IstanbulCard removed from list because NFC doesn't exist.",
                            "init",
                            "SavedCardsListBottomSheetMenu"
                        )
                    }
                }

                // The handler runs on ioDispatcher, so adapter and view updates are posted to the
                // RecyclerView's thread.
                savedCardsList.post {
                    adapter.setCards(savedCards)
                    // Re-applied after setCards so the default card is marked selected in the new
                    // list.
                    adapter.setSelectedCard(defaultSelectedCard)
                    multiStateView.showContent()
                }
            }

            // Posted only after the subscription above is registered, so the handler exists before
            // any reply arrives.
            MPayBus.post(GetSavedCardsEvent(istanbulIncluded))
        }
    }

    override fun onCardPropertySelected(card: CardPropertyItem) {
        onActionListener?.invoke(SavedCardsListBottomSheetAction.CardsSelected(card))
    }

    /**
     * Each public method returns this through apply, so calls can be chained.
     */
    fun show() = apply { dialog.show() }
    fun dismiss() = apply {
        // Makes the sheet animate out instead of closing at once.
        dialog.dismissWithAnimation = true
        dialog.dismiss()
    }

    fun setOnActionListener(listener: (SavedCardsListBottomSheetAction) -> Unit) =
        apply { onActionListener = listener }
}
