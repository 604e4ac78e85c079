package com.selrira.ui.utils.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.image.ExifTag
import com.selrira.ui.utils.image.ImageMetadataTool
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min

class ImageCompressorHelper(imageData: ByteArray?) {

    /**
     * Image file used as compress source when it is readable.
     */
    private var file: File? = null

    /**
     * An image data to be compressed without asking for exif data of image.
     */
    private var bitmap: Bitmap? = null

    /**
     * Default values used if reading the exif data fails or if the size may not be adjusted.
     */
    private val defaultWidth = 794
    private val defaultHeight = 1123

    val maxHeight = 1280
    val maxWidth = 1280

    /**
     * Variables determining the image compression quality.
     */
    private var quality = 80

    /**
     * Private variables to hold data.
     */
    private var imageData: ByteArray? = imageData
    private var currentWidth = 0
    private var currentHeight = 0
    private var dataLength = 0L

    /**
     * init block to read width and height from the exif tags of the given imageData,
     * falling back to the default values if that fails.
     */
    init {
        // Null or empty input leaves width, height and dataLength at 0, so compressImage always
        // returns null for it.
        if (imageData != null && imageData.isNotEmpty()) {
            try {
                val exifTool = ImageMetadataTool(imageData)
                currentWidth = exifTool.getExifTagIntValue(ExifTag.IMAGE_WIDTH)
                currentHeight = exifTool.getExifTagIntValue(ExifTag.IMAGE_HEIGHT)
            } catch (e: java.lang.Exception) {
                currentWidth = defaultWidth
                currentHeight = defaultHeight
                info(
                    this,
                    "Failed getting exif data on ImageCompressorHelper - constructor",
                    "ImageCompressorHelper",
                    "ImageCompressorHelper"
                )
            }
            // This is set whether or not the exif read succeeded.
            dataLength = imageData.size.toLong()
        }
    }

    /**
     * A null file gives false, because null == true is false.
     */
    private fun hasReadableFile(): Boolean = file?.exists() == true && file?.canRead() == true

    /**
     * Public method used to compress an image with passed or defaults values for the width and height of the
     * image. When a filePath was given, it will be used first else the imageData will be used to compress.
     *
     * @return Return a compressed ByteArray or null when fails. */
    fun compressImage(
        compressFormat: Bitmap.CompressFormat?,
        allowToAdjustSize: Boolean
    ): ByteArray? {
        // These values feed only the guard below. With allowToAdjustSize false, the fixed defaults
        // always pass it.
        val width = if (allowToAdjustSize) currentWidth else defaultWidth
        val height = if (allowToAdjustSize) currentHeight else defaultHeight
        if (height <= 0 || width <= 0 || dataLength <= 0)
            return null
        // Any exception here, including a null compressFormat hitting !!, is logged and turned
        // into null.
        try {
            // A readable file wins over imageData.
            if (file != null && hasReadableFile()) {
                return ImageCompressor(
                    format = compressFormat!!,
                    path = file!!.absolutePath,
                    dataBytes = null
                ).compress()
            }
            if (imageData != null && imageData!!.isNotEmpty()) {
                return ImageCompressor(
                    format = compressFormat!!,
                    path = null,
                    dataBytes = imageData
                ).compress()
            }
            return ImageCompressor(
                    format = compressFormat!!,
                    path = null,
                    rawBytes = toPngBytes(bitmap),
                    dataBytes = null
                ).compress()
        } catch (e: Exception) {
            error(this, "Error =  " + e.message, "compress", "ImageCompressorHelper")
            return null
        }
    }

    /**
     * Both "image/jpeg" and "image/jpg" map to JPEG. A null or unknown mime falls back to WEBP.
     */
    fun getFormatForMime(mime: String?): Bitmap.CompressFormat {
        return when (mime) {
            "image/jpeg" -> Bitmap.CompressFormat.JPEG
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/jpg" -> Bitmap.CompressFormat.JPEG
            else -> Bitmap.CompressFormat.WEBP
        }
    }

    companion object {

        /**
         * The quality of 100 is ignored for PNG, which is lossless. The bitmap is recycled, so the
         * caller must not use it afterwards, and a null bitmap throws.
         */
        fun toPngBytes(bitmap: Bitmap?): ByteArray {
            val bmpOS = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bmpOS)
            val data = bmpOS.toByteArray()
            bitmap.recycle()
            return data
        }

        /**
         * Compresses the image bytes and compresses the result once more, limited to the max size.
         * Falls back to the first result if the second step gives no bitmap.
         */
        fun compress(byteArray: ByteArray, mimeType: String, context: Context): ByteArray? {

            val imageHelper = ImageCompressorHelper(byteArray)
            val bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size) ?: return null
            // The decoded size overwrites the exif value or the defaults, so compressImage(..,
            // true) checks the real dimensions.
            imageHelper.currentHeight = bmp.height
            imageHelper.currentWidth = bmp.width

            val format = imageHelper.getFormatForMime(mimeType)
            val compressedImage = imageHelper.compressImage(format, true)

            compressedImage?.let {

                // Both sides are scaled by one factor so that each fits the max size. For example,
                // 4000x3000 passes 1280 and 960, and 1000x600 passes 1000 and 600.
                val scale = min(
                    1f,
                    min(
                        imageHelper.maxWidth.toFloat() / imageHelper.currentWidth,
                        imageHelper.maxHeight.toFloat() / imageHelper.currentHeight
                    )
                )
                val scaledBitmap = BitmapFactory.decodeByteArray(it, 0, it.size)?.let { decoded ->
                    Bitmap.createScaledBitmap(
                        decoded,
                        (imageHelper.currentWidth * scale).toInt().coerceAtLeast(1),
                        (imageHelper.currentHeight * scale).toInt().coerceAtLeast(1),
                        true
                    )
                }

                // If the second step yields null, the first-step bytes are returned. Otherwise
                // scaledBitmap is re-encoded in the mimeType's format and recycled.
                return scaledBitmap?.let { ByteArrayOutputStream().also { out -> it.compress(format, 100, out); it.recycle() }.toByteArray() }
                    ?: compressedImage
            } ?: return null
        }
    }
}
