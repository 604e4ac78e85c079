/*
 * Shows the chat list: a RecyclerView fed by the uiState LiveData of ConversationsViewModel, plus
 * a toolbar SearchView that filters the adapter and passes the filtered results back to the view
 * model. Typed text goes through conversationsAdapter.filterItems into applySearchResults. The
 * searchQuery LiveData goes the other way, reopening and refilling the SearchView with a saved
 * query. Before a conversation opens, the current query is saved with saveSearchViewState. The
 * binding exists only from onCreateView onward, so observers are registered and loading starts in
 * onViewCreated.
 */
package com.selrira.ui.screen.conversation

import android.app.SearchManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import app.common.ui.R
import app.ui.binding2.ConversationsBinding
import app.ui.search.SearchViewHelper
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.conversation.adapter.ConversationsAdapter
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.onPullDown
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.ui.utils.widgets.FabScrollListener
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.uihelper.extensions.getDrawable
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.isNotFalse
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.observeLiveData

class ConversationsFragment : HiltConversationsBaseFragment() {

    /**
     * Assigned in onCreateView; the show and add helpers reach it only through observers
     * registered afterwards in onViewCreated.
     */
    private lateinit var binding: ConversationsBinding
    /**
     * The three search fields stay null until onCreateOptionsMenu inflates the menu, and every use
     * goes through safe calls. Before that, showConversations sees a null query and treats it as
     * blank.
     */
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    private var searchAutoCompleteView: SearchView.SearchAutoComplete? = null

    /**
     * Built in onCreate rather than at declaration because it needs baseActivity.
     */
    private lateinit var conversationClickHandler: ConversationClickHandler

    private val conversationsViewModel by viewModels<ConversationsViewModel>()

    @StringRes
    override fun getToolbarTitle(): Int? = R.string.ks_bottom_nav_bar_chats_title

    override fun isToolbarBackEnabled(): Boolean = false
    override fun isOptionsMenuEnabled(): Boolean = false

    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_USER

    /**
     * Each item click first stores the current query text, so the search can be restored when the
     * user comes back, and only then hands the conversation to the click handler.
     */
    private val conversationsAdapter: ConversationsAdapter = ConversationsAdapter { conversation ->
        runClickAction {
            conversationsViewModel.saveSearchViewState(searchView?.query.toString())
            conversationClickHandler.handleConversationClick(conversation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable options menu for this Fragment
        setHasOptionsMenu(true)

        conversationClickHandler = ConversationClickHandler(baseActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ks_chats_menu, menu)
        searchMenuItem = menu.findItem(R.id.search)
        // setupSearchView runs before the text field is looked up, so query handling is in place
        // even when that lookup finds nothing.
        searchMenuItem?.let { searchMenu ->
            searchView = searchMenu.actionView as SearchView
            setupSearchView()
            searchAutoCompleteView =
                searchView?.findViewById(androidx.appcompat.R.id.search_src_text) as? SearchView.SearchAutoComplete
            setupSearchAutoCompleteView()
            searchMenu.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true // true = expand
                }

                // Returning true allows the collapse. The keyboard is hidden here so it does not
                // stay open after the search bar closes.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    activity?.hideKeyboard()
                    return true // true = collapse
                }
            })
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun setupSearchAutoCompleteView() {
        debug("Called", "setupSearchAutoCompleteView", "DiscoverSearchFragment")
        searchAutoCompleteView?.apply {
            hint = getString(R.string.ks_act_files_search)
            setTextColor(Color.BLACK)
            // The single-argument getColor ignores the theme and is deprecated on newer platform
            // versions.
            setHintTextColor(resources.getColor(R.color.selrira_text_greyed_out_color))
            textSize = 18f
            setTypeface(Typeface.DEFAULT)
        }
    }

