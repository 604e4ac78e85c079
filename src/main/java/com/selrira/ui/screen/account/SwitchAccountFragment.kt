/*
 * Shows the activated user accounts in a vertical list, lets the user pick one to switch to, and
 * lets them delete several accounts at once. onCreate builds a SwitchAccountRepository and hands
 * it the shared adapter and a callback that opens the delete confirmation. onCreateView then asks
 * the repository to fill the list and replaces the loading state with the content. Taps go to the
 * repository while multi-select is on and to the hosting activity otherwise, and long presses
 * start action mode. Confirmed deletions run on an IO coroutine one account at a time, then the
 * active user is reset and the repository is destroyed on the main thread.
 */
package com.selrira.ui.screen.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.core.R
import app.ui.binding2.FragmentSwitchAccountBinding
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.account.adapter.AccountAdapter
import com.selrira.ui.screen.account.list.adapter.listener.AccountItemListener
import com.selrira.ui.screen.account.navigation.AccountNavigationListener
import com.selrira.ui.screen.account.model.SwitchUserModel
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

class SwitchAccountFragment : BaseFragment(), AccountItemListener<SwitchUserModel> {

    /**
     * Set in onAttach and cleared in onDetach, so the null-safe calls on it do nothing while the
     * fragment is detached.
     */
    private var listener: AccountNavigationListener? = null
    private lateinit var binding : FragmentSwitchAccountBinding
    /**
     * Created with the fragment itself as item listener; the same instance is given to the
     * repository and filled by populate, so both change one list.
     */
    private val adapter = AccountAdapter(this)

    /**
     * Null until onCreate; every use is null-safe.
     */
    private var repository : SwitchAccountRepository? = null

    @Volatile
    var deleting = false

