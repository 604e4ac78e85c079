package com.selrira.ui.utils.image.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import org.apache.sanselan.formats.jpeg.JpegImageMetadata
import org.apache.sanselan.formats.jpeg.JpegImageParser
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants
import org.apache.sanselan.formats.tiff.write.TiffImageWriterLossy
import org.apache.sanselan.formats.tiff.write.TiffOutputField
import org.apache.sanselan.formats.tiff.write.TiffOutputSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The image-attachment compression: a JPEG whose EXIF says "rotate 90" comes out turned upright,
 * with the EXIF that ExifRewriter writes back saying "normal" and carrying the modify date, after
 * the encoder's JFIF APP0 segment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageCompressorExifTest {

    /** A 40x20 JPEG with an APP1 EXIF segment holding orientation 6 (rotate 90), put in by hand. */
    private fun rotatedJpeg(): ByteArray {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val set = TiffOutputSet()
        set.getOrCreateRootDirectory().add(TiffOutputField.create(TiffTagConstants.TIFF_TAG_ORIENTATION, set.byteOrder, 6))
        val tiff = ByteArrayOutputStream().also { TiffImageWriterLossy(set.byteOrder).write(it, set) }.toByteArray()
        val payload = "Exif".toByteArray() + byteArrayOf(0, 0) + tiff
        val length = payload.size + 2
        val app1 = byteArrayOf(0xFF.toByte(), 0xE1.toByte(), (length shr 8).toByte(), length.toByte()) + payload
        return jpeg.copyOfRange(0, 2) + app1 + jpeg.copyOfRange(2, jpeg.size)
    }

    @Test
    fun rotatedPhotoIsTurnedUprightAndItsExifRewritten() {
        val result = ImageCompressor(format = Bitmap.CompressFormat.JPEG, dataBytes = rotatedJpeg()).compress()!!

        val app0End = 4 + result[5] // the short JFIF APP0 right after SOI, then the EXIF APP1
        assertEquals(listOf(0xE0, 0xE1), listOf(result[3].toInt() and 0xFF, result[app0End + 1].toInt() and 0xFF))
        val bitmap = BitmapFactory.decodeByteArray(result, 0, result.size)
        assertEquals(20 to 40, bitmap.width to bitmap.height)
        val metadata = JpegImageParser().getMetadata(result, null) as JpegImageMetadata
        assertEquals(1, metadata.findEXIFValue(TiffTagConstants.TIFF_TAG_ORIENTATION).intValue)
        assertNotNull(metadata.findEXIFValue(ExifTagConstants.EXIF_TAG_MODIFY_DATE))
    }
}
