/*
 * Drives the account-switching screen: it loads the activated contacts, tracks a multi-selection
 * inside a contextual action mode, and deletes one contact through a three-step event exchange.
 * setActionMode starts the mode, whose onCreateActionMode calls createActionMode to turn on
 * multiSelect. After that, selectContact toggles items in selectedItems and puts the count in the
 * title. Closing the mode calls destroy, which clears that state, and the adapter then deselects
 * every row. removeContact registers bus listeners for the later replies first and sends the
 * starting event last, then suspends until one of its branches resumes the coroutine.
 */
package com.selrira.ui.screen.account

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.account.adapter.AccountAdapter
import com.selrira.ui.screen.account.model.SwitchUserModel
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.uihelper.bus.KsBus
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.DeleteUserResultEvent
import com.selrira.wrapper.events.StartSetUserIdToDeleteEvent
import com.selrira.wrapper.events.StatusType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers

/**
 * The Boolean returned by onDeletionConfirmation becomes the handled result of the remove menu
 * item.
 */
class SwitchAccountRepository(
        private val activity: AppCompatActivity,
        private val switchAccountAdapter: AccountAdapter,
        private val onDeletionConfirmation: (List<SwitchUserModel>) -> Boolean,
) {

    /**
     * multiSelect is true from createActionMode until destroy; while it is false, selectContact
     * ignores taps.
     */
    private var multiSelect = false
    /**
     * Set by setActionMode; it is used to write the title and, through destroy(true), to finish
     * the mode.
     */
    private var actionMode: ActionMode? = null
    /**
     * contains and remove on this list go by the equality of SwitchUserModel.
     */
    private val selectedItems = arrayListOf<SwitchUserModel>()

    //region Public Methods //////////////////////////////////////////////////////////////////////////////////////////////////////////
    fun isMultiSelect() = multiSelect

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            debug("mode = [$mode], menu = [$menu]", "onPrepareActionMode", "SwitchAccountFragment")
            // Returning false tells the framework that the menu was left unchanged on prepare.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            debug("mode = [$mode]", "onDestroyActionMode", "SwitchAccountFragment")
            // destroy() uses its default false here, so it does not call finish on a mode that is
            // already ending; it only resets multiSelect and the selection.
            destroy()
            switchAccountAdapter.deselectAll()
            switchAccountAdapter.notifyDataSetChanged()
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            debug("mode = [$mode], item = [$item]", "onActionItemClicked", "SwitchAccountFragment")
            return when (item?.itemId) {
                R.id.action_remove_contact -> {
                    // An empty selection returns false without asking. Otherwise the callback gets
                    // a copy, so a later clear by destroy cannot change the list it holds.
                    selectedItems.isNotEmpty()
                            && onDeletionConfirmation(selectedItems.toList())
                }
                else -> false
            }
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            debug("mode = [$mode], menu = [$menu]", "onCreateActionMode", "SwitchAccountFragment")
            // Returning true lets the mode start; createActionMode inflates the menu and sets
            // multiSelect.
            createActionMode(R.menu.ks_switch_account_menu, mode, menu)
            return true
        }
    }

    /**
     * Suspends on the default dispatcher until the contact handler's callback delivers the list.
     * It then wraps each ContactInfo as an unselected SwitchUserModel and passes the result to
     * onDoneAction on the UI thread; an empty list passes through as an empty list.
     */
    fun populate(onDoneAction: (List<SwitchUserModel>) -> Unit) {
        launchDefault {
            val list = suspendCoroutine<List<ContactInfo>> { continuation ->
                ContactDataHandler.getInstance().getActivatedUsersListWithDetails {
                    debug("Got contacts size [${it.size}]", "populate", "SwitchAccountRepository")

                    continuation.resume(it)
                }
            }

            runOnUiThread {
                onDoneAction(list.map { SwitchUserModel(false, it) }.toMutableList())
            }
        }
    }

    /**
     * Resolves to true only if the backend reports OK, the logged-in data is removed and the
     * activated-user removal reports true; every other path resolves to false. A null contact
     * returns false at once and sends no events.
     */
    suspend fun removeContact(contactMetaData: ContactInfo?): Boolean = suspendCoroutine { c ->
        val continuation = OneShotContinuation(c)
        if (contactMetaData == null) {
            error("user was null", "removeContact", "SwitchAccountRepository")
            continuation.resume(false)
            return@suspendCoroutine
        } else {
            debug("[${contactMetaData.userIdentifier}] is going to be removed!", "removeContact", "SwitchAccountRepository")
        }

        //Step 3 - Result of the user deletion
        UiMasterController.getInstance().apply {
            debug(
                "Registering for [${DeleteUserResultEvent::class.simpleName}] with result of [${DeleteUserResultEvent::class.java.simpleName}]",
                "postEvent",
                "MasterControllerWrapper",
            )
            // The bus context is named from the event's simple class name plus a random suffix
            // from 1 to 100, for example "DeleteUserResultEvent42".
            val contextName = "${DeleteUserResultEvent::class.java.simpleName}${(1..100).random()}"
            // This listener is registered before step 1 is sent, so the final reply has a receiver
            // when it arrives.
            KsBus.registerContext(
                contextName,
                Dispatchers.Default,
                DeleteUserResultEvent::class.java,
            ) {
                debug(
                    "Sent event = [${DeleteUserResultEvent::class.simpleName}], Received event = [${it.javaClass.simpleName}] ",
                    "postEvent",
                    "MasterControllerWrapper",
                )
                // Events are matched by simple class name, so only a DeleteUserResultEvent is
                // handled.
                if (it.javaClass.simpleName == DeleteUserResultEvent::class.java.simpleName) {
                    val result = it
                    this@SwitchAccountRepository.debug("User Deletion Step [3/3], DeleteUserResultEvent, Received [$result]", "removeContact", "SwitchAccountRepository")
                    // On OK, local cleanup runs as a chain. Any other status, including null, is
                    // logged with its ordinal and name, and the call resolves to false.
                    if (result.status == StatusType.OK) {
                        this@SwitchAccountRepository.info("delete process finished successfully for userId '${contactMetaData.userIdentifier.userId}' and tenantId '" + "${contactMetaData.userIdentifier.tenantId}' with event 'DeleteUserResultEvent'", "removeContact", "SwitchAccountRepository")
                        // The second removal runs only after the first one succeeds, and its flag
                        // becomes the result of the whole call.
                        ContactDataRepository().removeLoggedInContactData(contactMetaData.userIdentifier) { isRemoved ->
                            this@SwitchAccountRepository.debug("removeLoggedInContactData request was ${if (isRemoved) "successful" else "unsuccessful"}", "removeContact", "SwitchAccountRepository")
                            if (isRemoved) {
                                ContactDataHandler.getInstance().removeActivatedUser(contactMetaData.userIdentifier) { isActivatedUserRemovedFromList ->
                                    this@SwitchAccountRepository.debug("isActivatedUserRemovedFromList = [$isActivatedUserRemovedFromList]", "removeContact", "SwitchAccountRepository")
                                    continuation.resume(isActivatedUserRemovedFromList)
                                }
                            } else {
                                this@SwitchAccountRepository.debug("Deletion of [$contactMetaData] is unsuccessful", "removeContact", "SwitchAccountRepository")
                                continuation.resume(false)
                            }

                        }
                    } else {
                        this@SwitchAccountRepository.info(
                                "delete process finished with error for userId '${contactMetaData.userIdentifier.userId}' and tenantId '" + "${contactMetaData.userIdentifier.tenantId}' with event 'DeleteUserResultEvent' and activation " +
                                        "status code '${result.status?.ordinal}' and readable status '${result.status?.name}'",
                                "removeContact",
                                "SwitchAccountRepository",
                        )
                        continuation.resume(false)
                    }
                }
                // Unregistering after the first delivery makes this listener handle a single
                // event, whatever its status.
                KsBus.unregisterContext(contextName)
            }
        }

        //Step 2 - User deletion via setUserIdToDelete part
        UiMasterController.getInstance().apply {
            debug(
                "Registering for [${StartSetUserIdToDeleteEvent::class.simpleName}] with result of [${StartSetUserIdToDeleteEvent::class.java.simpleName}]",
                "postEvent",
                "MasterControllerWrapper",
            )
            val contextName = "${StartSetUserIdToDeleteEvent::class.java.simpleName}${(1..100).random()}"
            // When the backend asks for the user to delete, this listener answers with the
            // contact's userIdentifier through AstService.
            KsBus.registerContext(
                contextName,
                Dispatchers.Default,
                StartSetUserIdToDeleteEvent::class.java,
            ) {
                debug(
                    "Sent event = [${StartSetUserIdToDeleteEvent::class.simpleName}], Received event = [${it.javaClass.simpleName}] ",
                    "postEvent",
                    "MasterControllerWrapper",
                )
                if (it.javaClass.simpleName == StartSetUserIdToDeleteEvent::class.java.simpleName) {
                    this@SwitchAccountRepository.debug("User Deletion Step [2/3], now try to delete user with userId '${contactMetaData.userIdentifier.userId}' and tenantId '" + "${contactMetaData.userIdentifier.tenantId}' with event 'StartSetUserIdToDeleteEvent'", "removeContact", "SwitchAccountRepository")
                    AstService.getInstance().sendProvideSetUserIdToDeleteEvent(contactMetaData.userIdentifier)
                }
                // This listener is also removed after one delivery, so a later deletion registers
                // a new one.
                KsBus.unregisterContext(contextName)
            }
        }

        //Step 1 - This is sendStartDeleteUserEvent for multipart for User deletion.
        debug("User Deletion Step [1/3], sendStartDeleteUserEvent is sent", "removeContact", "SwitchAccountRepository")
        // This is sent only after both listeners exist. Registering in the order 3, 2, 1 is what
        // lets each reply find its handler.
        AstService.getInstance().sendStartDeleteUserEvent()
    }

    /**
     * Toggles one item while multi-select is on, then redraws only that row and refreshes the
     * title. For example, taps on two different accounts set the title count to 2, and tapping one
     * of them again brings it back to 1.
     */
    fun selectContact(item: SwitchUserModel, position: Int) {
        debug("item = [$item], multiSelect = [$multiSelect]", "selectContact", "SwitchAccountRepository")
        if (multiSelect) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
                item.isSelected = false
            } else {
                selectedItems.add(item)
                item.isSelected = true
            }
            switchAccountAdapter.notifyItemChanged(position)
            updateToolbarTitle()
        }
    }

    fun setActionMode(item: SwitchUserModel, position: Int) {
        debug("item = [$item], position = [$position]", "setActionMode", "SwitchAccountRepository")
        // AppCompat calls onCreateActionMode inside startSupportActionMode, so multiSelect is
        // already true when the next line runs. This lets the long-pressed item become the first
        // selection.
        actionMode = activity.startSupportActionMode(actionModeCallback)
        selectContact(item, position)
        // A full refresh lets every row show that it is now in selection mode.
        switchAccountAdapter.notifyDataSetChanged()
    }

    /**
     * With finishActionMode true, finish() ends the mode, and onDestroyActionMode then calls
     * destroy() again with false and deselects the adapter.
     */
    fun destroy(finishActionMode: Boolean = false) {
        debug("finishActionMode = [$finishActionMode]", "destroy", "SwitchAccountRepository")
        multiSelect = false
        selectedItems.clear()
        if (finishActionMode) {
            actionMode?.finish()
        }
    }

    fun createActionMode(@MenuRes menuResId: Int, mode: ActionMode?, menu: Menu?) {
        debug("menuResId = [$menuResId], mode = [$mode], menu = [$menu]", "createActionMode", "SwitchAccountRepository")
        multiSelect = true
        // Both the mode and the menu are nullable; if either is null, the menu is not inflated,
        // but multiSelect is still set.
        mode?.menuInflater?.inflate(menuResId, menu)
    }
    //endregion Public Methods //////////////////////////////////////////////////////////////////////////////////////////////////////////

    //region Private Methods
    private fun updateToolbarTitle() {
        debug("Called", "updateToolbarTitle", "SwitchAccountRepository")
        // The title is formatted from a string resource with the current number of selected items.
        actionMode?.title = activity.getString(R.string.ks_ast_016b_contextual_action_mode_title, selectedItems.size)
    }
    //endregion Private Methods
}
