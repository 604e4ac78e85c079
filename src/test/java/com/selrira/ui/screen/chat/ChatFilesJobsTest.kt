package com.selrira.ui.screen.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.mpower.app.R
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.data.KsUiMessageMessageHandler
import com.selrira.ui.screen.chat.adapter.MessageAdapter
import com.selrira.ui.screen.chat.normal.PersonChatFragment
import com.selrira.ui.screen.filepreview.ChatFilePreviewFragment
import com.selrira.ui.screen.filepreview.ChatFileReviewFragment
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.screen.conversation.ConversationsFragment
import com.selrira.ui.screen.document.ImportDocumentFragment
import com.selrira.ui.screen.fileimport.ImportDataActivity
import com.selrira.ui.screen.forward.ForwardActivity
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.wrapper.NativeInterface
import com.selrira.ui.pdf.signature.DrawingView
import com.selrira.ui.screen.document.PdfCreationFragment
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.ConversationMessageType
import com.selrira.wrapper.events.Message
import com.selrira.wrapper.events.MessageStatus
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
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
class ChatFilesJobsTest : ChatSteps() {

    /** The activities the app created, oldest first. */
    private val created = ArrayList<Activity>()

    @Before
    fun recordActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { created.add(activity) }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun sendText(text: String) {
        top().findViewById<android.widget.EditText>(ResourceIds.input_text).setText(text)
        click(top().findViewById(ResourceIds.id_btn_send))
    }

    /** Long-presses the message bubble that shows the text. */
    private fun longPress(text: String) {
        var view = textView(text)
        while (!view.isLongClickable) view = view.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performLongClick()
        host.settle()
    }

    /** Touches the list row that shows the text, as a finger does (the list's selection follows touches). */
    private fun touchRow(name: String) {
        var row = textView(name)
        while (row.parent !is RecyclerView) row = row.parent as View
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val now = SystemClock.uptimeMillis()
        (row.parent as View).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        (row.parent as View).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        host.settle()
    }

    /**
     * In the ForwardActivity that a chat screen started for a result: taps [name] on the contacts tab (in the list
     * filtered by [filter], cleared again before confirming), confirms, and hands the activity's result back to the chat
     * screen as Android does.
     */
    private fun pickInForward(name: String, filter: String? = null) {
        val forward = top() as ForwardActivity
        val caller = created.last { it is ChatNavigationActivity }
        click(textView(forward.getString(R.string.ks_sc_chat_008_forward_tab_contacts)).parent as View)
        until(name) { AppHost.visibleTexts(forward).contains(name) }
        filter?.let { search(it, forward, ResourceIds.include_toolbar); host.settle() }
        touchRow(name)
        filter?.let { search("", forward, ResourceIds.include_toolbar); host.settle() }
        // The tap selected the row: the confirm button shows.
        assertTrue(forward.findViewById<View>(ResourceIds.ks_btn_confirm).isShown)
        click(forward.findViewById(ResourceIds.ks_btn_confirm))
        assertTrue(forward.isFinishing)
        var request = shadowOf(caller).nextStartedActivityForResult
        while (request.intent.component?.className != ForwardActivity::class.java.name) request = shadowOf(caller).nextStartedActivityForResult
        shadowOf(caller).receiveResult(request.intent, shadowOf(forward).resultCode, shadowOf(forward).resultIntent)
        host.settle()
    }

    /** Logs alice in and opens the person chat with bob from the new-chat contact list. */
    private fun openBobChat(): ScpNavigationActivity {
        val scp = logIn()
        scp.navigator!!.openConversations()
        host.settle()
        click(top().findViewById(ResourceIds.extendedfab_conversations_start_new_conversation))
        click(clickable("Bob Example"))
        until("the person chat") { AppHost.shownFragment(top()) is PersonChatFragment }
        return scp
    }

    /** A PNG in the app's cache, readable as the user allowed. */
    private fun photo(): File {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return photo
    }

