/*
 * Shows the discover screen: two DiscoverAdapter lists, recommended services above all services,
 * stacked in one RecyclerView through a ConcatAdapter. The adapters are built once in onCreate so
 * that onCreateView can attach them. onViewCreated then observes the view model's state and asks
 * it to load. Loading swaps in a custom loading layout, while Content reveals the list and submits
 * both lists. The single toolbar menu item opens the discover search.
 */
package com.selrira.ui.screen.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.R
import app.ui.binding2.DiscoverBinding
import com.selrira.ui.screen.discover.list.DiscoverAdapter
import com.selrira.ui.screen.discover.model.DiscoverItem
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.onServiceClick
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.extensions.observeLiveData
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DiscoverFragment : Hilt_DiscoverFragment() {

    /**
     * Constant answers for isToolbarBackEnabled and isOptionsMenuEnabled below; as vals set to
     * false they never change during the fragment's life.
     */
    private val backEnabled = false
    private val optionsMenuEnabled = false

    private val viewModel: DiscoverFragmentViewModel by viewModels()

    private lateinit var binding: DiscoverBinding

    /**
     * Created in onCreate, which runs before onCreateView, so the RecyclerView can be given this
     * adapter; ConcatAdapter shows every recommended row first, then every all-services row.
     */
    private lateinit var discoverScreenAdapter: ConcatAdapter
    private lateinit var discoverRecommendedServices: DiscoverAdapter
    private lateinit var discoverAllServices: DiscoverAdapter

    override fun getToolbarTitle(): Int? = R.string.ks_bottom_nav_bar_discover_title

    override fun isToolbarBackEnabled(): Boolean = backEnabled
    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both sections share one click handler, so a tapped service behaves the same whichever
        // list it sits in.
        val contactClickAction: (BaseContactWrapper) -> Unit = { item -> item.onServiceClick(baseActivity) }
        discoverRecommendedServices = DiscoverAdapter(baseActivity, onItemClick = contactClickAction)
        discoverAllServices = DiscoverAdapter(baseActivity, onItemClick = contactClickAction)

        // The order of the arguments sets the order on screen, with the recommended section on
        // top.
        discoverScreenAdapter = ConcatAdapter(discoverRecommendedServices, discoverAllServices)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ks_discover_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiscoverBinding.inflate(layoutInflater)

        val recyclerView: RecyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManagerWrapper(recyclerView.context)
        recyclerView.adapter = discoverScreenAdapter
        // With animations switched off, rows resubmitted after each reload change in place without
        // item animations.
        recyclerView.itemAnimator = null

        // Without this call the fragment options menu API does not call onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Logs the count, which reads null when services is null, then hands the list unchanged to the
     * adapter.
     */
    private fun submitAllServices(services: List<DiscoverItem>?) {
        debug( "Called with service count of ${services?.size}", "onAllServicesReady", "DiscoverFragment")
        discoverAllServices.submitList(services)
    }

    private fun submitRecommendedServices(services: List<DiscoverItem>?) {
        debug( "Called with service count of ${services?.size}", "onRecommendedServicesReady", "DiscoverFragment")
        discoverRecommendedServices.submitList(services)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the search item is handled here, and any other item falls through to the
        // superclass; if navigator is null nothing opens, but the click is still reported as
        // consumed.
        if (item.itemId == R.id.ks_discover_menu) {
            navigator?.openDiscoverSearch()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state the view model publishes goes through handleViewState; since the state starts
        // as Loading, the loading layout appears first.
        observeLiveData(viewModel.state) { viewState ->
            handleViewState(viewModel, viewState)
        }

        // Runs on every view creation, so returning to the screen reloads; loadServices cancels
        // any load still running.
        viewModel.loadServices()
    }

    private fun handleViewState(viewModel: DiscoverFragmentViewModel, state: DiscoverState) {
        when (state) {
            is DiscoverState.Loading -> {
                binding.multiStateView.showCustomLayout(R.layout.ks_layout_discover_contacts_loading)
            }

            is DiscoverState.Empty -> {
                viewModel.error("Empty state should shown", "onViewCreated", "DiscoverFragment")
            }

            is DiscoverState.Content -> {
                // Content both reveals the list and fills it; all services are submitted before
                // recommended ones, but ConcatAdapter still shows the recommended section first.
                binding.multiStateView.showContent()
                submitAllServices(state.allServices)
                submitRecommendedServices(state.recommendedServices)
            }
        }
    }

}
