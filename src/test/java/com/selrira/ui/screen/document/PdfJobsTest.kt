package com.selrira.ui.screen.document

import android.app.Activity
import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import java.time.Duration
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.pdf.reader.KsPdfViewReadOnly
import com.selrira.ui.pdf.signature.KsPdfViewSigning
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity.SignatureFieldData
import com.selrira.wrapper.NativeInterface
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.utils.managers.ExportManager
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.selrira.ui.api.StartConfig
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.pdf.listener.PdfCompletionListener
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.ui.api.mc.service.filter.EventFilter
import android.graphics.Bitmap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The PDF jobs through the app's own PDF views, on small PDFs made here; each test in a fresh app (AppHostRunner). */
@RunWith(AppHostRunner::class)
class PdfJobsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun pdf(vararg sizes: PDRectangle): ByteArray = PDDocument().use { doc ->
        sizes.forEach { doc.addPage(PDPage(it)) }
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }

    private val host = AppHost()

    private fun tap(action: () -> Unit) {
        // The app drops taps less than half a second apart (BaseActivity.isActionAllowed).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        action()
        host.settle()
    }

    @Test
    fun signRequestFromTheStartIsSignedAtTheCoreWithTheHandwritingDrawnOnThePad() {
        NativeInterface.reset()
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        host.top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        tap { host.top().findViewById<View>(ResourceIds.ksbutton_login_login).performClick() }
        val me = ContactDataHandler.getInstance().getLoggedInUser()!!.userIdentifier
        // What the request bubble does on a tap: it hands the message over and opens the sign screen in the chat host.
        DocumentDataHandler.getInstance().signatureRequestMessage = BaseMessage().apply {
            boxInfo = com.selrira.wrapper.events.BoxInfo.INBOX
            timestamp = java.util.Date()
            message = SignatureRequestEntity().apply {
                attachmentData = pdf(PDRectangle.A4)
                signatureFieldData = mutableListOf(
                    SignatureFieldData(10f, 10f, false, "sig_alice", 1, SignatureFieldData.Signee(me.tenantId, me.userId), 40f, 20f))
            }
        }
        host.top().startActivity(Intent().setClassName(host.top(), "com.selrira.ui.screen.navigation.ChatNavigationActivity")
            .putExtra("NAVIGATOR_ARG_START_DESTINATION", ResourceIds.navigation_docu_sign_pdf_sign_fragment))
        host.settle()
        val chat = host.top()

        // No own signature is stored yet: the field's sign button opens the pad.
        tap { chat.findViewById<KsPdfViewSigning>(ResourceIds.kspdfviewsign_id).signButtons!!.single()!!.ksButton!!.performClick() }
        assertTrue("shown: " + AppHost.shownFragment(chat), AppHost.shownFragment(chat) is ChangeSignatureFragment)
        val pad = chat.findViewById<com.selrira.ui.pdf.signature.DrawingView>(ResourceIds.ks_drawing_sign_view)
        val holder = shadowOf(pad).fakeSurfaceHolder // the system hands the pad its surface
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, pad.width, pad.height) }
        listOf(android.view.MotionEvent.ACTION_DOWN to 0.2f, android.view.MotionEvent.ACTION_MOVE to 0.5f, android.view.MotionEvent.ACTION_UP to 0.8f).forEach { (action, f) ->
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, pad.width * f, pad.height * (1.1f - f), 0))
        }
        tap { shadowOf(chat).clickMenuItem(ResourceIds.ks_menu_item_ok) }
        // The pad closes once the core has stored the signature.
        val until = System.currentTimeMillis() + 60000
        while (AppHost.shownFragment(chat) is ChangeSignatureFragment && System.currentTimeMillis() < until) host.settle()

        // Back on the sign screen, the handwriting is placed; sending signs the file at the core.
        assertTrue("shown: " + AppHost.shownFragment(chat), AppHost.shownFragment(chat) is PdfViewSignFragment)
        tap { chat.findViewById<View>(ResourceIds.ks_id_imageview_send_document).performClick() }
        val signed = DocumentDataHandler.getInstance().signatureRequestMessage!!.message as SignatureRequestEntity
        val text = String(signed.attachmentData!!, Charsets.ISO_8859_1)
        assertTrue(text.contains("/ByteRange") && text.contains("adbe.pkcs7.detached"))
        val contents = Regex("/Contents\\s*<([0-9A-Fa-f]+)>").find(text)!!.groupValues[1]
        assertTrue("the core's signature is in the file", contents.trimEnd('0').isNotEmpty())
    }

    private fun find(view: View, text: String): View? = when {
        view is android.widget.TextView && view.isShown && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Logs alice in, stores [entity] from bob in their conversation with a PDF named [name], and opens that chat from the list. */
    private fun openBobsChatWith(name: String, entity: com.selrira.ui.wrappers.models.base.BaseAttachmentEntity) {
        NativeInterface.reset()
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        host.top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field).setText("135790")
        tap { host.top().findViewById<View>(ResourceIds.ksbutton_login_login).performClick() }
        val scp = host.top() as com.selrira.ui.screen.navigation.ScpNavigationActivity
        val file = pdf(PDRectangle.A4)
        val upload = UiMasterController.getInstance().postEvent(com.selrira.wrapper.events.UploadMediaEvent(file, listOf()))
            .waitResult() as com.selrira.wrapper.events.UploadMediaResultEvent
        NativeInterface.receive(BaseMessage().apply {
            boxInfo = com.selrira.wrapper.events.BoxInfo.INBOX
            timestamp = java.util.Date()
            conversationId = "conversation-bob"
            fromEcoId = "mpower"
            fromUserId = "bob"
            message = entity.apply {
                mediaContent = com.selrira.ui.wrappers.models.base.BaseMediaContent("application/pdf", name, file.size.toLong(),
                    upload.mediaId, com.google.gson.Gson().fromJson(upload.mediaSecurityJson, com.selrira.ui.wrappers.models.base.BaseMediaSecurity::class.java))
            }
        }.build())
        scp.navigator!!.openConversations()
        host.settle()
        assertTrue(AppHost.visibleTexts(scp).toString(), "Bob Example" in AppHost.visibleTexts(scp))
        var row = find(scp.window.decorView, "Bob Example")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        tap { row.performClick() }
    }

    /** The view of the list item whose holder has the given class name. */
    private fun item(list: androidx.recyclerview.widget.RecyclerView, holder: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.lastOrNull { list.getChildViewHolder(it).javaClass.simpleName == holder }

    @Test
    fun signRequestBubbleInTheConversationWithBobOpensTheSignScreenAndShowsTheSignedResponse() {
        // Bob asked alice for her signature: the request with its PDF is stored in their conversation at the core.
        openBobsChatWith("contract.pdf", SignatureRequestEntity().apply {
            initiator = SignatureRequestEntity.Initiator("mpower", "bob")
            // as the app writes a signer of a single-tenant deployment (PdfCreationFragment)
            signatureFieldData = mutableListOf(SignatureFieldData(10f, 10f, false, "sig_alice", 1, SignatureFieldData.Signee("", "alice"), 40f, 20f),
                SignatureFieldData(50f, 10f, false, "sig_bob", 1, SignatureFieldData.Signee("", "bob"), 80f, 20f))
        })
        val chat = host.top()
        // the chat's list view is made anew when the chat comes back from the sign screen
        val list = { chat.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.ks_id_tv_messages) }

        // The bubble names the signers as the app names them (bob by his contact), none as "<user id>@".
        val bubble = { item(list(), "SignatureRequestChatMessageViewHolder")!! }
        val named = System.currentTimeMillis() + 60000
        while (find(bubble(), "Bob Example") == null && System.currentTimeMillis() < named) host.settle()
        assertTrue(find(bubble(), "Bob Example") != null && find(bubble(), "alice@") == null)

        // The first tap on the request's preview fetches the PDF, the next one opens the sign screen.
        val preview = { bubble().findViewById<View>(ResourceIds.ks_image_attach_preview) }
        tap { preview().performClick() }
        if (AppHost.shownFragment(chat) !is PdfViewSignFragment) tap { preview().performClick() }
        assertTrue("shown: " + AppHost.shownFragment(chat), AppHost.shownFragment(chat) is PdfViewSignFragment)
        tap { chat.findViewById<KsPdfViewSigning>(ResourceIds.kspdfviewsign_id).signButtons!!.single()!!.ksButton!!.performClick() }
        val pad = chat.findViewById<com.selrira.ui.pdf.signature.DrawingView>(ResourceIds.ks_drawing_sign_view)
        val holder = shadowOf(pad).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, pad.width, pad.height) }
        listOf(android.view.MotionEvent.ACTION_DOWN to 0.2f, android.view.MotionEvent.ACTION_MOVE to 0.5f, android.view.MotionEvent.ACTION_UP to 0.8f).forEach { (action, f) ->
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, pad.width * f, pad.height * (1.1f - f), 0))
        }
        tap { shadowOf(chat).clickMenuItem(ResourceIds.ks_menu_item_ok) }
        val until = System.currentTimeMillis() + 60000
        while (AppHost.shownFragment(chat) is ChangeSignatureFragment && System.currentTimeMillis() < until) host.settle()
        tap { chat.findViewById<View>(ResourceIds.ks_id_imageview_send_document).performClick() }

        // Back in the chat, the signed document went out as the request's response and shows as its bubble.
        while (item(list(), "SignatureResponseHolder") == null && System.currentTimeMillis() < until) host.settle()
        assertTrue(AppHost.visibleTexts(chat).toString(), item(list(), "SignatureResponseHolder") != null)
        assertTrue(AppHost.visibleTexts(chat).contains("PDF signed"))
    }

    @Test
    fun signingThatTheCoreRefusesGivesNoSignedMessage() {
        // Nobody is logged in at the core, so it gives no signature for alice's field.
        NativeInterface.reset()
        val alice = KsUserIdentifier("mpower", "alice")
        val view = KsPdfViewSigning(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
        view.setErrorListener { }
        view.currentUser = alice
        view.setDocument(BaseMessage().apply {
            boxInfo = com.selrira.wrapper.events.BoxInfo.INBOX
            timestamp = java.util.Date()
            message = SignatureRequestEntity().apply {
                attachmentData = pdf(PDRectangle.A4)
                signatureFieldData = mutableListOf(SignatureFieldData(10f, 10f, false, "sig_alice", 1, SignatureFieldData.Signee(alice.tenantId, alice.userId), 40f, 20f))
            }
        })
        assertEquals(null, view.signKsStickyViews())

        // A request whose own handwritten field the core refuses to sign is not sent.
        val creation = com.selrira.ui.pdf.reader.KsPdfCreation(activity, null)
        activity.setContentView(creation)
        creation.setErrorListener { }
        creation.setDocument(BaseMessage().apply {
            boxInfo = com.selrira.wrapper.events.BoxInfo.OUTBOX
            timestamp = java.util.Date()
            message = SignatureRequestEntity().apply { attachmentData = pdf(PDRectangle.A4) }
        })
        shadowOf(Looper.getMainLooper()).idle()
        creation.addSignatureField(SignatureFieldData.Signee(alice.tenantId, alice.userId), "Alice",
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
        assertEquals(null, creation.finishRequest())
    }

    @Test
    fun creationPlacesASignerFieldAndSendsItInPercentOfThePage() {
        val draft = BaseMessage().apply {
            boxInfo = com.selrira.wrapper.events.BoxInfo.OUTBOX
            timestamp = java.util.Date()
            message = SignatureRequestEntity().apply { attachmentData = pdf(PDRectangle.A4) }
        }
        val view = com.selrira.ui.pdf.reader.KsPdfCreation(activity, null)
        activity.setContentView(view)
        view.setDocument(draft)
        shadowOf(Looper.getMainLooper()).idle()

        val name = view.addSignatureField(SignatureFieldData.Signee("t", "bob"), "Bob", null)!!
        val sent = view.finishRequest()!!.message as SignatureRequestEntity

        val field = sent.signatureFieldData.single()
        assertEquals(name, field.name)
        assertEquals(SignatureFieldData.Signee("t", "bob"), field.signee)
        assertEquals(100f, field.bottomLeftXCoordinate + field.topRightXCoordinate, 0.5f)
        assertTrue(field.topRightYCoordinate in 50f..100f && field.bottomLeftYCoordinate in 0f..50f)
    }

    @Test
    fun ownHandwritingIsDrawnAndSaved() {
        val pad = com.selrira.ui.pdf.signature.DrawingView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(pad, android.view.ViewGroup.LayoutParams(600, 300))
        pad.layout(0, 0, 600, 300)
        // the system hands the pad its surface
        val holder = shadowOf(pad).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 600, 300) }
        fun stroke(vararg points: Pair<Float, Float>) = points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; points.size - 1 -> android.view.MotionEvent.ACTION_UP
                else -> android.view.MotionEvent.ACTION_MOVE }
            pad.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        var saved = 0
        val listener = com.selrira.ui.screen.document.actions.DocumentActionListener { saved++ }

        stroke(100f to 100f, 300f to 220f, 500f to 120f)
        assertTrue(pad.isLargeEnough())
        pad.saveHandwriting(listener, KsUserIdentifier("t", "alice"))
        assertEquals(1, saved)
    }

    @Test
    fun readOnlyShowsThePagesAndSavesTheFile() {
        val received = BaseMessage().apply {
            message = AttachmentMessageEntity().apply {
                attachmentData = pdf(PDRectangle.A4, PDRectangle.LETTER)
                mediaContent!!.fileName = "contract.pdf"
                mediaContent!!.contentType = "application/pdf"
            }
        }
        val view = KsPdfViewReadOnly(activity, null)
        activity.setContentView(view)
        view.setDocument(received)

        assertEquals(2, view.pdfPageSizes!!.size)
        assertEquals(612.0, view.pdfPageSizes!![2]!!.width.toDouble(), 0.5)
        ExportManager.saveFile(activity, view.signatureRequestWrapper)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("contract.pdf"))
    }

    @Test
    fun readOnlyFromAChatShowsTheFileNameAsTitle() {
        // Bob sent alice a PDF, stored at the core.
        openBobsChatWith("report.pdf", AttachmentMessageEntity())
        val chat = host.top() as androidx.appcompat.app.AppCompatActivity
        val until = System.currentTimeMillis() + 60000
        while (chat.findViewById<View?>(ResourceIds.ks_image_attach_preview) == null && System.currentTimeMillis() < until) tap {}
        tap { chat.findViewById<View>(ResourceIds.ks_image_attach_preview).performClick() }
        assertTrue("shown: " + AppHost.shownFragment(chat), AppHost.shownFragment(chat) is PdfReadOnlyFragment)
        assertEquals("report.pdf", chat.supportActionBar!!.title)
    }
}
