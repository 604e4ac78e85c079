package com.selrira.ui.screen.document

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.selrira.ui.pdf.reader.KsPdfViewReadOnly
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
