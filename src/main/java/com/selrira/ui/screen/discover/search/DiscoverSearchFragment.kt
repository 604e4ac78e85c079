/*
 * Runs a discover search screen: a toolbar search field sends queries to DiscoverSearchViewModel,
 * and the view model's LiveData results fill a RecyclerView through DiscoverSearchAdapter. The
 * adapter switches between suggestion mode, used while typing or tapping the field, and result
 * mode, used after a submit or after a suggestion is tapped. The adapter is built in onCreate and
 * attached in onCreateView. The search view is wired only in onCreateOptionsMenu, which is enabled
 * from onResume.
 */
package com.selrira.ui.screen.discover.search

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.R
import app.ui.binding2.DiscoverSearchBinding
import com.selrira.ui.screen.discover.search.adapter.DiscoverSearchAdapter
import com.selrira.ui.screen.discover.search.adapter.DiscoverSearchMode
import com.selrira.ui.screen.discover.search.adapter.DiscoverSearchMode.DISCOVER_SEARCH_RESULT
import com.selrira.ui.screen.discover.search.adapter.DiscoverSearchMode.DISCOVER_SEARCH_SUGGESTION
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.onServiceClick
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.observeLiveDataArray

class DiscoverSearchFragment : Hilt_DiscoverSearchFragment() {

    override fun getToolbarTitle(): Int? = titleRes

    override fun isToolbarBackEnabled(): Boolean = backEnabled

    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    private val titleRes = R.string.ks_bottom_nav_bar_discover_title
    private val backEnabled = false
    private val optionsMenuEnabled = false

    private val viewModel: DiscoverSearchViewModel by viewModels()

    private lateinit var binding: DiscoverSearchBinding
    private var searchAdapter: DiscoverSearchAdapter? = null
    private var searchView: SearchView? = null
    private var searchAutoComplete: SearchView.SearchAutoComplete? = null

    private fun onSearchResultsChanged(searchResults: List<BaseContactWrapper>) {
        showSearchResults(searchResults)
    }

    /**
     * Empty results show the empty label and hide the title label; non-empty results hide only the
     * empty label and leave the title to updateResultsMode.
     */
    private fun showSearchResults(searchResults: List<BaseContactWrapper>) {
        // While the list computes its layout the list is left as it is and the empty-state text is not changed.
        if (binding.recyclerView.isComputingLayout) return

        (if (searchResults.isEmpty()) {
            binding.emptyLabel.makeVisible()
            binding.titleLabel
        } else binding.emptyLabel).makeGone()

        searchAdapter?.submitList(searchResults)
    }

    /**
     * Setting the text reaches onQueryTextChange, which forwards to the view model only while the
     * search view has focus, so immediateSearch runs the query directly here.
     */
    private fun applySearchQuery(query: String, mode: DiscoverSearchMode) {
        searchAutoComplete?.setText(query)
        viewModel.immediateSearch(query)
        updateResultsMode(mode)
    }

    /**
     * Reassigning the adapter in both modes rebinds its rows under the new mode. In result mode
     * the title label shows only when the adapter has items (a null adapter counts as 0 and hides
     * it). Suggestion mode always hides the title, and any other mode returns before the title is
     * touched.
     */
    private fun updateResultsMode(mode: DiscoverSearchMode) {
        searchAdapter?.mode = mode
        when (mode) {
            DISCOVER_SEARCH_SUGGESTION -> {
                binding.recyclerView.adapter = searchAdapter
            }
            DISCOVER_SEARCH_RESULT -> {
                binding.recyclerView.adapter = searchAdapter
                if (searchAdapter?.itemCount ?: 0 > 0) {
                    binding.titleLabel.makeVisible()
                    return
                }
            }
            else -> return
        }

        binding.titleLabel.makeGone()
    }

    private fun setupSearchAutoCompleteView() {
        debug(this, "Called", "setupSearchAutoCompleteView", "DiscoverSearchFragment")
        searchAutoComplete?.let { autoComplete ->
            autoComplete.hint = getString(R.string.ks_discover_screen_search_hint)
            autoComplete.setTextColor(Color.BLACK)
            autoComplete.setHintTextColor(Color.GRAY)
            // Tapping the text field drops back to suggestion mode without changing the query.
            autoComplete.setOnClickListener {
                updateResultsMode(DISCOVER_SEARCH_SUGGESTION)
            }
        }
    }

    private fun setupSearchView() {
        debug(this, "Called", "setupSearchView", "DiscoverSearchFragment")
        searchView?.let { sv ->
            sv.maxWidth = binding.root.maxWidth

            // The close button clears the text and runs the empty query at once in suggestion
            // mode.
            sv.findViewById<View>(androidx.appcompat.R.id.search_close_btn).setOnClickListener {
                applySearchQuery("", DISCOVER_SEARCH_SUGGESTION)
            }

            sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    debug(this, "Search action clicked", "onQueryTextSubmit", "DiscoverSearchFragment")
                    // Clearing focus first stops later text changes from reaching setQuery;
                    // returning false leaves the submit to SearchView's default handling.
                    searchView?.clearFocus()
                    updateResultsMode(DISCOVER_SEARCH_RESULT)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    debug(this, "Query text changed to \"$newText\"", "onQueryTextChange", "DiscoverSearchFragment")
                    // Only typing while the view has focus updates the query; returning true marks
                    // the change as handled.
                    when (searchView?.hasFocus()) {
                        true -> viewModel.setQuery(newText)
                        else -> {}
                    }
                    return true
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in onCreateView, so one adapter serves every view this fragment
        // inflates. A click in suggestion mode clears the list and reruns the item's title as a
        // result query; in any other mode it opens the service.
        searchAdapter = DiscoverSearchAdapter {
            searchView?.clearFocus()
            if (searchAdapter?.mode == DISCOVER_SEARCH_SUGGESTION) {
                debug(this, "Suggested item clicked", "onItemClicked", "DiscoverSearchFragment")
                searchAdapter?.submitList(null)
                activity?.hideKeyboard()
                applySearchQuery(it.title, DISCOVER_SEARCH_RESULT)
            } else {
                debug(this, "Service item clicked", "onItemClicked", "DiscoverSearchFragment")
                activity?.hideKeyboard()
                it.onServiceClick(baseActivity)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ks_discover_search_menu, menu)

        val menuItem = menu.findItem(R.id.ks_discover_search_menu)
        // The search view must be set before setupSearchView, and the autocomplete field looked up
        // before setupSearchAutoCompleteView, since both only act on non-null fields.
        searchView = menuItem?.actionView as? SearchView

        setupSearchView()

        searchAutoComplete = searchView?.findViewById(androidx.appcompat.R.id.search_src_text)

        setupSearchAutoCompleteView()

        // Collapsing the search field leaves the screen by hiding the keyboard and navigating up.
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                activity?.hideKeyboard()
                navigator?.navigateUp()
                return true
            }
        })

        // Expands the field as soon as the menu is created, so the screen opens with search
        // active.
        menuItem.expandActionView()

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiscoverSearchBinding.inflate(layoutInflater)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
            itemAnimator = null
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The menu, and with it the search view wiring, is requested only once the fragment
        // resumes, after the view and adapter exist.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the view model's search results and its results are observed together, with
        // onSearchResultsChanged as the one handler.
        viewModel.let { vm ->
            observeLiveDataArray(arrayOf(vm.getSearchResults(), vm.getResults()), ::onSearchResultsChanged)
        }
    }
}
