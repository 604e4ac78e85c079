package com.selrira.ui.screen.navigation

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.di.ResourceIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrira.mpay.ui.MPayMainFragment
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.conversation.ConversationsFragment
import com.selrira.ui.screen.mid.MIDFragment
import com.selrira.wrapper.NativeInterface
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The bottom bar of the logged-in host: after a PIN log-in its items open the main screens. */
@RunWith(AppHostRunner::class)
class BottomNavBarJobTest {

    private val host = AppHost()

    @Before
    fun knownUser() {
        NativeInterface.reset()
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
    }

    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.top().findViewById<View>(id).performClick()
        host.settle()
    }

    @Test
    fun barItemsOpenChatsMenuAndMPay() {
        host.start()
        host.top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        tap(ResourceIds.ksbutton_login_login)
        val scp = host.top() as ScpNavigationActivity
        val bar = scp.findViewById<BottomNavigationView>(ResourceIds.bottom_nav_bar)
        assertEquals(View.VISIBLE, bar.visibility)

        tap(ResourceIds.navigation_conversations_fragment)
        assertTrue("shown: " + AppHost.shownFragment(scp), AppHost.shownFragment(scp) is ConversationsFragment)
        tap(ResourceIds.navigation_mid_fragment)
        assertTrue("shown: " + AppHost.shownFragment(scp), AppHost.shownFragment(scp) is MIDFragment)
        tap(ResourceIds.mpay_nav_graph)
        assertTrue("shown: " + AppHost.shownFragment(scp), AppHost.shownFragment(scp) is MPayMainFragment)
        assertEquals(ResourceIds.mpay_nav_graph, bar.selectedItemId)
    }
}
