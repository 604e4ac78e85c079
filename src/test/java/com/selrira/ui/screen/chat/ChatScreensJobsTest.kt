package com.selrira.ui.screen.chat

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.chat.normal.PersonChatFragment
import com.selrira.ui.screen.chat.settings.ChatSettingsFragment
import com.selrira.ui.screen.contacts.info.group.GroupInfoFragment
import com.selrira.ui.screen.contacts.info.single.ContactInfoFragment
import com.selrira.ui.screen.document.ChangeSignatureFragment
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.newactivity.ContactNewFragment
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.wrapper.AbstractNativeInterface
import com.selrira.wrapper.events.SendMessageEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import contacts.filter.MessageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Search, pull to refresh, the new-chat list's headers and filter, contact and group info, chat settings: from MainActivity. */
@RunWith(AppHostRunner::class)
class ChatScreensJobsTest : ChatSteps() {

    /** Taps the view that takes the tap on the text shown in the current screen. */
    private fun tap(text: String) = click(clickable(text, AppHost.shownFragment(top())!!.requireView()))

    /** Logs in and opens the new-chat contact list from the conversation list's button. */
    private fun newChat(): ScpNavigationActivity {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        click(top().findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
        assertTrue(AppHost.shownFragment(top()) is ContactNewFragment)
        return scp
    }

    private fun shows(vararg text: String, activity: Activity = top()) = texts(activity).containsAll(text.toList())

    private fun shown() = AppHost.shownFragment(top())

    @Test
    fun conversationSearchAndPullToRefresh() {
        val scp = logIn()
        scp.navigator!!.openConversations()
        until("the empty list") { shows("No conversations") }

        // A message of no chat category reaches Bob's conversation: the list is not told to reload for it.
        val message = MessageFactory.createMessage(KsUserIdentifier("mpower", "alice"), "conversation-bob", messageText = "Invoice")
        message.category = MessageCategory.UNKNOWN
        ScpConversationsManager.getInstance().sendEvent(SendMessageEvent(message.build()))
        host.settle()
        assertTrue(shows("No conversations"))
        // Pulling the list down fetches it anew.
        val pull = scp.findViewById<SwipeRefreshLayout>(ResourceIds.swiperefreshlayout_conversations_container)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until("the refreshed list") { shows("Bob Example") && !shows("No conversations") }
        assertFalse(pull.isRefreshing)

        // A service's changed attributes refresh contacts and conversations: their observers hear of it once.
        var told = 0
        val observer = EventFilter { _, event -> if (event is ServiceAttributesModifiedEvent) told++; false }
        ScpContactManager.instance.addServiceObserver(observer)
        AbstractNativeInterface.SendEventCallback.callback(ServiceAttributesModifiedEvent("mpower", "transit-card-service"))
        until("the refresh") { told > 0 }
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) host.settle()
        ScpContactManager.instance.removeServiceObserver(observer)
        assertEquals(1, told)

        search("bo")
        until("a match") { shows("Bob Example") && !shows("No results") }
        search("xyz")
        until("no match") { shows("No results") && !shows("Bob Example") }
        search("")
        until("all again") { shows("Bob Example") && !shows("No results") }
    }

    @Test
    fun newChatListHasSectionHeadersAndFilters() {
        newChat()
        until("both contacts") { shows("Bob Example", "Team") }
        // "B" and "T" each start a section: the header takes room above the row.
        val list = top().findViewById<RecyclerView>(ResourceIds.ks_id_table_contacts)
        assertTrue((0 until list.childCount).all { list.layoutManager!!.getTopDecorationHeight(list.getChildAt(it)) > 0 })

        search("TE")
        until("the filtered list") { shows("Team") && !shows("Bob Example") }
        search("xyz")
        until("no match") { shows("No results") && !shows("Team") }
    }

    @Test
    fun contactInfoFromThePersonChatsToolbar() {
        newChat()
        tap("Bob Example")
        until("the chat's title") { shown() is PersonChatFragment && shows("Bob Example") }
        click(top().findViewById(ResourceIds.toolbar))
        until("Bob's info") { shown() is ContactInfoFragment && shows("Bob Example") }
    }

    @Test
    fun groupInfoListsTheMembersAndOpensTheirInfo() {
        newChat()
        tap("Team")
        until("the group chat's title") { shown() is PersonChatFragment && shows("Team") }
        click(top().findViewById(ResourceIds.toolbar))
        until("the members") { shown() is GroupInfoFragment && shows("Team", "2 Participants", "Carol Example", "Dave Example") }

        tap("Dave Example")
        until("Dave's info") { shown() is ContactInfoFragment && shows("Dave Example") }
    }

    @Test
    fun chatSettingsLeadToTheOwnSignature() {
        logIn().navigator!!.openSettings()
        host.settle()
        tap("Chat settings")
        assertTrue("shown: " + shown(), shown() is ChatSettingsFragment)
        tap("My signature")
        assertTrue("shown: " + shown(), shown() is ChangeSignatureFragment)
    }
}
