package com.selrira.ui.screen.document

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.graphics.Bitmap
import com.selrira.ui.api.StartConfig
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.pdf.listener.PdfCompletionListener
import com.selrira.ui.pdf.reader.KsPdfViewReadOnly
import com.selrira.ui.pdf.signature.KsPdfViewSigning
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity.SignatureFieldData
import com.selrira.wrapper.NativeInterface
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.utils.managers.ExportManager
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The PDF jobs through the app's own PDF views, on small PDFs made here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfJobsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun pdf(vararg sizes: PDRectangle): ByteArray = PDDocument().use { doc ->
        sizes.forEach { doc.addPage(PDPage(it)) }
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }

    /** Logs alice in at the core stand-in, as the login screen does. */
    private fun loginAlice(): KsUserIdentifier {
        NativeInterface.reset()
        if (UiMasterController.get() == null) {
            MasterControllerWrapper.getInstance(activity.application)
            UiMasterController.initialize(activity.application, StartConfig(activity.application))
        }
        var loggedIn = false
        AstService.getInstance().addServiceObserver(EventFilter { _, event -> if (event is LoginResultEvent) loggedIn = true; true })
        NativeInterface.addUser("t", "alice", null, "1234")
        AstService.getInstance().sendLoginEvent(KsUserIdentifier("t", "alice"), "1234")
        val end = System.currentTimeMillis() + 20000
        while (!loggedIn && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("logged in", loggedIn)
        return KsUserIdentifier("t", "alice")
    }

    @Test
    fun signRequestIsSignedByTheCoreWithTheHandwriting() {
        val alice = loginAlice()
        val request = BaseMessage().apply {
            boxInfo = com.selrira.wrapper.events.BoxInfo.INBOX
            timestamp = java.util.Date()
            message = SignatureRequestEntity().apply {
                attachmentData = pdf(PDRectangle.A4)
                signatureFieldData = mutableListOf(
                    SignatureFieldData(10f, 10f, false, "sig_alice", 1, SignatureFieldData.Signee("t", "alice"), 40f, 20f))
            }
        }
        val view = KsPdfViewSigning(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
        val errors = mutableListOf<com.selrira.ui.pdf.error.Error>()
        view.setErrorListener(object : com.selrira.ui.pdf.error.PdfErrorListener { override fun onError(error: com.selrira.ui.pdf.error.Error) { errors.add(error) } })
        var asked = false
        view.setDocumentSignatureSetListener(object : PdfCompletionListener { override fun onFinished() { asked = true } })
        view.currentUser = alice
        view.setDocument(request)
        shadowOf(Looper.getMainLooper()).idle()

        view.signButtons!!.single()!!.ksButton!!.performClick()
        assertTrue(asked)
        val handwriting = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
        assertEquals(0, view.transformCurrentSignatureButton(handwriting))
        val signed = view.signKsStickyViews()!!.message as SignatureRequestEntity

        assertEquals(emptyList<Any>(), errors)
        val text = String(signed.attachmentData!!, Charsets.ISO_8859_1)
        assertTrue(text.contains("/ByteRange") && text.contains("adbe.pkcs7.detached"))
        val contents = Regex("/Contents\\s*<([0-9A-Fa-f]+)>").find(text)!!.groupValues[1]
        assertTrue("the core's signature is in the file", contents.trimEnd('0').isNotEmpty())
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
}
