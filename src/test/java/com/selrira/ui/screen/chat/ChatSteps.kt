package com.selrira.ui.screen.chat

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.wrapper.NativeInterface
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat tests' steps on the app: a fresh core, log-in, taps as a user makes them, shown texts, waits for checks. */
abstract class ChatSteps {

    protected val host = AppHost()

    @Before
    fun freshCore() = NativeInterface.reset()

    protected fun top(): Activity = host.top()

    protected fun texts(activity: Activity = top()): List<String> = AppHost.visibleTexts(activity)

    /** Taps the view a second after the last tap (BaseActivity drops quicker ones). */
    protected fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    protected fun click(view: View) {
        tap(view)
        host.settle()
    }

    /** The text view under [root] (else the top window) that shows the text, once it shows. */
    protected fun textView(text: String, root: View? = null): View {
        fun find(view: View): View? {
            if (view is TextView && view.isShown && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var found: View? = null
        until(text) { found = find(root ?: top().window.decorView); found != null }
        return found!!
    }

    /** The tappable view under [root] that shows the text. */
    protected fun clickable(text: String, root: View? = null): View {
        var view = textView(text, root)
        while (!view.hasOnClickListeners()) view = view.parent as View
        return view
    }

    /** Types into the toolbar's search field. */
    protected fun search(query: String, activity: Activity = top(), toolbar: Int = ResourceIds.toolbar) {
        val item = activity.findViewById<Toolbar>(toolbar).menu.findItem(ResourceIds.search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(query, false)
    }

    /** Settles until the check holds (the core stand-in and the loads answer from worker threads), two minutes at most. */
    protected fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no " + what + " in " + texts() + " / " + AppHost.shownFragment(top()))
            // Layout passes wait for the next frame, which comes only as the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            host.settle()
        }
    }

    /** Starts the app and logs alice in with her PIN. */
    protected fun logIn(): ScpNavigationActivity {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        click(top().findViewById(ResourceIds.ksbutton_login_login))
        until("the logged-in start") { top() is ScpNavigationActivity }
        return top() as ScpNavigationActivity
    }
}
