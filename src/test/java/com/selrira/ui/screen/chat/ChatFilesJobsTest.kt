package com.selrira.ui.screen.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.mpower.app.R
import com.selrira.ui.screen.chat.normal.PersonChatFragment
import com.selrira.ui.screen.filepreview.ChatFilePreviewFragment
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.wrapper.NativeInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The chat's file jobs (send, review, import, forward), each started from MainActivity against the native-core stand-in. */
@RunWith(AppHostRunner::class)
class ChatFilesJobsTest {

    private val host = AppHost()

    @Before
    fun freshCore() = NativeInterface.reset()

    private fun top(): Activity = host.top()

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun click(view: View) {
        tap(view)
        host.settle()
    }

    /** The tappable view under [root] that shows the text. */
    private fun clickable(text: String, root: View = top().window.decorView): View {
        fun find(view: View): View? {
            if (view is TextView && view.isShown && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View = find(root) ?: throw AssertionError("no " + text + " in " + AppHost.visibleTexts(top()))
        while (!view.hasOnClickListeners()) view = view.parent as View
        return view
    }

    /** Logs alice in and opens the person chat with bob from the new-chat contact list. */
    private fun openBobChat(): ScpNavigationActivity {
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
        host.start()
        top().findViewById<android.widget.EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        click(top().findViewById(ResourceIds.ksbutton_login_login))
        val scp = top() as ScpNavigationActivity
        scp.navigator!!.openConversations()
        host.settle()
        click(top().findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
        click(clickable("Bob Example"))
        assertTrue(AppHost.shownFragment(top()) is PersonChatFragment)
        return scp
    }

    /** Picks a PNG through the attachment menu's gallery entry, answered as Android's picker answers, and sends it. */
    private fun sendPhoto(caption: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val chat = top()
        click(chat.findViewById(ResourceIds.ks_id_btn_attach_file))
        tap(clickable(chat.getString(R.string.ks_scpmessage_008_uploaddocument_view_infotab_galleryphoto),
            ShadowDialog.getLatestDialog().window!!.decorView))
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)

        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        host.settle()
        assertTrue(AppHost.shownFragment(chat) is ChatFilePreviewFragment)
        chat.findViewById<android.widget.EditText>(ResourceIds.input_text).setText(caption)
        click(chat.findViewById(ResourceIds.id_btn_send))
        assertTrue(AppHost.shownFragment(chat) is PersonChatFragment)
    }

    @Test
    fun sendPhotoInPersonChat() {
        openBobChat()
        sendPhoto("Our flat")
        // The bubble shows the file and caption.
        assertTrue(AppHost.visibleTexts(top()).toString(), AppHost.visibleTexts(top()).containsAll(listOf("photo.png", "Our flat")))
    }
}
