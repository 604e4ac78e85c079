/*
 * Turns raw bytes into derived forms using the PDFTron SDK and a blur hash encoder: a bitmap
 * thumbnail of a PDF's first page, a blur hash string, and PDF bytes converted from the input.
 * createThumbnail and toPdf catch exceptions and return null instead of throwing.
 */
package com.selrira.ui.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.text.format.Formatter
import app.common.ui.utils.blurhash.BlurHashEncoder
import com.selrira.uihelper.extensions.logAndRun
import com.pdftron.filters.FilterWriter
import com.pdftron.filters.MemoryFilter
import com.pdftron.pdf.Convert
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFDraw
import com.pdftron.sdf.SDFDoc
import java.io.ByteArrayInputStream

fun ByteArray.createThumbnail(): Bitmap? {
    return try {
        // Bytes that are not a valid PDF throw here and end in the outer catch, which returns
        // null.
        PDFDoc(this).let { pdfDoc ->
            try {
            val pdfDraw = PDFDraw()
            pdfDoc.initSecurityHandler()
            pdfDraw.setDPI(72.0)
            // Renders page number 1 at 72 DPI into a 200 by 200 size. The document is closed in
            // finally even when rendering throws.
            pdfDraw.setImageSize(200, 200, true)
            val bitmap = pdfDraw.getBitmap(pdfDoc.getPage(1))
            bitmap
            } finally {
                pdfDoc.close()
            }
        }
    } catch (e: Exception) {
        error("Failed to create the thumbnail ${e.localizedMessage}", "getThumbnail", "ByteArrayExt")
        null
    }
}

fun ByteArray?.toBlurHash(): String {
    // A null byte array and a null encoder result both become an empty string.
    return this?.let { byteArray ->
        byteArray.logAndRun({
            BlurHashEncoder.encode(ByteArrayInputStream(byteArray)) ?: ""
        }, "Blur hashing the byte array with size of ${byteArray.size}")
    } ?: ""
}

fun ByteArray.toPdf(context: Context): ByteArray? {
    return try {
        val maxPdfSize = this.size
        val memoryFilter = MemoryFilter(maxPdfSize, false)
        FilterWriter(memoryFilter).writeBuffer(this)
        memoryFilter.a()
        val pdfDoc = PDFDoc()
        val pdfBytes: ByteArray = try {
            // The conversion result is saved with unused objects removed, and those bytes are
            // returned. pdfDoc is closed in finally on success or failure.
            Convert.streamingPdfConversion(pdfDoc, memoryFilter, null).convert()
            pdfDoc.save(SDFDoc.SaveMode.REMOVE_UNUSED, null)
        } finally {
            pdfDoc.close()
        }
        // The context is used only to format both sizes for this log line.
        debug(
            "Size of the original image file : ${
                Formatter.formatFileSize(context, this.size.toLong())
            }\n" +
                    "Size of the created pdf file : " +
                    Formatter.formatFileSize(context, pdfBytes.size.toLong()), "toPDF", "ByteArrayExt"
        )
        pdfBytes
    } catch (e: Exception) {
        error("Failed to create the pdf file. Exception = ${e.message}", "toPDF", "ByteArrayExt")
        null
    }
}
