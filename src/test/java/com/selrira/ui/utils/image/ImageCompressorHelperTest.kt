package com.selrira.ui.utils.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.selrira.ui.utils.image.compress.ImageCompressorHelper
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageCompressorHelperTest {

    private fun image(width: Int, height: Int, format: Bitmap.CompressFormat): ByteArray =
        ByteArrayOutputStream().also { out ->
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(format, 100, out)
        }.toByteArray()

    private fun size(bytes: ByteArray) =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size).let { it.width to it.height }

    @Test
    fun theLongerSideIsCappedAndTheShapeKept() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(1280 to 640, size(ImageCompressorHelper.compress(image(2000, 1000, Bitmap.CompressFormat.PNG), "image/png", context)!!))
        val jpeg = ImageCompressorHelper.compress(image(600, 400, Bitmap.CompressFormat.JPEG), "image/jpeg", context)!!
        assertEquals(600 to 400, size(jpeg))
        // a JPEG stays a JPEG (its start of image marker)
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
    }

    @Test
    fun noImageDataGivesNothing() {
        assertNull(ImageCompressorHelper(ByteArray(0)).compressImage(Bitmap.CompressFormat.PNG, true))
        assertEquals(Bitmap.CompressFormat.WEBP, ImageCompressorHelper(null).getFormatForMime("application/pdf"))
    }

    /** Bytes that are no image give nothing, so the chat sends them as they are; real decoding needs native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bytesThatAreNoImageGiveNothing() {
        assertNull(ImageCompressorHelper.compress(byteArrayOf(1, 2, 3, 4), "image/png", RuntimeEnvironment.getApplication()))
    }
}
