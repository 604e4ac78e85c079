package com.selrira.ui.screen.chat

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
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
import com.selrira.wrapper.NativeInterface
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Search, pull to refresh, the new-chat list's headers and filter, contact and group info, chat settings: from MainActivity. */
@RunWith(AppHostRunner::class)
class ChatScreensJobsTest {

    private val host = AppHost()

    @Before
    fun freshCore() = NativeInterface.reset()

    private fun top(): Activity = host.top()

    private fun texts(activity: Activity = top()) = AppHost.visibleTexts(activity)

    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        host.settle()
    }

    /** Taps the view that takes the tap on the text shown in the current screen. */
    private fun tap(text: String) {
        fun find(view: View): View? {
            if (view is TextView && view.isShown && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View = find(AppHost.shownFragment(top())!!.requireView()) ?: throw AssertionError("no $text in " + texts())
        while (!view.hasOnClickListeners()) view = view.parent as View
        click(view)
    }

    /** Types into the toolbar's search field; the filtering may answer from a worker thread. */
    private fun search(query: String, activity: Activity = top(), until: () -> Boolean) {
        val item = activity.findViewById<Toolbar>(ResourceIds.toolbar).menu.findItem(ResourceIds.search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(query, false)
        for (i in 0 until 100) {
            host.settle()
            if (until()) return
        }
        throw AssertionError("search \"$query\" shows " + texts(activity))
    }

    private fun logIn(): ScpNavigationActivity {
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
        host.start()
        top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        click(top().findViewById(ResourceIds.ksbutton_login_login))
        return top() as ScpNavigationActivity
    }

    /** Logs in and opens the new-chat contact list from the conversation list's button. */
    private fun newChat(): ScpNavigationActivity {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        click(top().findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
        assertTrue(AppHost.shownFragment(top()) is ContactNewFragment)
        return scp
    }

    @Test
    fun conversationSearchAndPullToRefresh() {
        val scp = newChat()
        tap("Bob Example")
        top().findViewById<EditText>(ResourceIds.input_text).setText("Hello Bob")
        click(top().findViewById(ResourceIds.id_btn_send))
        top().onBackPressed()
        host.settle()
        assertTrue(texts(scp).toString(), texts(scp).contains("Hello Bob"))

        search("bo", scp) { texts(scp).contains("Bob Example") && !texts(scp).contains("No results") }
        search("xyz", scp) { texts(scp).contains("No results") && !texts(scp).contains("Bob Example") }
        search("", scp) { texts(scp).contains("Bob Example") }

        // The core forgets its conversations without telling the app; only pulling the list down fetches it anew.
        NativeInterface.reset()
        val pull = scp.findViewById<SwipeRefreshLayout>(ResourceIds.swiperefreshlayout_conversations_container)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.settle()
        assertTrue(texts(scp).toString(), texts(scp).contains("No conversations"))
        assertFalse(pull.isRefreshing)
    }

    @Test
    fun newChatListHasSectionHeadersAndFilters() {
        newChat()
        assertTrue(texts().toString(), texts().containsAll(listOf("Bob Example", "Team")))
        // "B" and "T" each start a section: the header takes room above the row.
        val list = top().findViewById<RecyclerView>(ResourceIds.ks_id_table_contacts)
        assertTrue((0 until list.childCount).all { list.layoutManager!!.getTopDecorationHeight(list.getChildAt(it)) > 0 })

        search("TE") { texts().contains("Team") && !texts().contains("Bob Example") }
        search("xyz") { texts().contains("No results") && !texts().contains("Team") }
    }

    @Test
    fun contactInfoFromThePersonChatsToolbar() {
        newChat()
        tap("Bob Example")
        assertTrue(AppHost.shownFragment(top()) is PersonChatFragment)
        click(top().findViewById(ResourceIds.toolbar))
        assertTrue("shown: " + AppHost.shownFragment(top()), AppHost.shownFragment(top()) is ContactInfoFragment)
        assertTrue(texts().toString(), texts().contains("Bob Example"))
    }

    @Test
    fun groupInfoListsTheMembersAndOpensTheirInfo() {
        newChat()
        tap("Team")
        assertTrue(AppHost.shownFragment(top()) is PersonChatFragment)
        click(top().findViewById(ResourceIds.toolbar))
        assertTrue("shown: " + AppHost.shownFragment(top()), AppHost.shownFragment(top()) is GroupInfoFragment)
        assertTrue(texts().toString(), texts().containsAll(listOf("Team", "2 Participants", "Carol Example", "Dave Example")))

        tap("Dave Example")
        assertTrue("shown: " + AppHost.shownFragment(top()), AppHost.shownFragment(top()) is ContactInfoFragment)
        assertTrue(texts().toString(), texts().contains("Dave Example"))
    }

    @Test
    fun chatSettingsLeadToTheOwnSignature() {
        logIn().navigator!!.openSettings()
        host.settle()
        tap("Chat settings")
        assertTrue("shown: " + AppHost.shownFragment(top()), AppHost.shownFragment(top()) is ChatSettingsFragment)
        tap("My signature")
        assertTrue("shown: " + AppHost.shownFragment(top()), AppHost.shownFragment(top()) is ChangeSignatureFragment)
    }
}