    /**
     * Picks a PNG through the attachment menu's gallery entry, answered as Android's picker answers, and sends it.
     * Returns the compressed bytes the preview showed.
     */
    private fun sendPhoto(caption: String): ByteArray {
        val app = RuntimeEnvironment.getApplication()
        val photo = photo()
        val chat = top()
        click(chat.findViewById(ResourceIds.ks_id_btn_attach_file))
        tap(clickable(chat.getString(R.string.ks_scpmessage_008_uploaddocument_view_infotab_galleryphoto),
            ShadowDialog.getLatestDialog().window!!.decorView))
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)

        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        host.settle()
        assertTrue(AppHost.shownFragment(chat) is ChatFilePreviewFragment)
        until("the preview") { chat.findViewById<android.widget.ImageView>(ResourceIds.id_image_photo_preview).drawable != null }
        val sent = (KsUiMessageMessageHandler.getInstance().getMessage()!!.message as AttachmentMessageEntity).attachmentData!!
        chat.findViewById<android.widget.EditText>(ResourceIds.input_text).setText(caption)
        click(chat.findViewById(ResourceIds.id_btn_send))
        assertTrue(AppHost.shownFragment(chat) is PersonChatFragment)
        return sent
    }

    @Test
    fun sendPhotoInPersonChat() {
        openBobChat()
        sendPhoto("Our flat")
        // The bubble shows the file and caption.
        assertTrue(AppHost.visibleTexts(top()).toString(), AppHost.visibleTexts(top()).containsAll(listOf("photo.png", "Our flat")))
    }

    @Test
    fun reviewStoredPhotoAndExportIt() {
        val scp = openBobChat()
        val sent = sendPhoto("Our flat")
        top().onBackPressed()
        host.settle()
        // Reopened, the chat lists the core's history; the bubble fetches the stored media (GetMediaEvent).
        click(clickable("Bob Example", scp.window.decorView))
        val messages = top().findViewById<RecyclerView>(ResourceIds.ks_id_tv_messages).adapter as MessageAdapter
        until("the photo's media") {
            (0 until messages.itemCount).any { (messages.getMessageAt(it).message as? AttachmentMessageEntity)?.attachmentData != null }
        }
        click(top().findViewById(ResourceIds.ks_image_attach_preview))
        assertTrue(AppHost.shownFragment(top()) is ChatFileReviewFragment)

        // Share hands the file on to another app through the app's file provider.
        shadowOf(top()).clickMenuItem(ResourceIds.ks_menu_item_share)
        host.settle()
        tap(clickable(top().getString(R.string.ks_yes), ShadowDialog.getLatestDialog().window!!.decorView))
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("photo.png", stream.lastPathSegment)
        assertArrayEquals(sent, app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })
    }

    /** A file that is no photo, as bob sent it, shows its name in the review in place of a preview. */
    @Test
    fun reviewAFileThatIsNoPhoto() {
        openBobChat()
        val chat = top() as ChatNavigationActivity
        KsUiMessageMessageHandler.getInstance().setMessage(BaseMessage(Message(ConversationMessageType.MESSAGE, "conversation-bob",
            "file-1", null, "{\"messageType\":\"attachmentMessage\",\"mediaContent\":{\"contentType\":\"text/plain\"," +
                "\"fileName\":\"notes.txt\"}}", "mpower", "bob", "2026-01-01T00:00:00.000Z", BoxInfo.INBOX, MessageStatus.RECEIVED,
            ArrayList(), null, "chat")))
        chat.navigator!!.openChatFileReview()
        host.settle()
        assertTrue(AppHost.shownFragment(chat) is ChatFileReviewFragment)
        assertEquals("notes.txt", chat.findViewById<TextView>(ResourceIds.ks_id_label_file_name).text.toString())
        assertFalse(chat.findViewById<View>(ResourceIds.ks_id_circular_progress_view).isShown)
    }

    @Test
    fun forwardMessageToConversation() {
        openBobChat()
        sendText("Hello Bob")
        val chat = top()
        longPress("Hello Bob")
        tap(clickable(chat.getString(R.string.ks_chat_alert_title_forward), ShadowDialog.getLatestDialog().window!!.decorView))
        host.settle()
        pickInForward("Bob Example")

        // The core stores the forwarded copy and reports it new: the open chat lists the message twice.
        until("the forwarded copy") { texts(chat).count { it == "Hello Bob" } == 2 }

        // A row picked in a filtered list stays the picked one once the filter is cleared.
        longPress("Hello Bob")
        tap(clickable(chat.getString(R.string.ks_chat_alert_title_forward), ShadowDialog.getLatestDialog().window!!.decorView))
        host.settle()
        pickInForward("Team", filter = "Tea")
        until("the copy in the team") { NativeInterface.sent("conversation-team").any { it.contains("Hello Bob") } }
    }

    /** Another app shares the file; the manifest's share filter leads it to the import, which is for bob's conversation. */
    private fun shareWithBob(file: File, type: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val share = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        val target = app.packageManager.queryIntentActivities(share, 0).single().activityInfo
        app.startActivity(share.setClassName(target.packageName, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle()
        val importer = created.last { it is ChatNavigationActivity }
        assertTrue(AppHost.shownFragment(importer) is ImportDocumentFragment)
        pickInForward("Bob Example")
        return importer
    }

    @Test
    fun importSharedPhotoIntoConversation() {
        logIn()
        val importer = shareWithBob(photo(), "image/png")
        until("the photo preview") {
            AppHost.shownFragment(importer) is ChatFilePreviewFragment
                && importer.findViewById<android.widget.ImageView>(ResourceIds.id_image_photo_preview).drawable != null
        }
        click(importer.findViewById(ResourceIds.id_btn_send))
        assertTrue(importer.isFinishing)
        // The core stored the photo in bob's conversation.
        until("the stored photo") { NativeInterface.sent("conversation-bob").any { it.contains("photo.png") } }
    }

    @Test
    fun importSharedFileIntoConversation() {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val file = File(app.cacheDir, "report.pdf")
        file.writeText("%PDF-1.4\n%%EOF\n")

        val importer = shareWithBob(file, "application/pdf")
        until("the import preview") {
            AppHost.shownFragment(importer) is ChatFilePreviewFragment && importer.findViewById<View>(ResourceIds.ks_id_iv_file_preview).background != null
        }
        click(importer.findViewById(ResourceIds.id_btn_send))
        assertTrue(importer.isFinishing)
        // The import hands its result on to the app that shared the file (the first import activity: the start screen
        // that the import reopens may bring another one up, which has nothing to import).
        val shared = created.first { it is ImportDataActivity }
        var request = shadowOf(shared).nextStartedActivityForResult
        while (request.intent.component?.className != ChatNavigationActivity::class.java.name) request = shadowOf(shared).nextStartedActivityForResult
        shadowOf(shared).receiveResult(request.intent, shadowOf(importer).resultCode, shadowOf(importer).resultIntent)
        host.settle()
        assertEquals(Activity.RESULT_OK, shadowOf(shared).resultCode)
        assertTrue(shared.isFinishing)

        // The core stored the file in bob's conversation, which the list now shows and opens.
        val scp = created.last { it is ScpNavigationActivity && !it.isFinishing } as ScpNavigationActivity
        scp.navigator!!.openConversations()
        host.settle()
        assertTrue(AppHost.shownFragment(scp) is ConversationsFragment)
        until("the conversation") { AppHost.visibleTexts(scp).contains("Bob Example") }
        click(clickable("Bob Example", scp.window.decorView))
        until("the file") { AppHost.visibleTexts(top()).contains("report.pdf") }
    }

    @Test
    fun shareWithoutFileIsCancelled() {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        app.startActivity(Intent(app, ImportDataActivity::class.java).setAction(Intent.ACTION_SEND).setType("application/pdf")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle()
        val shared = created.single { it is ImportDataActivity }
        assertTrue(shared.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shared).resultCode)
        assertTrue(created.none { it is ChatNavigationActivity })
    }

    @Test
    fun signRequestWithTheOwnSignatureAndAnotherSigner() {
        openBobChat()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val file = File(app.cacheDir, "contract.pdf")
        PDDocument().use { it.addPage(PDPage(PDRectangle.A4)); it.save(file) }
        // Attach, Document, the PDF: the request's creation screen opens on it.
        val chat = top()
        click(chat.findViewById(ResourceIds.ks_id_btn_attach_file))
        tap(clickable(chat.getString(R.string.ks_scpmessage_008_uploaddocument_view_infotab_document), ShadowDialog.getLatestDialog().window!!.decorView))
        shadowOf(chat).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        host.settle()
        until("the creation screen") { AppHost.shownFragment(chat) is PdfCreationFragment }
        val place = { until("a new field") { chat.findViewById<View>(ResourceIds.ks_id_button_save_field)?.isShown == true }
            click(chat.findViewById(ResourceIds.ks_id_button_save_field)) }

        // Add your signature: none is stored yet, so the pad opens; the handwriting becomes the own field.
        shadowOf(chat).clickMenuItem(ResourceIds.ks_menu_item_sign)
        host.settle()
        click(chat.findViewById(ResourceIds.ks_id_item_add_your_sign))
        val pad = chat.findViewById<DrawingView>(ResourceIds.ks_drawing_sign_view)
        val holder = shadowOf(pad).fakeSurfaceHolder // the system hands the pad its surface
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, pad.width, pad.height) }
        listOf(MotionEvent.ACTION_DOWN to 0.2f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.8f).forEach { (action, f) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pad.width * f, pad.height * (1.1f - f), 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(chat).clickMenuItem(ResourceIds.ks_menu_item_ok)
        place()
        // Then bob as another signer.
        shadowOf(chat).clickMenuItem(ResourceIds.ks_menu_item_sign)
        host.settle()
        until("Bob Example") { texts(chat).contains("Bob Example") }
        touchRow("Bob Example")
        click(chat.findViewById(ResourceIds.ks_btn_confirm))
        place()
        click(chat.findViewById(ResourceIds.id_btn_send))

        // The request went out from alice with both fields, her own one signed.
        until("the request") { NativeInterface.sent("conversation-bob").isNotEmpty() }
        val request = JSONObject(NativeInterface.sent("conversation-bob").single())
        assertEquals("alice", request.getJSONObject("initiator").getString("userId"))
        val fields = request.getJSONArray("signatureFieldData")
        assertEquals(listOf("alice" to true, "bob" to false), (0 until fields.length()).map {
            fields.getJSONObject(it).run { getJSONObject("signee").getString("userId") to getBoolean("isSigned") } })
    }
}
