package com.selrira.ui.screen.mid

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.info.fragment.AppInfoFragment
import com.selrira.ui.screen.info.fragment.InfoFragment
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.pin.ChangePinFragment
import com.selrira.ui.screen.settings.SettingsFragment
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.wrapper.NativeInterface
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The logged-in menu jobs: alice logs in with her PIN on the log-in screen, then the "Me" menu of the logged-in host. */
@RunWith(AppHostRunner::class)
class MenuJobsTest {

    private val host = AppHost()

    @Before
    fun loggedInUser() {
        NativeInterface.reset()
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun shown() = AppHost.shownFragment(host.top())

    /** Starts the app, logs alice in and opens the "Me" menu. */
    private fun openMenu(): ScpNavigationActivity {
        host.start()
        host.top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        idle()
        host.top().findViewById<View>(ResourceIds.ksbutton_login_login).performClick()
        host.settle()
        val scp = host.top() as ScpNavigationActivity
        scp.navigator!!.openScreen(KsNavigatorScreen.MID_FRAGMENT, null)
        host.settle()
        assertTrue(shown() is MIDFragment)
        return scp
    }

    private fun tap(text: String) {
        idle()
        var view = find(host.top().window.decorView, text)
        assertNotNull("no \"$text\" in " + AppHost.visibleTexts(host.top()), view)
        while (!view!!.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        host.settle()
    }

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun menuLogsOutToTheLogin() {
        val scp = openMenu()
        assertTrue(AppHost.visibleTexts(scp).toString(), AppHost.visibleTexts(scp).containsAll(listOf("Settings", "Info", "Log out")))
        tap("Log out")
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        val top = host.top()
        assertTrue("shown: $top", top is AstNavigationActivity)
        assertEquals(KsNavigatorScreen.LOGIN, (top as AstNavigationActivity).navigator!!.currentScreen)
    }

    @Test
    fun changePinWithAWrongOldPinShowsTheError() {
        openMenu()
        tap("Settings")
        assertTrue(shown() is SettingsFragment)
        tap("Change PIN")
        val root = shown()!!.requireView()
        assertTrue("shown: " + shown(), shown() is ChangePinFragment)
        root.findViewById<EditText>(ResourceIds.ks_id_inputfield_current_pin).setText("999999")
        root.findViewById<EditText>(ResourceIds.ks_id_inputfield_new_pin).setText("246801")
        root.findViewById<EditText>(ResourceIds.ks_id_inputfield_new_pin_reenter).setText("246801")
        idle()
        root.findViewById<View>(ResourceIds.ks_id_button_save).performClick()
        host.settle()
        val error = root.findViewById<TextView>(ResourceIds.ks_label_error)
        assertTrue("error: " + error.text, error.text.isNotEmpty())
        assertTrue(shown() is ChangePinFragment)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun infoShowsTheUser() {
        openMenu()
        tap("Info")
        assertTrue(shown() is InfoFragment)
        tap("App info")
        assertTrue(shown() is AppInfoFragment)
        val texts = AppHost.visibleTexts(host.top()).toString()
        assertTrue(texts, texts.contains("alice"))
    }
}
