package com.selrira.mpay.ui.screens.latesttransactions

import android.app.SearchManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.selrira.mpower.app.R
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.selrira.mpay.ColorResources
import com.selrira.mpay.MenuResources
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.GetLatestTransactionsEvent
import com.selrira.mpay.eventbus.GetLatestTransactionsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import app.history.listener.TransactionTabsAdapter
import app.transactions.TransactionFilter
import app.transactions.TransactionHistoryViewModel
import app.ui.binding.LatestTransactionsBinding
import app.logging.Logger

class LatestTransactionsFragment : BaseViewBindingFragment<LatestTransactionsBinding>() {

    override fun getTitleResId(): Int = R.string.mpay_latest_transactions

    override fun isDisplayHomeAsUpEnabled() = true

    // Search for a transaction
    private var searchView: SearchView? = null

    /**
     * Once true, later responses are only merged into the history; no further pages are requested
     * and the list/empty views are not switched. It is reset when the view is created and on swipe
     * refresh.
     */
    private var resultsHandled: Boolean = false

    private val viewModel: TransactionHistoryViewModel by activityViewModels()

    private var transactionHistoryType: TransactionHistoryType = TransactionHistoryType.ALL

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the activity and outlives this fragment, so the refreshing
        // state left by a previous instance is reset on attach.
        viewModel.setRefreshing(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
    }

