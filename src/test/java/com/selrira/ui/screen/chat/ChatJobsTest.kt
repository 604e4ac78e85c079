package com.selrira.ui.screen.chat

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.chat.adapter.holders.ChatMessageViewHolder
import com.selrira.ui.screen.chat.anonymous.AnonymousChatActivity
import com.selrira.ui.screen.chat.normal.PersonChatFragment
import com.selrira.ui.screen.chat.servicechat.ServiceChatFragment
import com.selrira.ui.screen.conversation.ConversationsFragment
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.newactivity.ContactNewFragment
import com.selrira.ui.screen.chat.repository.messages.ChatMessageRepository
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.wrapper.NativeInterface
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.ConversationMessageType
import com.selrira.wrapper.events.Message
import com.selrira.wrapper.events.MessageStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat jobs, each started from MainActivity with a logged-in user against the native-core stand-in. */
@RunWith(AppHostRunner::class)
class ChatJobsTest : ChatSteps() {

    private fun awaitText(text: String) = until(text) { texts().contains(text) }

    /** In Discover a tap on the partner service opens its chat, which sends the INIT; the service answers. */
    private fun openHelpDesk(): ChatNavigationActivity {
        logIn()
        click(clickable("Discover"))
        click(clickable("Help desk"))
        until("the service chat") { AppHost.shownFragment(top()) is ServiceChatFragment }
        awaitText("How can we help?")
        return top() as ChatNavigationActivity
    }

    @Test
    fun conversationsListAndNewChatContacts() {
        logIn().navigator!!.openConversations()
        host.settle()
        assertTrue(AppHost.shownFragment(top()) is ConversationsFragment)
        awaitText("No conversations")

        // The new-chat button shows once the user has person contacts, and opens the contact list.
        val newChat = top().findViewById<View>(ResourceIds.extendedfab_conversations_start_new_conversation)
        until("the new-chat button") { newChat.isShown }
        click(newChat)
        assertTrue(AppHost.shownFragment(top()) is ContactNewFragment)
        awaitText("Bob Example")
    }

    @Test
    fun newConversationsJoinTheListWhileItShows() {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        awaitText("No conversations")
        // Each first message from another contact adds its conversation's row, the newest on top.
        val rows = listOf("Bob Example", "Team", "Help desk")
        listOf("conversation-bob" to "bob", "conversation-team" to "carol", "conversation-help" to "helpdesk").forEachIndexed { i, (id, from) ->
            // the service writes in a thread of its own
            val thread = if (i == 2) ",\"processId\":\"provider-1|service-1|thread-1\"" else ""
            NativeInterface.receive(Message(ConversationMessageType.MESSAGE, id, null, null,
                "{\"messageType\":\"chatMessage\",\"messageContent\":{\"messageText\":\"Hello $i\"}$thread}", "mpower", from,
                "2026-01-01T00:00:0$i.000Z", BoxInfo.INBOX, MessageStatus.RECEIVED, ArrayList(), null, "chat"))
            val expected = rows.take(i + 1).reversed()
            until("the rows $expected") { texts(scp).filter { it in rows } == expected }
        }
    }

