/*
 * Lists conversations the user can forward to, lets them be filtered and selected, and returns the
 * chosen conversation ids as the activity result. The adapter is created in onCreate, and the
 * overrides of BaseSelectionFragment pass it the selection tracker, the filter text and the
 * confirmed keys. getItems loads the conversation list and drops conversations that cannot take
 * new messages, along with the active contact's conversation, then passes the rest to setItems.
 * accept reloads that list when matching events arrive. onSelectionConfirmed turns the tracker's
 * Long keys back into conversation ids.
 */
package com.selrira.ui.screen.forward.conversation

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.selection.SelectionTracker
import app.ui.core.R
import app.events.ConversationChangedEvent
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.forward.BaseSelectionFragment
import com.selrira.ui.screen.forward.conversation.adapter.ConversationAdapter
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.removeAllMatching
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent

internal class ConversationSelectionFragment : BaseSelectionFragment<BaseConversationWrapper>() {


    /**
     * Because it is lateinit, reading it before onCreate throws
     * UninitializedPropertyAccessException, so setupSelectionTracker, getAdapter and
     * onFilterTextChanged must run after onCreate.
     */
    private lateinit var conversationSelectionAdapter: ConversationAdapter

    override fun setupSelectionTracker(selectionTracker: SelectionTracker<Long>) {
        conversationSelectionAdapter.setSelectionTracker(selectionTracker)
    }

    /**
     * Returns true when the event triggered a reload and false otherwise. A
     * ConversationMetaDataUpdateEvent reloads only when its category equals the CHAT category; any
     * other category falls through to false.
     */
    override fun accept(service: AbstractService, event: EventFrameworkEvent): Boolean {
        if (event is ContactMetaDataUpdateEvent ||
            event is ContactAffiliationsAddEvent ||
            event is ContactAffiliationsRemoveEvent ||
            event is ListUpdateEvent ||
            event is ServiceAttributesModifiedEvent ||
            event is ServiceAttributesRemovedEvent
        ) {
            debug(
                "Getting conversations because of event = [${event::class.java}]",
                "onMasterControllerEventReceived",
                "ConversationSelectionFragment"
            )
            getItems()
            return true
        } else if (event is ConversationChangedEvent) {
            debug(
                "Getting conversations because of event = [${event::class.java}]",
                "onMasterControllerEventReceived",
                "ConversationSelectionFragment"
            )
            getItems()
            return true
        } else if (event is ConversationMetaDataUpdateEvent) {
            if (event.category == MessageCategory.CHAT.category) {
                debug(
                    "Getting conversations because of event = [${event::class.java}]",
                    "onMasterControllerEventReceived",
                    "ConversationSelectionFragment"
                )
                getItems()
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationSelectionAdapter = ConversationAdapter(requireActivity())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        debug("item : ${item.title} clicked", "onOptionsItemSelected", "ConversationSelectionFragment")
        return super.onOptionsItemSelected(item)
    }

    override fun getItems(forceUpdateCache: Boolean) {
        // Until the first ScpConversationFetchRequest is in the Done state, nothing is loaded and
        // the current items stay as they are; a later event or call has to load them.
        if (!StateManager.getInstance().isInState(AppState.ScpConversationFetchRequest, ActionState.Done)) {
            debug(
                "Waiting for the first call for conversation fetching get finished ",
                "getConversationList",
                "ConversationSelectionFragment"
            )
            return
        }

        launchCoroutine {
            // forceUpdateCache is passed through.
            val result = (ScpConversationsManager.getInstance().getConversationList(forceUpdateCache = forceUpdateCache))
                .filterNot { conversation ->
                    when (val contact = conversation.contact) {
                        // Removed are conversations without a contact, ServiceChatNode contacts
                        // whose isAllowNewMessagesByUser is false, and every ServiceTWVNode; any
                        // other contact type is kept.
                        null -> true
                        is ServiceChatNode -> !contact.isAllowNewMessagesByUser
                        is ServiceTWVNode -> true
                        else -> false
                    }
                }
                .toMutableList()

            debug(
                "Got conversations with size [${result.size}], forceUpdateCache = [$forceUpdateCache]]",
                "getConversationList",
                "ConversationSelectionFragment"
            )
            // When an active contact exists, every conversation with its conversationId is removed
            // from the targets; with no active contact the list is left as is.
            ContactDataHandler.getInstance().activeContact?.let { activeContact ->
                result.removeAllMatching { it.conversationId == activeContact.conversationId }
                debug(
                    "ConversationId of [${activeContact.conversationId}] has removed from conversations list, new size is [${result.size}]",
                    "getConversationList",
                    "ConversationSelectionFragment"
                )
            }

            // result may be empty here; the empty-state title, description and icon resources are
            // passed along with it.
            setItems(
                items = result,
                emptyTitleResId = R.string.ks_no_conversations_text,
                emptyDescriptionResId = R.string.ks_no_conversations_text_description,
                emptyIconDrawable = R.drawable.ic_activity_no_history
            )
        }
    }

    override fun getAdapter(): KsBaseRecyclerViewAdapter<BaseConversationWrapper, *, *> {
        return conversationSelectionAdapter
    }

    override fun onFilterTextChanged(filterText: String) {
        conversationSelectionAdapter.filterItems(filterText)
    }

    /**
     * Each selection key is a conversation's item id, looked up in the unfiltered list. The ids
     * keep the order of selectedPositions.
     */
    override fun onSelectionConfirmed(selectedPositions: List<Long>) {
        // Keys are compared with hashCode().toLong() of each item in the unfiltered list, so a
        // conversation hidden by the current filter still resolves. For example, key 42 picks the
        // item whose hashCode is 42. A ServiceChatConversationWrapper with a service
        // conversationId gives that id; otherwise it gives "provider|version" built from the two
        // service UUIDs. Other items give their conversationId. An unmatched key or a null id
        // still adds an entry, an empty string, so the list keeps one entry per key.
        val selectedConversationIds = selectedPositions.map { key ->
            when (val item = conversationSelectionAdapter.getItems(true).find { it.hashCode().toLong() == key }) {
                is ServiceChatConversationWrapper -> {
                    if (item.service?.conversationId.hasContent()) {
                        item.service?.conversationId!!
                    } else {
                        "${item.service?.serviceProviderUUID}|${item.service?.serviceVersionUUID}"
                    }
                }

                else -> item?.conversationId ?: ""
            }
        }.toMutableList()
        setResult(Activity.RESULT_OK, selectedConversationIds)
    }

}
