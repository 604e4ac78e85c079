package app.common.ui.utils.blurhash

import android.graphics.BitmapFactory
import com.vanniktech.blurhash.BlurHash
import java.io.InputStream

/**
 * The BlurHash of an image file: a short text from which a blurred preview of the image is drawn
 * before the file itself is there. Null when the stream holds no image.
 */
object BlurHashEncoder {

    fun encode(input: InputStream): String? {
        val bitmap = BitmapFactory.decodeStream(input) ?: return null
        return BlurHash.encode(bitmap, 4, 3)
    }
}
