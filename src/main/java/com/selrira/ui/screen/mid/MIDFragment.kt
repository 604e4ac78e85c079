/*
 * Shows a menu list whose items come from MIDViewModel's LiveData and routes each tap by its item
 * tag to navigation, a bus event or a logout confirmation. The adapter is created in onCreateView
 * and filled by the observer set up in onViewCreated. populateMenu runs in onViewCreated, in
 * onResume and from a logged-in-user callback on ContactDataHandler, which is registered in
 * onCreateView and cleared in onDetach. MessageDialog is dismissed in onDestroy so a logout prompt
 * does not outlive the fragment.
 */
package com.selrira.ui.screen.mid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.ui.R
import app.ui.binding2.MidBinding

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.mid.adapter.model.MIDItemTag
import com.selrira.ui.screen.mid.adapter.model.MIDModel
import com.selrira.ui.screen.mid.menu.MenuAdapter
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.showBottomNavBar
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.bus.BusEventMarker
import com.selrira.uihelper.bus.KsBus
import com.selrira.uihelper.extensions.observeLiveData
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class MIDFragment : Hilt_MIDFragment(),
    RecyclerItemClickListener<MIDModel> {

    @Inject lateinit var configManager: ConfigManager
    private lateinit var binding : MidBinding
    private lateinit var mIDItemAdapter: MenuAdapter

    override fun onCreateView(
        inflater : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?,
    ) : View {
        binding = MidBinding.inflate(layoutInflater)
        val rv = binding.recyclerView
        rv.setHasFixedSize(false)
        rv.layoutManager = LinearLayoutManager(activity)
        // The fragment itself is the adapter's click listener, so taps arrive in onItemClick.
        mIDItemAdapter = MenuAdapter(this@MIDFragment)
        rv.adapter = mIDItemAdapter
        // Rebuilds the menu whenever the logged-in user changes. It is removed in onDetach, so the view
        // model stops being called from here.
        ContactDataHandler.getInstance().setLoggedInUserCallback {
            viewModel.populateMenu()
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageDialog.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        ContactDataHandler.getInstance().clearLoggedInUserCallback()
    }

    // region - TOOLBAR

    override fun getToolbarTitle() : Int? = R.string.ks_ast_010a_mid_view_titel
    override fun isToolbarBackEnabled() : Boolean = false
    override fun isOptionsMenuEnabled() : Boolean = false

    // endregion

    // region - CLICK LISTENER

    override fun onItemClick(item: MIDModel, itemView: View, position: Int) {
        debug("item = [$item], position = [$position]", "onItemClicked", "MIDFragment")
        runWithActivity {
            when (item.tag) {
                MIDItemTag.USER -> {
                    // The event is posted only when a receiver is registered for BusEventMarker
                    // and user login is enabled in config; otherwise this tap does nothing.
                    if (KsBus.isRegistered(BusEventMarker::class.java) && configManager.isUserLoginEnabled()) {
                        KsBus.post(BusEventMarker())
                    }
                }

                // With a null navigator these taps are ignored.
                MIDItemTag.SETTINGS -> navigator?.openSettings()
                MIDItemTag.INFO -> navigator?.openInformation()
                MIDItemTag.LOGOUT -> showLogoutConfirmation()
            }
        }
    }

    // endregion

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first, so the bottom bar and menu
        // are refreshed each time.
        showBottomNavBar(baseActivity)
        viewModel.populateMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData(viewModel.menuItemsLiveData){
            // A new mutable copy is submitted on each emission, so the adapter never holds the
            // view model's own list instance.
            mIDItemAdapter.submitList(it.toMutableList())
        }
        // The menu is also repopulated in onResume and from the user callback. Repeated submissions
        // replace the shown list.
        viewModel.populateMenu()
    }

    /**
     * viewModels() creates the view model lazily on first read and scopes it to this fragment, so
     * declaring it below its first use is fine.
     */
    private val viewModel: MIDViewModel by viewModels()

    // region - ACTION

    private fun showLogoutConfirmation() {
        MessageDialog.show(
            MessageDialogOptions(baseActivity)
                .setTitle(R.string.ks_ast_010a_mid_logout_alert_title)
                .setMessage(R.string.ks_ast_010a_mid_logout_alert_message)
                .setOkButton(R.string.ks_ast_010a_mid_logout_alert_button) {
                    // Only the OK button starts the logout, and the lambda passed here only logs
                    // the start; the cancel button gets an empty action.
                    performLogout {
                        debug("[Logout] Started", "onItemClicked", "MIDFragment")
                    }
                }
                .setCancelButton(R.string.ks_ast_010a_mid_logout_alert_cancel) {}
        )
    }

    // endregion
}
