package com.selrira.ui.screen.chat

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.chat.anonymous.AnonymousChatActivity
import com.selrira.ui.screen.chat.normal.PersonChatFragment
import com.selrira.ui.screen.chat.servicechat.ServiceChatFragment
import com.selrira.ui.screen.conversation.ConversationsFragment
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.newactivity.ContactNewFragment
import com.selrira.wrapper.NativeInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat jobs, each started from MainActivity with a logged-in user against the native-core stand-in. */
@RunWith(AppHostRunner::class)
class ChatJobsTest {

    private val host = AppHost()

    @Before
    fun freshCore() = NativeInterface.reset()

    private fun top(): Activity = host.top()

    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        host.settle()
    }

    /** The tappable view that shows the text. */
    private fun clickable(text: String, activity: Activity = top()): View {
        fun find(view: View): View? {
            if (view is android.widget.TextView && view.isShown && view.text.toString() == text) return view
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View = find(activity.window.decorView) ?: throw AssertionError("no " + text + " in " + AppHost.visibleTexts(activity))
        while (!view.hasOnClickListeners()) view = view.parent as View
        return view
    }

    /** Settles until the top activity shows the text (the core stand-in answers on its own thread). */
    private fun awaitText(text: String) {
        for (i in 0 until 120) {
            if (AppHost.visibleTexts(top()).contains(text)) return
            host.settle()
        }
        throw AssertionError("no " + text + " in " + AppHost.visibleTexts(top()))
    }

    /** In Discover a tap on the partner service opens its chat, which sends the INIT; the service answers. */
    private fun openHelpDesk(): ChatNavigationActivity {
        logIn()
        click(clickable("Discover"))
        click(clickable("Help desk"))
        assertTrue(AppHost.shownFragment(top()) is ServiceChatFragment)
        awaitText("How can we help?")
        return top() as ChatNavigationActivity
    }

    private fun logIn(): ScpNavigationActivity {
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
        host.start()
        top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        click(top().findViewById(ResourceIds.ksbutton_login_login))
        return top() as ScpNavigationActivity
    }

    @Test
    fun conversationsListAndNewChatContacts() {
        logIn().navigator!!.openConversations()
        host.settle()
        assertTrue(AppHost.shownFragment(top()) is ConversationsFragment)
        assertTrue(AppHost.visibleTexts(top()).contains("No conversations"))

        // The new-chat button shows once the user has person contacts, and opens the contact list.
        val newChat = top().findViewById<View>(ResourceIds.extendedfab_conversations_start_new_conversation)
        assertTrue(newChat.isShown)
        click(newChat)
        assertTrue(AppHost.shownFragment(top()) is ContactNewFragment)
        assertTrue(AppHost.visibleTexts(top()).toString(), AppHost.visibleTexts(top()).contains("Bob Example"))
    }

    @Test
    fun sendTextInPersonChatThenListAndOpen() {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        click(top().findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
        click(clickable("Bob Example"))
        assertTrue(AppHost.shownFragment(top()) is PersonChatFragment)
        top().findViewById<EditText>(ResourceIds.input_text).setText("Hello Bob")
        click(top().findViewById(ResourceIds.id_btn_send))
        assertTrue(AppHost.visibleTexts(top()).contains("Hello Bob"))

        // Back in the list, the conversation shows the last message the core stored; tapping it opens the chat with its history.
        top().onBackPressed()
        host.settle()
        assertTrue(AppHost.visibleTexts(scp).toString(), AppHost.visibleTexts(scp).containsAll(listOf("Bob Example", "Hello Bob")))
        click(clickable("Bob Example", scp))
        assertTrue(AppHost.shownFragment(top()) is PersonChatFragment)
        assertTrue(AppHost.visibleTexts(top()).contains("Hello Bob"))
    }

    @Test
    fun serviceChatSendsInitAndShowsTheProviderThread() {
        openHelpDesk()
        assertTrue(AppHost.visibleTexts(top()).containsAll(listOf("Order status", "Something else")))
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
    fun anonymousServiceChatStartsItsThread() {
        // As the anonymous sign-up does once its user is in: the service chat for the previous user and the device.
        val scp = logIn()
        AnonymousChatActivity.startChatForUser(scp, "conversation-help", "Help desk", "alice", "device-1", 198, "provider-1", "service-1")
        host.settle()
        assertTrue(top() is AnonymousChatActivity)
        awaitText("How can we help?")
    }
}
