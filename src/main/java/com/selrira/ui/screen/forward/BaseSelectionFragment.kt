/*
 * Builds a searchable list screen where the user selects items by long keys and confirms the
 * choice. onCreateView binds the adapter, builds the selection tracker and hands it to
 * setupSelectionTracker. The confirm button passes the selected keys to onSelectionConfirmed, and
 * setItems fills the list or shows an empty state. setResult reads the source screen type from the
 * arguments and either finishes the activity with a result intent or posts a fragment result and
 * navigates up. The fragment observes both service managers from onCreate until onDestroy.
 */
package com.selrira.ui.screen.forward

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy

import com.selrira.ui.R
import com.selrira.ui.api.mc.service.filter.EventFilter
import app.ui.binding2.FragmentSectionContactBinding
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.contract.SourceScreenType
import com.selrira.ui.screen.forward.selection.ForwardItemDetailsLookup
import com.selrira.ui.screen.forward.selection.ForwardItemKeyProvider
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.setActionBarHomeEnabled
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import app.ui.search.SearchViewHelper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.extensions.getDrawable
import com.selrira.uihelper.extensions.intOrZero
import com.selrira.uihelper.extensions.launchLifecycle
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.wrapper.events.EventFrameworkEvent

internal abstract class BaseSelectionFragment<T> :
    Fragment(),
    EventFilter,
    NavigationEventHandler {

    companion object {
        /**
         * Selects the activated item's key and returns true only when that key is non-null, so an
         * activation on a row without a key is left unhandled.
         */
        private fun onItemActivated(fragment: BaseSelectionFragment<*>, itemDetails: ItemDetailsLookup.ItemDetails<Long>, e: MotionEvent): Boolean {
            val selectionKey = itemDetails.selectionKey
            if (selectionKey != null) {
                fragment.selectionTracker.select(selectionKey)
                return true
            }
            return false
        }
    }

    /**
     * Becomes true while the search query is non-empty and is reset to false on every resume.
     */
    private var filtering: Boolean = false
    /**
     * Stays null until the options menu is created, so visibility updates in setItems before then
     * change nothing.
     */
    private var menuItem: MenuItem? = null
    abstract fun getAdapter(): KsBaseRecyclerViewAdapter<T, *, *>

    protected lateinit var binding: FragmentSectionContactBinding
    /**
     * Built in onCreateView, and the confirm button and the selection observer read it, so it must
     * not be touched before the view exists.
     */
    private lateinit var selectionTracker: SelectionTracker<Long>

    /**
     * onCreate calls this with the default false once the observers are registered.
     */
    abstract fun getItems(forceUpdateCache: Boolean = false)
    abstract fun setupSelectionTracker(selectionTracker: SelectionTracker<Long>)

    abstract fun onSelectionConfirmed(selectedPositions: List<Long>)
    abstract fun onFilterTextChanged(filterText: String)

    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setHasOptionsMenu(true)

        launchLifecycle {
            // These observers are removed again in onDestroy, so keep both sets of managers matching.
            ScpConversationsManager.factory.instance.addServiceObserver(this@BaseSelectionFragment)
            ScpContactManager.instance.addServiceObserver(this@BaseSelectionFragment)

            getItems()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.ks_menu_forward, menu)

        menuItem = menu.findItem(R.id.search)
        // Search is offered only when there are at least two items, for example hidden for 1 and
        // shown for 2, the same rule setItems applies.
        menuItem?.isVisible = this.getAdapter().itemCount > 1

        (menuItem?.actionView as? SearchView)?.apply {
            val searchManager = this@BaseSelectionFragment.requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
            setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Any non-empty text, even one character, counts as filtering, and the text is
                    // passed on at each keystroke.
                    filtering = newText.isNotEmpty()
                    onFilterTextChanged(newText)
                    // Returning false lets the SearchView apply its own default handling of the
                    // change.
                    return false
                }

                // Submitting is consumed and does nothing more, since filtering already follows
                // every keystroke.
                override fun onQueryTextSubmit(query: String) = true
            })
            // Kept so that onResume can clear and collapse the search field.
            searchView = this
            SearchViewHelper.styleSearchView(this@BaseSelectionFragment.requireActivity(), this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSectionContactBinding.inflate(layoutInflater)

        // The loading state stays until setItems shows either the content or the empty view.
        binding.multiStateView.showLoading()

        binding.contactsList.apply {
            layoutManager = LinearLayoutManagerWrapper(this@BaseSelectionFragment.requireActivity())
            adapter = this@BaseSelectionFragment.getAdapter()
        }

        binding.confirmImage.setOnClickListener {
            // The keys are copied with toList() before clearSelection() is called, so
            // onSelectionConfirmed gets this snapshot whatever clearSelection() does afterwards.
            selectionTracker.selection.toList().also {
                selectionTracker.clearSelection()
            }.let {
                this.onSelectionConfirmed(it)
            }

        }

        // Missing key, a value of another type or an exception while reading all fall back to
        // false, which means single selection.
        val multiSelectionEnabled = this.arguments?.let { args ->
            if (args.containsKey("EXTRA_FORWARD_MULTI_SElECTION_ENABLED")) {
                try {
                    args.get("EXTRA_FORWARD_MULTI_SElECTION_ENABLED") as? Boolean
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        } ?: false
        // createSelectSingleAnything lets one key be selected at a time, while
        // createSelectAnything allows any number.
        val selectionPredicate = if (multiSelectionEnabled) {
            SelectionPredicates.createSelectAnything<Long>()
        } else {
            SelectionPredicates.createSelectSingleAnything<Long>()
        }
        // Keys and item details are both resolved against contactsList, and the selection is
        // stored as longs under the id list-item-selection.
        selectionTracker = SelectionTracker.Builder<Long>(
            "list-item-selection",
            binding.contactsList,
            ForwardItemKeyProvider(binding.contactsList),
            ForwardItemDetailsLookup(binding.contactsList),
            StorageStrategy.createLongStorage()
        ).withSelectionPredicate(selectionPredicate)
            .withOnItemActivatedListener { item, e -> onItemActivated(this, item, e) }
            .build()

        // The subclass receives the tracker after it is built and before this fragment adds its
        // own observer.
        setupSelectionTracker(selectionTracker)

        // The bottom bar and the confirm button are always shown or hidden together, following
        // hasSelection().
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onSelectionChanged() {
                if (selectionTracker.hasSelection()) {
                    binding.bottomView.makeVisible()
                    binding.confirmImage.makeVisible()
                } else {
                    binding.bottomView.makeGone()
                    binding.confirmImage.makeGone()
                }
            }
        })

        // Unlike the multi-selection flag this has no default, so a missing or mistyped argument
        // stays null.
        val backButtonEnabled = this.arguments?.let { args ->
            if (args.containsKey("EXTRA_FORWARD_FRAGMENT_BACK_BUTTON_ENABLED")) {
                try {
                    args.get("EXTRA_FORWARD_FRAGMENT_BACK_BUTTON_ENABLED") as? Boolean
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
        // With a null flag the action bar's home button is left as it is.
        if (backButtonEnabled != null) {
            (requireActivity() as? AppCompatActivity)?.let { activity ->
                debug(
                    "Calling setToolbarBackButtonEnabled = [$backButtonEnabled]",
                    "onCreateView",
                    "BaseSelectionFragment"
                )
                activity.setActionBarHomeEnabled(backButtonEnabled)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        ScpConversationsManager.factory.instance.removeServiceObserver(this)
        ScpContactManager.instance.removeServiceObserver(this)
    }

    /**
     * Runs on the UI thread. A non-empty list replaces the adapter's items and shows the content.
     * An empty list on any screen type other than ADD_SIGNER shows the empty state built from the
     * three resource ids and returns early. An empty ADD_SIGNER list hides the request-sign title
     * and still shows the content.
     */
    fun setItems(items: List<T>, emptyTitleResId: Int, emptyDescriptionResId: Int, emptyIconDrawable: Int) {
        runOnUiThread {
            menuItem?.isVisible = items.size > 1
            if (items.isNotEmpty()) {
                this.debug(
                    "Setting items = [${items.size}] to adapter",
                    "setItems",
                    "BaseSelectionFragment"
                )
                getAdapter().replaceItems(items)
            } else {
                // A null screen type also counts as not ADD_SIGNER, so it takes the empty-state
                // branch.
                if (getScreenType() != ScreenType.ADD_SIGNER) {
                    binding.multiStateView.showEmptyFromResources(
                        requireActivity().getDrawable(emptyIconDrawable),
                        emptyTitleResId,
                        emptyDescriptionResId
                    )
                    return@runOnUiThread
                } else {
                    binding.requestSignTitleLabel.makeGone()
                }
            }
            binding.multiStateView.showContent()
        }
    }

    /**
     * Reads the screen type from the arguments and returns null when the key is missing, the value
     * has another type or reading it fails.
     */
    open fun getScreenType(): ScreenType? {
        return this.arguments?.let { args ->
            if (args.containsKey("EXTRA_FORWARD_SCREEN_TYPE")) {
                try {
                    args.get("EXTRA_FORWARD_SCREEN_TYPE") as? ScreenType
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Every event is reported as not handled.
     */
    override fun handleEvent(event: EventFrameworkEvent): Boolean {
        return false
    }

    /**
     * Always reports RESULT_CANCELED with no data before returning false.
     */
    override fun canNavigateBack(): Boolean {
        this.debug("Called", "onBackPressed", "BaseSelectionFragment")
        setResult(Activity.RESULT_CANCELED)
        return false
    }

    /**
     * The source screen type defaults to ACTIVITY when the argument is missing or unreadable, so
     * only an explicit FRAGMENT value takes the fragment-result path.
     */
    fun setResult(resultCode: Int, data: List<String>? = null) {
        val screenSourceScreenType =
            this.arguments?.let { args ->
                if (args.containsKey("EXTRA_FORWARD_SOURCE_SCREEN_TYPE")) {
                    try {
                        args.get("EXTRA_FORWARD_SOURCE_SCREEN_TYPE") as? SourceScreenType
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
            } ?: SourceScreenType.ACTIVITY
        this.debug(
            "resultCode = [$resultCode], data.size = [${data?.size.intOrZero()}], screenSourceScreenType = [$screenSourceScreenType]",
            "setResult",
            "BaseSelectionFragment"
        )
        when (screenSourceScreenType) {
            SourceScreenType.ACTIVITY -> {
                val activity = requireActivity()
                val returnIntent = Intent()
                // With null data the intent carries no EXTRA_FORWARD_RESULT extra, so the caller
                // gets just the result code.
                data?.let {
                    val arrayList = ArrayList<String>()
                    arrayList.addAll(it)
                    returnIntent.putStringArrayListExtra("EXTRA_FORWARD_RESULT", arrayList)
                }
                // The result is set before finish() so that it is delivered with the finishing
                // activity.
                activity.setResult(resultCode, returnIntent)
                activity.finish()
            }
            SourceScreenType.FRAGMENT -> {
                // The result code is not put into the bundle, so on this path only the data list
                // is passed, and a null list gives an empty bundle.
                val result = Bundle().apply {
                    data?.let { putStringArrayList("EXTRA_FORWARD_RESULT", ArrayList(it)) }
                }
                // Posted under EXTRA_FORWARD_FRAGMENT_RESULT before navigating up.
                setFragmentResult("EXTRA_FORWARD_FRAGMENT_RESULT", result)
                (requireActivity() as? NavigationActivity)?.navigator?.navigateUp()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        updateTitle()
        // Each resume starts unfiltered, and the search field is emptied, unfocused and collapsed
        // to match.
        filtering = false
        searchView?.apply {
            setQuery("", false)
            clearFocus()
            isIconified = true
        }
        val screenSourceScreenType =
            this.arguments?.let { args ->
                if (args.containsKey("EXTRA_FORWARD_SOURCE_SCREEN_TYPE")) {
                    try {
                        args.get("EXTRA_FORWARD_SOURCE_SCREEN_TYPE") as? SourceScreenType
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
            } ?: SourceScreenType.ACTIVITY
        // Only a fragment-sourced screen registers itself as the activity's navigation callback,
        // so canNavigateBack is reached through that activity only in this case.
        if (screenSourceScreenType == SourceScreenType.FRAGMENT)
            (requireActivity() as? NavigationActivity)?.setNavigationCallbackListener(
                this
            )
    }

    /**
     * Sets the action bar title from the screen type. A null type leaves the title unchanged, and
     * any type other than IMPORT, ADD_SIGNER or FORWARD passes 0 to setTitle.
     */
    private fun updateTitle() {
        getScreenType()?.run {
            val screenTitle = when (this) {
                ScreenType.IMPORT -> R.string.ks_chat_011_mchatcontacts_view_titel
                ScreenType.ADD_SIGNER -> R.string.ks_chat_005_addsigner_title
                ScreenType.FORWARD -> R.string.ks_scpmessage_008_conversation_view_infotab_forward
                else -> 0
            }
            (requireActivity() as? AppCompatActivity)?.supportActionBar?.setTitle(screenTitle)
        }
    }
}
