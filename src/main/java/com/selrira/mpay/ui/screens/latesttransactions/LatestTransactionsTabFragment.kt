/*
 * Shows one tab of the transaction history as a paged list with rows grouped under date headers.
 * onViewCreated reads the tab position and history type from the arguments, gives both to the
 * adapter and the activity-scoped view model, and attaches a scroll listener that asks for the
 * next page through the event bus. Each update of the view model's history is regrouped for this
 * tab and pushed into the adapter, and any active search is applied again. The search query
 * observer filters the adapter directly. On each resume, a new-history-item event clears the
 * refreshing flag and triggers scrollToTop.
 */
package com.selrira.mpay.ui.screens.latesttransactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LatestTransactionsTabBinding
import app.history.listener.TransactionHistoryAdapter
import app.history.listener.TransactionHistoryClickListener
import recycler.scroll.RecyclerScrollListener
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.GetLatestTransactionsEvent
import com.selrira.mpay.eventbus.NewTransactionHistoryItemEvent
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.util.extensions.formatDate
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import app.logging.Logger
import app.transactions.TransactionHistoryViewModel

class LatestTransactionsTabFragment :
    BaseViewBindingFragment<LatestTransactionsTabBinding>(),
    TransactionHistoryClickListener {

    override fun getTitleResId() = -1

    override fun isDisplayHomeAsUpEnabled(): Boolean = true

    private var scrollListener: RecyclerScrollListener? = null

    private val viewModel: TransactionHistoryViewModel by activityViewModels()

    /**
     * Created together with the fragment and passes the fragment in as the click listener, so row
     * taps arrive at onTransactionClicked.
     */
    private var adapter = TransactionHistoryAdapter(this)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LatestTransactionsTabBinding {
        return LatestTransactionsTabBinding.inflate(inflater)
    }

    /**
     * groupBy keeps the order in which each formatted day first appears, and flatMap puts each
     * day's header before its rows. For example, items from days A, A, B become Header(A), item,
     * item, Header(B), item. Each row is rebuilt as a new TransactionHistory with the same fields.
     * Returns null when the tab's history is null.
     */
    private fun groupByDate(tabPosition: Int): List<TransactionHistoryRow>? {
        return getHistoryForTab(tabPosition)
            ?.groupBy {
                it.timestamp.formatDate("dd MMM yyyy")
            }?.flatMap {
                listOf(
                    TransactionHistoryRow.Header(it.key ?: ""),
                    *it.value.map { item ->
                        TransactionHistoryRow.TransactionHistory(
                            messageId = item.messageId,
                            status = item.status,
                            timestamp = item.timestamp,
                            recipient = item.recipient,
                            paymentDetails = item.paymentDetails,
                            card = item.card
                        )
                    }.toTypedArray()
                )
            }?.toList()
    }

    /**
     * Positions 0, 1 and 2 pick different view model lists, and any other position falls back to
     * the same list as 2.
     */
    private fun getHistoryForTab(tabPosition: Int): List<TransactionHistoryRow.TransactionHistory>? {
        return when(tabPosition){
            0 -> viewModel.getCompletedHistory()
            1 -> viewModel.getFilteredByType()
            2 -> viewModel.getSuccessfulByType()
            else -> viewModel.getSuccessfulByType()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a tab position in the arguments, nothing below runs: there is no listener, no
        // adapter setup and no observers.
        arguments?.let { arguments ->
            if (!arguments.containsKey("LatestTransactionTabPosition")) return
            scrollListener = object : RecyclerScrollListener() {
                // Loading state is the view model's refreshing flag.
                override fun isLoading(): Boolean = viewModel.isRefreshing()

                override fun onLoadMore(view: RecyclerView) {
                    Logger.log(this, "Trying to get more items...", "onLoadMore", "LatestTransactionsTabFragment")
                        // When the view model has no latest transaction, no request is sent and
                        // the progress bar is left as it is.
                        viewModel.getLatestTransaction()?.let { lastItem ->

                            binding.transactionsListProgressBar.makeVisible()
                            viewModel.setPendingVisible(true)
                            viewModel.setLastMessageId(lastItem.messageId)
                            // Asks for the next page starting at the last item's message id, for
                            // the argument card token, which may be null.
                            postEvent(
                                GetLatestTransactionsEvent(
                                    cardToken = getArguments()?.getString("cardToken"),
                                    initialMessageId = lastItem.messageId
                                )
                            )
                        }

                }
            }

            adapter.apply {
                // This cast throws if the history type argument is missing or has a different
                // type.
                val type = arguments.getSerializable("transactionHistoryType") as TransactionHistoryType
                this.historyType = type
                viewModel.setHistoryType(type)
                setTabPosition(arguments.getInt("LatestTransactionTabPosition"))
            }

            binding.transactionsList.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = this@LatestTransactionsTabFragment.adapter
                scrollListener?.let {
                    addOnScrollListener(it)
                }

            }

            // A null history means no data yet, so the spinner is shown and the list is left
            // untouched.
            viewModel.historyLiveData.observe(viewLifecycleOwner) {

                if (it == null){
                    binding.transactionsListProgressBar.makeVisible()
                    return@observe
                }else {
                    Logger.log(arguments, "Transaction history items are updated", "onViewCreated", "LatestTransactionsTabFragment")
                    val items = groupByDate(arguments.getInt("LatestTransactionTabPosition"))
                    // The empty placeholder appears only when there are no rows while refreshing.
                    // In every other case the rows, possibly null, go to the adapter.
                    if (items.isNullOrEmpty() && viewModel.isRefreshing()){
                        binding.emptyList.root.makeVisible()
                    }else{
                        binding.emptyList.root.makeGone()
                        adapter.setItems(items)
                    }

                    // setItems replaced the list, so an active search query is applied to the new
                    // rows again.
                    if (adapter.getFilterActive()) {
                        viewModel.searchQuery.value?.let {
                            adapter.filterItems(it)
                        }
                    }

                    // The pending flag set by onLoadMore keeps the spinner showing.
                    if (!viewModel.isPendingVisible()) {
                        binding.transactionsListProgressBar.makeGone()
                    }

                    scrollToTop()
                }

            }

            viewModel.searchQuery.observe(viewLifecycleOwner) {
                it?.let { filterName ->
                    adapter.filterItems(filterName)
                    // The filter-active flag follows whether the query is non-empty, and it
                    // decides whether history updates filter again.
                    adapter.setFilterActive(filterName.isNotEmpty())
                }
            }
        }
    }

    /**
     * The clicked row is passed as a Parcelable under selectedTransaction to the details
     * destination.
     */
    override fun onTransactionClicked(view: View, transaction: TransactionHistoryRow.TransactionHistory) {
        Bundle().apply {
            putParcelable("selectedTransaction", transaction)
            navigateTo(R.id.action_transaction_list_to_transaction_details, this)
        }
    }

    private fun scrollToTop() {
        // Calls the listener's onScrolled directly with a dy of -5 instead of scrolling the list.
        // It does nothing when no listener was set up.
        scrollListener?.onScrolled(binding.transactionsList, 0, -5)
    }

    override fun onResume() {
        super.onResume()
        // Registration happens again on every resume.
        registerEvent<NewTransactionHistoryItemEvent> {
            viewModel.setRefreshing(false)
            scrollToTop()
        }
    }
}