    // ------------------------------------------------------------------------
    //  Fragment Lifecycle
    // ------------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement AccountNavigationListener; otherwise attaching fails at once
        // instead of taps being silently ignored.
        if (context is AccountNavigationListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SwitchAccountFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository calls this lambda with the selected accounts to open the confirmation,
        // and the lambda passes on its Boolean result, which is always true.
        repository = SwitchAccountRepository(baseActivity, adapter) { contacts -> showDialogConfirmationDelete(contacts) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentSwitchAccountBinding.inflate(layoutInflater)
        binding.root.enableHardening(true)

        // setup addAccount button
        binding.addButton.setOnClickListener { listener?.onBack() }


        // setup recyclerView with listener
        binding.accountsRecyclerView.layoutManager = LinearLayoutManager(binding.accountsRecyclerView.context,RecyclerView.VERTICAL,false)
        binding.accountsRecyclerView.adapter = adapter

        // Loading stays visible until the populate callback below switches to content.
        binding.multiStateView.showLoading()

        // The callback receives the activated users, logs their count, hands them to the adapter
        // and shows the content.
        repository?.populate {
            debug(this, "" + it.size + " activated users found",
                "onCreateView", "SwitchAccountFragment")
            adapter.setItems(it)
            binding.multiStateView.showContent()
        }
        return binding.root
    }

    override fun getToolbarTitle(): Int? {
        return R.string.ks_ast_016_switchuser_view_title
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs at each view teardown; the same call also ends every delete pass.
        repository?.destroy(true)
    }

    override fun onDetach() {
        super.onDetach()
        debug(this, "Called",
            "onDetach", "SwitchAccountFragment")
        listener = null
    }

    // ------------------------------------------------------------------------
    //  AccountItemListener
    // ------------------------------------------------------------------------


    /**
     * Called by the adapter if an user was clicked on.
     *
     * @param item clicked item
     * @param itemView view where user clicked on
     * @param position position of item in adapter
     */
    override fun onItemClick(
        item: SwitchUserModel,
        itemView: View,
        position: Int
    ) {
        debug(
            this, "Clicked item = $item, position = [$position]",
            "onItemClicked", "SwitchAccountFragment"
        )
        // Comparing with true treats a null repository as not in multi-select, so the tap falls
        // through to selecting the account.
        if (repository?.isMultiSelect() == true) {
            repository?.selectContact(item, position)
        } else {
            listener?.onAccountSelected(item)
        }
    }

    override fun onItemLongClick(
        item: SwitchUserModel,
        itemView: View,
        position: Int
    ) {
        debug(
            this, "item = [$item], itemView = [$itemView], position = [$position]",
            "onItemLongClicked", "SwitchAccountFragment"
        )

        // A long press hands the item and its position to the repository, which decides how action
        // mode starts.
        repository?.setActionMode(item, position)
    }

    private fun showDialogConfirmationDelete(selectedContacts : List<SwitchUserModel>) : Boolean {

        debug(
            this, "Selected items count = [${selectedContacts.size}]",
            "showDialogConfirmationDelete", "SwitchAccountFragment"
        )

        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 3 selected accounts pick the plural text and fill in 3.
        val options = MessageDialogOptions(
            baseActivity,
            baseActivity.resources.getQuantityString(
                R.plurals.ks_ast_016c_chooseuser_view_alert_text_deleteuser, selectedContacts.size, selectedContacts.size
            )
        )

        // The title uses the count only to choose its plural form and takes no format argument.
        options.setTitle(
            baseActivity.resources.getQuantityString(
                R.plurals.ks_ast_016c_chooseuser_view_alert_title_deleteuser, selectedContacts.size
            )
        )

        options.setOkButton(getString(R.string.ks_ast_016_switchuser_view_dialog_delete_delete)) {
            // The delete work runs on an IO coroutine so that removals do not block the UI.
            launchIO {

                var isContactRemoved = false
                var isAnyContactRemoved = false

                // A local copy lets the whole loop use one repository reference even if the field
                // changes meanwhile.
                val accountRepositoryLocal = repository

                if (accountRepositoryLocal == null) {
                    warn(this, "switchAccountRepository was null",
                        "showDialogConfirmationDelete", "SwitchAccountFragment")
                } else {

                    deleting = true

                    // Removals run in order, and each one is awaited before the next starts; a
                    // failed removal is logged and the loop goes on.
                    selectedContacts.forEachIndexed { index, switchUserModel ->
                        debug(
                            this, "index = [${index + 1}/${selectedContacts.size}], switchUserModel = [${switchUserModel.contactMetaData.userIdentifier}]",
                            "showDialogConfirmationDelete", "SwitchAccountFragment"
                        )

                        // remove item
                        isContactRemoved = asyncIO {
                            accountRepositoryLocal.removeContact(switchUserModel.contactMetaData)
                        }.await()

                        if (isContactRemoved) {
                            debug(
                                this, "Removed contact = [${switchUserModel.contactMetaData.userIdentifier}]",
                                "showDialogConfirmationDelete", "SwitchAccountFragment"
                            )
                            isAnyContactRemoved = true
                            // The adapter is changed only on the main thread, one account at a
                            // time as each removal succeeds.
                            launchMainThread { adapter.remove(switchUserModel) }
                        } else {
                            debug(
                                this, "Can not remove contact = [${switchUserModel.contactMetaData.userIdentifier}]",
                                "showDialogConfirmationDelete", "SwitchAccountFragment"
                            )
                        }
                    }
                }

                // This block also runs when the repository was null, so deleting is always reset
                // to false.
                launchMainThread {

                    // After a deletion, the first remaining activated user becomes the activity's
                    // userIdentifier; if none remains, the value stays unchanged. The cast assumes
                    // the host is an AstNavigationActivity.
                    if (isAnyContactRemoved) {

                        // make sure correct userIdentifier is set
                        ContactDataHandler.getInstance().getActivatedUsers().firstOrNull()?.let {
                            (baseActivity as AstNavigationActivity).userIdentifier = it
                        }

                    }

                    repository?.destroy(true)
                    deleting = false
                }
            }
        }

        options.setCancelButton(getString(R.string.ks_ast_016_switchuser_view_dialog_delete_cancel)) { dialog, _ -> dialog.dismiss() }

        showOptionsDialog(options)

        // Always true, which is the value the repository receives from the callback.
        return true
    }

    // ------------------------------------------------------------------------
    //  BaseFragment
    // ------------------------------------------------------------------------
    override fun isToolbarBackEnabled(): Boolean {
        // The toolbar shows a back arrow for this screen.
        return true
    }

    override fun isOptionsMenuEnabled(): Boolean {
        // This screen adds no options menu.
        return false
    }
}