    private fun setupSearchView() {
        debug("Called", "setupSearchView", "ConversationsFragment")
        searchView?.apply {
            // Asks the view model for the saved query. It reaches the view through the searchQuery
            // observer, not through a return value.
            conversationsViewModel.restoreSearchViewState()

            val searchManager = baseActivity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
            // Search configuration comes from the hosting activity's component, so the activity's
            // searchable metadata applies here.
            setSearchableInfo(searchManager.getSearchableInfo(baseActivity.componentName))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newQueryText: String): Boolean {
                    debug("newText = $newQueryText", "onQueryTextChange", "ConversationsFragment")
                    // Each text change, including clearing the field, refilters the adapter and
                    // hands the result to the view model. Which UI state follows is up to the view
                    // model.
                    val filteredSearchResults = conversationsAdapter.filterItems(newQueryText)
                    conversationsViewModel.applySearchResults(filteredSearchResults)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    debug("Search action clicked", "onQueryTextSubmit", "DiscoverSearchFragment")
                    searchView?.clearFocus()
                    // Returning false leaves the default submit handling to SearchView; clearing
                    // focus first takes the cursor out of the field.
                    return false
                }
            })
            SearchViewHelper.styleSearchView(baseActivity, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConversationsBinding.inflate(layoutInflater)
        // The loading layout stays until the first uiState value replaces it.
        binding.multiStateView.showCustomLayout(R.layout.ks_layout_conversations_loading)

        binding.swipeRefreshLayout.onPullDown {
            // A pull-down reload bypasses the cache, unlike the first load in onViewCreated.
            conversationsViewModel.loadConversations(forceUpdateCache = true)
        }

        val fabNewConversations = binding.newConversationButton
        // Hidden until newActivityVisibility reports Visible; extend() makes the button start in
        // its labelled form.
        fabNewConversations.makeGone()
        fabNewConversations.extend()
        fabNewConversations.setOnClickListener {
            runClickAction {
                navigator?.openContactNew(ScreenType.NEW_CHAT)
            }
        }

        val rv = binding.conversationsList
        // Item animations are turned off for this list.
        rv.itemAnimator = null
        rv.layoutManager = LinearLayoutManagerWrapper(baseActivity)
        rv.addOnScrollListener(FabScrollListener(fabNewConversations))
        rv.adapter = conversationsAdapter

        return binding.root
    }

    /**
     * A blank query sends the full list through submitItems and restores normal visibility. With a
     * query typed, setItems is used and the empty label and state view are left as they are.
     * Either way the content layout is shown last.
     */
    private fun showConversations(conversationsList: List<BaseConversationWrapper>) {
        // Without a search query the full list is shown
        if (searchView?.query.isNullOrBlank().isNotFalse) {
            binding.emptyLabel.makeGone()
            binding.multiStateView.makeVisible()

            conversationsAdapter.submitItems(conversationsList)
        } else {
            conversationsAdapter.setItems(conversationsList)
        }
        binding.multiStateView.showContent()
    }

    private fun showNoConversations() {
        binding.emptyLabel.makeGone()
        binding.multiStateView.makeVisible()

        // The empty state gets its icon, title and description from resources.
        binding.multiStateView.showEmptyFromResources(baseActivity.getDrawable(R.drawable.ic_activity_no_history),
                                                      R.string.ks_no_conversations_text,
                                                      R.string.ks_no_conversations_text_description)
    }

    /**
     * Despite its name, this is what NoSearchResults maps to: the empty label is shown and the
     * state view is hidden.
     */
    private fun showLoading() {
        binding.emptyLabel.makeVisible()
        binding.multiStateView.makeGone()
    }

    /**
     * Used for SearchContent. The items are appended through addItems rather than replacing the
     * list.
     */
    private fun addConversations(conversationsList: List<BaseConversationWrapper>) {
        binding.emptyLabel.makeGone()
        binding.multiStateView.makeVisible()

        conversationsAdapter.addItems(conversationsList)
    }

    override fun onResume() {
        super.onResume()

        debug("Called", "onResume", "ConversationsFragment")

        setupToolbar()
        setHasOptionsMenu(true)

        // This check runs only when the activity was not started for a result.
        if (baseActivity.callingActivity == null) {
            // Without a calling activity, adjust the action bar when this fragment is the start destination
            val startDestination = InitialScreenManager.getInstance(baseActivity).getStartDestination(this.javaClass.simpleName)
            if (startDestination == KsNavigatorScreen.CONVERSATIONS_FRAGMENT) {
                // When conversations is the start screen, there is nothing to go back to, so the
                // up arrow is removed.
                baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }
        // Invalidating the menu makes the framework call onCreateOptionsMenu again, which rebuilds
        // the search item and its listeners.
        baseActivity.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conversationsViewModel.apply {
            // Only non-empty queries act. For example, a restored "ann" expands the search item,
            // fills the field with submit set to true, and then filters and applies the results
            // explicitly.
            observeLiveData(searchQuery) { newQuery ->
                debug("Query: $newQuery", "onViewCreated", "ConversationsFragment")
                if (newQuery.hasContent()) {
                    searchMenuItem?.expandActionView()
                    searchView?.clearFocus()
                    searchView?.setQuery(newQuery, true)
                    // Apply the query
                    applySearchResults(conversationsAdapter.filterItems(newQuery.orEmpty()))
                }
            }
            // The when covers the four ConversationsUiState cases seen here; each maps to one
            // display helper.
            observeLiveData(uiState) {
                debug("Conversations State as [${it::class.simpleName}]", "onViewCreated", "ConversationsFragment")
                when (it) {
                    is ConversationsUiState.Empty -> showNoConversations()
                    is ConversationsUiState.Content -> showConversations(it.conversationsList)
                    is ConversationsUiState.SearchContent -> addConversations(it.conversationsList) // Used for SearchResults
                    is ConversationsUiState.NoSearchResults -> showLoading()
                }
            }
            observeLiveData(newActivityVisibility) {
                debug("Activity Button State as [${it::class.simpleName}]", "onViewCreated", "ConversationsFragment")
                when (it) {
                    is NewActivityVisibility.Visible -> binding.newConversationButton.makeVisible()
                    is NewActivityVisibility.Hidden -> binding.newConversationButton.makeGone()
                }
            }

            // Both requests come after the observers are registered, so the values they produce
            // reach this screen. This first load does not force a cache refresh.
            loadConversations()
            checkShowNewActivityVisibility()
        }
    }
}