    override fun onCreateOptionsMenu(
        menu: Menu, inflater: MenuInflater,
    ) {
        inflater.inflate(MenuResources.latest_transactions_menu, menu)
        // The cast requires an attached activity. A null activity makes it throw.
        val manager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem: MenuItem = menu.findItem(ViewIds.search)
        searchView = searchItem.actionView as SearchView
        val textView = searchView!!.findViewById<EditText>(R.id.search_src_text)
        textView.hint = getString(R.string.mpay_search)
        textView.setTextColor(Color.BLACK)
        textView.setHintTextColor(Color.GRAY)
        val plateView: View = searchView!!.findViewById(R.id.search_plate)
        plateView.background = null
        searchView?.apply {
            setSearchableInfo(manager.getSearchableInfo(activity?.componentName))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    filterItems(newText)
                    // Returning false leaves the SearchView's default handling in place. The
                    // filter is already applied on every keystroke.
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    filterItems(query)
                    return false
                }

                private fun filterItems(query: String) {
                    Logger.log(
                        this,
                        "Filtering Latest Transaction Items based on : $query",
                        "SearchView.OnQueryTextListener",
                        "LatestTransactionsTabFragment",
                    )
                    viewModel.searchQuery.value = query
                }
            })
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The merged history is kept in the activity-scoped view model. Clearing it here stops the
        // next instance from starting with stale entries.
        viewModel.clearHistory()
    }

    /**
     * The message id is stored before posting, so a response can later be matched by its
     * requestedMessageId. A null id asks for the first page.
     */
    private fun loadTransactions(lastMessageId: String? = null) {
        viewModel.setLastMessageId(lastMessageId)
        viewModel.setPendingVisible(true)
        // Without a "cardToken" argument the event carries no card token. Matching later compares
        // against the same absent argument, so null matches null.
        arguments?.getString("cardToken")?.let {
            postEvent(GetLatestTransactionsEvent(cardToken = it, initialMessageId = lastMessageId))
        } ?: run {
            postEvent(GetLatestTransactionsEvent(initialMessageId = lastMessageId))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): LatestTransactionsBinding {
        return LatestTransactionsBinding.inflate(inflater)
    }

    private fun hideLoading() {
        // The guards avoid hiding or stopping indicators that are not active.
        if (binding.stateView.isLoadingShown()) {
            binding.stateView.showContent()
        }
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun showLoading() {
        // Showing only when not already loading keeps repeated calls from restarting the loading
        // state.
        if (!binding.stateView.isLoadingShown()) {
            binding.stateView.showLoadingWithText(R.string.mpay_latest_transactions_loading)
        }
    }

    override fun onResume() {
        super.onResume()
        // Enable Option Menu Items registered in the onCreateOptionsMenu(...) method
        setHasOptionsMenu(true)
        // Clear the search menu and filters
        viewModel.searchQuery.value = ""
        // Passing false clears the text without submitting an empty query.
        searchView?.setQuery("", false)
        searchView?.clearFocus()
        searchView?.isIconified = true
        // Destroy the options menu and will be recreated using the onCreateOptionsMenu(Menu,MenuInflater) method
        activity?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Show loading
        showLoading()
        // reset the flag for a new request
        resultsHandled = false
        // Register an event for loading latest transactions
        Logger.log(
            this,
            "Event [${GetLatestTransactionsResponseEvent::class.java.simpleName}] is registered",
            "registerEvent",
            "BaseViewBindingFragment",
        )
        MPayBus.subscribe(
            this.javaClass.simpleName,
            CoroutineDispatchers.main(),
            GetLatestTransactionsResponseEvent::class.java,
        ) { processTransactions(it) }
        // Load latest transactions
        loadTransactions()
        // Get transaction history type
        transactionHistoryType =
            (arguments?.get("transactionHistoryType") as TransactionHistoryType?)
                ?: TransactionHistoryType.ALL // set the default to display ALL
        // Tabs/ViewPager2 initialization
        binding.pager.adapter = TransactionTabsAdapter(
            this@LatestTransactionsFragment,
            arguments?.getString("cardToken"),
            transactionHistoryType,
        )
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            context?.let {
                // The tab position indexes TransactionFilter.values(), so the enum order sets the
                // tab order. The adapter must not expose more pages than there are filters.
                tab.text = TransactionFilter.values()[position].getLabel(it)
            }
        }.attach()
        // Swipe refresh
        binding.refreshLayout.setOnRefreshListener {
            hideKeyboard()
            showLoading()
            val previousResultsHandled = resultsHandled
            resultsHandled = false
            // While earlier results are still unhandled and marked pending, a request is already
            // outstanding, so only the spinner is shown and its response is awaited.
            if (previousResultsHandled || viewModel.isPendingVisible().not()) {
                loadTransactions()
            }
        }
        binding.refreshLayout.setColorSchemeResources(
            ColorResources.colorAccent,
            ColorResources.colorPrimary,
        )
    }

    /**
     * Responses arrive on the main dispatcher; the lock is the fragment instance, so two responses
     * never interleave their flag checks and merges.
     */
    @Synchronized
    fun processTransactions(responseEvent: GetLatestTransactionsResponseEvent) {
        Logger.log(
            this,
            "${responseEvent.result.size} transactions received by UI via GetLatestTransactionsResponseEvent",
            "onViewCreated",
            "LatestTransactionsFragment",
        )

        // Update the pending entry visibility to indicate whether we should show the flag for latest (false) or pending (true) transactions in the ui
        viewModel.setPendingVisible(responseEvent.isAsync.not())

        // Skip the handling of the transactions if this response has already been handled
        if (resultsHandled.not()) {
            // Ensure the cardToken belongs to this fragment
            if (responseEvent.cardToken == arguments?.getString("cardToken") &&
                responseEvent.requestedMessageId == viewModel.getLastMessageId()
            ) {
                // Signal whether loading has finished
                viewModel.setRefreshing(responseEvent.isFinished)

                // Merge the newly received transactions into the local history
                viewModel.mergeHistory(responseEvent.result)

                // Check if the last/oldest message retrieved from the server corresponds to complete transactions.
                // If no transaction retrieved is complete, load the next oldest set of transactions from the server.
                if (viewModel.getCompletedHistory()?.isEmpty() == true) {
                    // This returns before hideLoading(), so the loading state stays up while the
                    // next page is awaited.
                    if (responseEvent.isFinished.not()) { // pagination is not finished
                        when {
                            viewModel.isPendingVisible() -> { // pending transactions are visible
                            }

                            else -> { // latest transactions are visible
                                viewModel.getLatestTransaction()?.let {
                                    // Request the next transactions starting from this transaction's message id
                                    loadTransactions(lastMessageId = it.messageId)
                                }
                            }
                        }
                        return
                    } else { // pagination finished
                        // All messages finished retrieving, no more messages
                        resultsHandled = true
                        // Show the empty state
                        binding.listLayout.makeGone()
                        binding.emptyState.root.makeVisible()
                    }
                } else { // we have completed transactions
                    // All messages were final, so the result set is ready
                    resultsHandled = true
                    // Show the transaction list
                    binding.emptyState.root.makeGone()
                    binding.listLayout.makeVisible()
                }

                hideLoading()
            } else { // the response belongs to another card token or request
                // The response answers a different card token or an older message id. A fresh
                // first-page request is sent, but only when no request is marked pending, so
                // mismatches do not chain into duplicate requests.
                if (viewModel.isPendingVisible().not()) {
                    loadTransactions()
                }
            }
        } else { // The flag for resultsHandled is true, meaning we get the whole set of transactions
            // Signal whether loading has finished
            viewModel.setRefreshing(responseEvent.isFinished)
            // Merge the newly received transactions into the local history
            viewModel.mergeHistory(responseEvent.result)
        }
    }
}
