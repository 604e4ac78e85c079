package com.selrira.ui.utils.image.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.image.ImageMetadataTool
import com.selrira.uihelper.extensions.hasContent
import java.io.File

/***
 *    Compresses an image read from the given file path or, if no path is given,
 *    from dataBytes or else from rawBytes.
 *    Initialize the Compressor to your needs over the constructor parameters.
 */
class ImageCompressor(
    private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    private val path: String? = null,
    private val rawBytes: ByteArray? = null,
    private val dataBytes: ByteArray? = null
) {

    /*
    * Compress the image from the file path or the passed bytes.
    * @return the compressed image as ByteArray or null if compress fails.
    */
    fun compress(): ByteArray? {
        // The file path wins over dataBytes, and dataBytes over rawBytes. An empty array counts as
        // absent, so the next source is tried.
        val compressedImage = try {
            when {
                hasContent(path) -> {
                    val reader = File(path!!)
                    reader.readBytes()
                }
                dataBytes != null && dataBytes.isNotEmpty() -> dataBytes
                rawBytes != null && rawBytes.isNotEmpty() -> rawBytes
                else -> null
            }
        } catch (ex: Exception) {
            // A file that cannot be read is logged and then handled like having no input, so
            // compress returns null instead of throwing.
            error(this, ex.message, "compress", "ImageCompressor")
            null
        }
        if (compressedImage == null) {
            debug(this, "imageData was null", "compress", "ImageCompressor")
            return null
        }
        val bmpFactoryOptions = BitmapFactory.Options()
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. Both stay
        // -1 when the bytes are not a decodable image.
        bmpFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(compressedImage, 0, compressedImage.size, bmpFactoryOptions)
        val imageWidth = bmpFactoryOptions.outWidth
        val imageHeight = bmpFactoryOptions.outHeight
        // This must be reset before the options are passed on, or a later decode with them returns
        // no bitmap.
        bmpFactoryOptions.inJustDecodeBounds = false
        bmpFactoryOptions.inDither = false
        bmpFactoryOptions.inPurgeable = true
        bmpFactoryOptions.inInputShareable = true
        // A 16 KiB (16 * 1024 bytes) scratch buffer for decoding.
        bmpFactoryOptions.inTempStorage = ByteArray(16 * 1024)

        return ImageMetadataTool.scaleImageWithMetadata(compressedImage, bmpFactoryOptions, imageWidth, imageHeight)
    }
}