    @Test
    fun sendTextInPersonChatThenListAndOpen() {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        click(top().findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
        click(clickable("Bob Example"))
        until("the person chat") { AppHost.shownFragment(top()) is PersonChatFragment }
        top().findViewById<EditText>(ResourceIds.input_text).setText("Hello Bob")
        click(top().findViewById(ResourceIds.id_btn_send))
        awaitText("Hello Bob")
        // Bob's answer shows in the open chat.
        NativeInterface.receive(Message(ConversationMessageType.MESSAGE, "conversation-bob", null, null,
            "{\"messageType\":\"chatMessage\",\"messageContent\":{\"messageText\":\"Hi Alice\"}}", "mpower", "bob",
            "2026-01-01T00:00:09.000Z", BoxInfo.INBOX, MessageStatus.RECEIVED, ArrayList(), null, "chat"))
        awaitText("Hi Alice")

        // Back in the list, the conversation shows the last message the core stored; tapping it opens the chat with its history.
        top().onBackPressed()
        host.settle()
        until("the conversation") { texts(scp).containsAll(listOf("Bob Example", "Hi Alice")) }
        click(clickable("Bob Example", scp.window.decorView))
        until("the person chat") { AppHost.shownFragment(top()) is PersonChatFragment }
        awaitText("Hello Bob")

        // Its row, bound again to a message without a body, no longer shows the earlier text.
        val label = textView("Hello Bob")
        var row = label
        while (row.parent !is RecyclerView) row = row.parent as View
        ((row.parent as RecyclerView).getChildViewHolder(row) as ChatMessageViewHolder)
            .bindMessage(BaseMessage().apply { boxInfo = BoxInfo.OUTBOX; timestamp = java.util.Date() }, false)
        assertFalse(label.isShown)
    }

    @Test
    fun leavingAChatThrowsNothingAndShowsTheListAgain() {
        val thrown = mutableListOf<Throwable>()
        // The app's crash handler, set up at its start, hands on to this one.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        repeat(3) {
            click(scp.findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
            click(clickable("Bob Example"))
            until("the person chat") { AppHost.shownFragment(top()) is PersonChatFragment }
            // The chat drops a back less than half a second after a tap (BaseActivity.isActionAllowed).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            top().onBackPressed()
            host.settle()
            assertTrue("shown: " + top(), top() === scp && AppHost.shownFragment(scp) is ConversationsFragment)
        }
        assertEquals(listOf<Throwable>(), thrown)
    }

    @Test
    fun serviceChatSendsInitAndShowsTheProviderThread() {
        val thrown = mutableListOf<Throwable>()
        // The app's crash handler, set up at its start, hands on to this one.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        openHelpDesk()
        assertTrue(AppHost.visibleTexts(top()).containsAll(listOf("Order status", "Something else")))
        assertEquals(1, texts().count { it == "How can we help?" })
        assertEquals(listOf<Throwable>(), thrown)
    }

    @Test
    fun aStyledActionWithOnlyANormalColourShows() {
        val thrown = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        openHelpDesk()
        // The service styles its choice for the normal state alone; the disabled and selected states have no colour.
        // A second choice has a normal and a selected colour: neither selected nor disabled, it shows the normal one.
        val thread = (AppHost.shownFragment(top()) as ServiceChatFragment).processId
        NativeInterface.receive(Message(ConversationMessageType.MESSAGE, "conversation-help", "styled-1", null,
            "{\"messageType\":\"action\",\"processId\":\"$thread\",\"messageContent\":{\"actionType\":\"activation\"," +
                "\"actionAlignment\":\"VERTICAL\",\"actionText\":\"One more step\",\"actionChoices\":[{\"text\":\"Go on\"," +
                "\"style\":{\"normal\":{\"backgroundColor\":\"#0168B1\",\"textColor\":\"#FFFFFF\"}}},{\"text\":\"Later\"," +
                "\"style\":{\"normal\":{\"backgroundColor\":\"#0168B1\",\"textColor\":\"#FFFFFF\"}," +
                "\"selected\":{\"backgroundColor\":\"#FFFFFF\",\"textColor\":\"#0168B1\"}}}]}}",
            "mpower", "helpdesk", "2026-01-01T00:00:09.000Z", BoxInfo.INBOX, MessageStatus.RECEIVED, ArrayList(), null, "chat"))
        awaitText("Go on")
        assertEquals(Color.WHITE, (clickable("Later") as TextView).currentTextColor)
        assertEquals(listOf<Throwable>(), thrown)
    }

    @Test
    fun readingAChatClearsItsUnreadCountInTheList() {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        listOf("Hi Alice", "Are you there?").forEachIndexed { i, text ->
            NativeInterface.receive(Message(ConversationMessageType.MESSAGE, "conversation-bob", null, null,
                "{\"messageType\":\"chatMessage\",\"messageContent\":{\"messageText\":\"$text\"}}", "mpower", "bob",
                "2026-01-01T00:00:0$i.000Z", BoxInfo.INBOX, MessageStatus.RECEIVED, ArrayList(), null, "chat"))
        }
        until("the unread count") { texts(scp).containsAll(listOf("Bob Example", "2")) }
        // A search, cleared and closed, leaves the list showing changes.
        search("bob")
        search("")
        scp.findViewById<Toolbar>(ResourceIds.toolbar).menu.findItem(ResourceIds.search).collapseActionView()
        host.settle()
        click(clickable("Bob Example", scp.window.decorView))
        until("the person chat") { AppHost.shownFragment(top()) is PersonChatFragment }
        awaitText("Are you there?")
        // Back in the list, the row's count is gone without a pull to refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        top().onBackPressed()
        host.settle()
        until("the read conversation") { top() === scp && texts(scp).contains("Bob Example") && "2" !in texts(scp) }
    }

    /** The history and a new-message event can both bring the service's first message: the chat's cache lists it once. */
    @Test
    fun aMessageBroughtTwiceIsListedOnce() = runBlocking {
        val message = Message(ConversationMessageType.MESSAGE, "conversation-help", "000000000002", null, "{}", "mpower", "helpdesk",
            "2026-01-01T00:00:00.000Z", BoxInfo.INBOX, MessageStatus.RECEIVED, ArrayList(), null, "chat")
        val cache = ChatMessageRepository()
        cache.addMessages(listOf(BaseMessage(message)), true)
        cache.addMessages(listOf(BaseMessage(message)), false)
        assertEquals(1, cache.getMessages().size)
    }

    @Test
    fun answerChoiceInTheServiceChat() {
        openHelpDesk()
        // The answer reaches the service, which then sends its next step.
        click(clickable("Order status"))
        awaitText("Your order number?")
    }

    @Test
    fun answerTextEntryAndExitInTheServiceChat() {
        val chat = openHelpDesk()
        // The text reaches the service, which then sends its last step; its Close ends the chat.
        click(clickable("Order status"))
        awaitText("Your order number?")
        top().findViewById<EditText>(ResourceIds.ks_chat_bubble_text_field).setText("4711")
        click(top().findViewById(ResourceIds.ks_chat_bubble_send_button))
        awaitText("Thank you, your order is on its way.")
        assertTrue(AppHost.visibleTexts(top()).contains("4711"))
        click(clickable("Close"))
        assertFalse(top() === chat)
    }

    @Test
    fun answerActivationInTheServiceChat() {
        val chat = openHelpDesk()
        // The service issues a code to a new user; the answer hands the user and code to the chat's caller and closes it.
        click(clickable("Something else"))
        awaitText("An account of your own helps us help you.")
        click(clickable("Activate"))
        assertFalse(top() === chat)
        assertEquals(Activity.RESULT_OK, shadowOf(chat).resultCode)
        assertTrue(shadowOf(chat).resultIntent.getStringExtra("USER_ID")!!.startsWith("user-"))
        assertTrue(shadowOf(chat).resultIntent.getStringExtra("ACTIVATION_CODE")!!.matches(Regex("[0-9]{8}")))
    }

    @Test
    fun anonymousServiceChatRunsItsThread() {
        // As the anonymous sign-up does once its user is in: the service chat for the previous user and the device.
        val scp = logIn()
        AnonymousChatActivity.startChatForUser(scp, "conversation-help", "Help desk", "alice", "device-1", 198, "provider-1", "service-1")
        host.settle()
        assertTrue(top() is AnonymousChatActivity)
        awaitText("How can we help?")
        // Its answers reach the service, a choice and then a text entry, each bringing the next step.
        click(clickable("Order status"))
        awaitText("Your order number?")
        top().findViewById<EditText>(ResourceIds.ks_chat_bubble_text_field).setText("4711")
        click(top().findViewById(ResourceIds.ks_chat_bubble_send_button))
        awaitText("Thank you, your order is on its way.")
    }
}
