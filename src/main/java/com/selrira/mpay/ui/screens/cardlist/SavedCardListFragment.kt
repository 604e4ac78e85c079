package com.selrira.mpay.ui.screens.cardlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SavedCardListBinding
import app.cardform.CardFormViewModel
import app.cardlist.CardListAdapter
import app.cardlist.CardPropertyClickListener
import app.decoration.ListDividerDecoration
import app.state.viewmodel.PaymentRequestViewModel
import app.logging.Logger
import com.selrira.mpower.app.R
import com.selrira.mpay.ColorResources
import com.selrira.mpay.Dimen
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetSavedCardsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

/**
 * Lists the customer's saved cards, limits adding a card to 5 non-digital cards, and forwards
 * digital card payments to the payment request screen.
 */
class SavedCardListFragment : BaseViewBindingFragment<SavedCardListBinding>(),
    CardPropertyClickListener {

    /**
     * If true, it means that saved cards are queried for digital card payment purposes.
     * If false, they are simply listed in this screen.
     */
    private var digitalCardPayment = false

    /**
     * This is used for determining the customer's card slot limit.
     * If true, it means that the customer has not reached the maximum amount of saved cards.
     */
    private var cardSlotAvailable = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // resolve arguments
        // when opened for a digital card payment, forward the payment arguments
        // to the payment request screen.
        arguments?.let {
            digitalCardPayment = it.getBoolean("isDigitalCardPayment", false)
            if (digitalCardPayment) {
                // The balance-low flag only picks which navigation action is used; both actions
                // lead into the payment request graph.
                val action = if (it.getBoolean("isDigitalCardBalanceLowFromPayment", false)) {
                    ViewIds.action_savedCardListFragmentBalanceLow_to_mpay_payment_request_nav_graph
                } else {
                    ViewIds.action_savedCardListFragment_to_mpay_payment_request_nav_graph
                }

                // The balance-low bundle carries one extra flag. Bundle returns 0 for a missing
                // "amount", 0.0 for a missing "digitalCardBalance" and null for a missing
                // "digitalCardNumber", so those defaults are forwarded as they are.
                val args = if (action == ViewIds.action_savedCardListFragmentBalanceLow_to_mpay_payment_request_nav_graph) {
                    bundleOf(
                        "isDigitalCardPayment" to true,
                        "isDigitalCardBalanceLowFromPayment" to true,
                        "digitalCardNumber" to arguments?.getString("digitalCardNumber"),
                        "amount" to arguments?.getInt("amount"),
                        "digitalCardBalance" to arguments?.getDouble("digitalCardBalance"))
                } else {
                    bundleOf(
                        "isDigitalCardPayment" to true,
                        "digitalCardNumber" to arguments?.getString("digitalCardNumber"),
                        "amount" to arguments?.getInt("amount"),
                        "digitalCardBalance" to arguments?.getDouble("digitalCardBalance"))
                }
                // There is no return here, so the rest of the setup below still runs after this
                // navigation.
                navigate(action, args)
            }
        }

        // display up arrow for back
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        // show the add card button
        binding.addCardButton.makeVisible()

        if (digitalCardPayment) {
            // change the title accordingly
            supportActionBar?.title = getString(R.string.mpay_select_payment_method)
        } else {
            // reset the title accordingly for wallet access
            supportActionBar?.title = getString(R.string.mpay_wallet)
        }

        // register event response and attach to bus
        Logger.log(this, "Event [" + GetSavedCardsResponseEvent::class.java.simpleName + "] is registered",
            "registerEvent", "BaseViewBindingFragment")
        // Runs on the main dispatcher because it touches views. For an empty response the adapter
        // keeps its previous items, but the list is hidden behind the empty view.
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.main(), GetSavedCardsResponseEvent::class.java) {
            // success callback
            if (it.items.isEmpty()) {
                // cl empty view
                binding.cardList.makeGone()
                binding.cardsText.makeGone()
                binding.emptyState.root.makeVisible()
            } else {
                // show cl
                binding.cardList.makeVisible()
                binding.cardsText.makeVisible()
                binding.emptyState.root.makeGone()
                // post cl
                cardAdapter.setCards(it.items.toMutableList())
            }

            // check if the available saved-card slot (max.5) limit is reached
            updateCardSlotStatus(it.items)

            // hide loading indicator
            hideLoadingIndicators()
        }

        // configure recycler
        binding.cardList.apply {
            // The list's own size does not change when the adapter contents change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ListDividerDecoration(context, R.drawable.recyclerview_divider, Dimen.recyclerview_left_margin))
            adapter = cardAdapter
        }

        // pull to refresh
        binding.swipeContainer.apply {
            // Passing true asks the request to skip any cached card data.
            setOnRefreshListener { requestSavedCards(true) } // fetch the latest card data from the backend
            setColorSchemeResources(ColorResources.colorAccent, ColorResources.colorPrimary)
        }

        // add new card
        binding.addCardButton.setOnClickListener {
            // This stays false until the first response arrives, so a tap before then shows the
            // limit dialog.
            if (cardSlotAvailable) {
                // go to add cards
                navigateToAddCard()
                // The form view model is shared across the activity, so clearing it means the add
                // card screen starts with empty fields.
                cardFormViewModel.clearCardFields()
            } else {
                showErrorDialog(null,
                    R.string.mpay_maximum_add_card_reached,
                    "Up to 5 cards can be added on SSMS",
                    null,
                    R.string.mpay_ok,
                    NoOpDialogClickListener, null, null)
            }
        }

        // request saved card items.
        requestSavedCards()
    }

    /**
     * This function is responsible for maintaining the add card button properties.
     * Upon receiving the saved cards, this function should be called to determine whether the
     * customer should see an error or proper payment options/further navigation.
     *
     * Default 5 maximum cards customer can register. If the user has less than 5 cards saved,
     * the internal flag variable of cardSlotAvailable is set true.
     *
     * Digital Istanbul cards are not counted.
     */
    private fun updateCardSlotStatus(cardList: List<CardPropertyItem>) {
        // digital Istanbul cards do not count towards the saved-card limit
        val savedCardsSize = cardList.filter { it.binDetails?.cardTypeString != CardType.DigitalIstanbulCard.type }.toList().size
        // For example, 5 saved cards with one digital Istanbul card count as 4, so a slot is free.
        // Five other cards leave no slot. Cards with no binDetails are counted, and an empty list
        // counts as 0.
        cardSlotAvailable = savedCardsSize < 5
        Logger.log(this, "Saved Cards Size: $savedCardsSize , isCardSlotAvailable: $cardSlotAvailable", "setAvailableCardSlotStatus", "SavedCardListFragment")
    }

    /**
     * Navigates the customer to add card screen.
     */
    private fun navigateToAddCard() {
        // navigate to add card screen
        navigate(ViewIds.action_cardListFragment_to_mpay_card_add_nav_graph)
    }

    /**
     * Navigates the customer to card detail screen.
     */
    override fun onCardPropertyClicked(view: View, card: CardPropertyItem) {
        // bundleOf throws IllegalArgumentException for a value type a Bundle cannot hold, so the
        // card must be storable in a Bundle.
        navigate(ViewIds.action_cardListFragment_to_mpay_card_detail_nav_graph, bundleOf("cardDetail" to card))
    }

    /**
     * Requests saved cards. If it was requested by user as Pull-2-Refresh action,
     * previous cached data should be ignored. In this case, param [shouldRefresh] will hold true value.
     *
     * @param shouldRefresh whether the request should ignore any existing card data in cache.
     */
    private fun requestSavedCards(shouldRefresh: Boolean = false) {
        // The indicator is shown before posting, so the response handler finds it loading and can
        // hide it.
        showLoadingIndicator()
        postEvent(GetSavedCardsEvent(digitalCardPayment, shouldRefresh))
    }

    private fun showLoadingIndicator() {
        // Guards against showing the loading state a second time while a request is already in
        // progress.
        if (!binding.stateContainer.isLoadingShown()) {
            binding.stateContainer.showLoadingWithText(R.string.mpay_saved_cards_loading)
        }
    }

    private fun hideLoadingIndicators() {
        if (binding.stateContainer.isLoadingShown()) {
            binding.stateContainer.showContent()
        }

        // Ends the pull-to-refresh spinner, which the swipe container started on its own when the
        // customer pulled.
        if (binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = false
        }
    }

    // no-op click listener for the single-button dialog
    private object NoOpDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // no-op
        }
    }

    // views
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SavedCardListBinding =
        SavedCardListBinding.inflate(inflater)

    // view model
    private val cardFormViewModel by activityViewModels<CardFormViewModel>()

    // other view model
    private val paymentRequestViewModel by activityViewModels<PaymentRequestViewModel>()

    // adapter instance for saved cards
    private var cardAdapter = CardListAdapter(this)

    // configuration
    override fun getTitleResId(): Int = defaultResId

    override fun isDisplayHomeAsUpEnabled(): Boolean = toolbarEnabled

    private val toolbarEnabled = true
    private val defaultResId = -1
}
