/*
 * Scales and rotates a JPEG according to its EXIF orientation and re-encodes it while keeping its
 * EXIF metadata, using Sanselan to read and rewrite the TIFF block. scaleImageWithMetadata reads
 * the metadata once, decodes and transforms the bitmap with it, and compresses the result at
 * quality 80. It then writes the original fields back with orientation set to normal and a new
 * modify date, because the pixels are already upright. Missing inputs are logged and turned into
 * null or into unchanged bytes, while parser errors propagate as IOException or
 * ImageReadException.
 */
package com.selrira.ui.utils.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.media.ExifInterface
import android.os.Build
import androidx.annotation.Keep
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date
import java.util.Locale
import org.apache.sanselan.ImageReadException
import org.apache.sanselan.common.byteSources.ByteSourceArray
import org.apache.sanselan.formats.jpeg.JpegConstants
import org.apache.sanselan.formats.jpeg.JpegImageMetadata
import org.apache.sanselan.formats.jpeg.JpegImageParser
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter
import org.apache.sanselan.formats.tiff.TiffImageMetadata
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants
import org.apache.sanselan.formats.tiff.write.TiffOutputField
import org.apache.sanselan.formats.tiff.write.TiffOutputSet

/**
 * Holds the EXIF metadata of one image, read once in the constructor, and answers integer tag
 * lookups from it; parser exceptions from that read escape the constructor.
 */
@Keep
internal class ImageMetadataTool @Throws(IOException::class, ImageReadException::class) constructor(imageByteArray: ByteArray?) {
    companion object {

        /**
         * Parse TIFF-metadata from JPEG image ByteArray.
         */
        @Throws(IOException::class, ImageReadException::class)
        private fun readTiffImageMetadata(imageByteArray: ByteArray?): TiffImageMetadata? {
            // Every rejection below is logged and returns null.
            if (null == imageByteArray) {
                error(this, "getTiffImageMetadata: image byte[] is NULL!", "getTiffImageMetadata", "ImageMetadataTool");
                return null;
            }

            // isJpeg throws ImageReadException for an empty array, so this method can throw
            // instead of returning null.
            if (!isJpeg(imageByteArray))
                return null;

            // getMetadata returns a general metadata type, and the cast below treats the JPEG
            // parser's result as JpegImageMetadata.
            val imageMetadata = JpegImageParser().getMetadata(imageByteArray, null) ?: run {
                error(this, "getTiffImageMetadata: image metadata is NULL!", "getTiffImageMetadata", "ImageMetadataTool");
                return null;
            }

            // When getExif() yields nothing, null is returned, so callers treat the JPEG as having
            // no metadata.
            return (imageMetadata as JpegImageMetadata).exif ?: run {
                error(this, "getTiffImageMetadata: TiffImageMetadata is NULL!", "getTiffImageMetadata", "ImageMetadataTool");
                null
            }
        }

        @Throws(IOException::class, ImageReadException::class)
        fun scaleImageWithMetadata(
            imageByteArray: ByteArray?,
            options: BitmapFactory.Options?,
            scaleToWidth: Int,
            scaleToHeight: Int
        ): ByteArray? {
            // The metadata is read before decoding because its orientation decides the rotation,
            // and the same object later supplies the EXIF fields for the output.
            val metadata = readTiffImageMetadata(imageByteArray)
            // A null bitmap here flows into buildJpegWithMetadata, which logs and returns null.
            val scaledBitmap = getScaledBitmapWithCorrectOrientation(
                metadata,
                imageByteArray,
                options,
                scaleToWidth,
                scaleToHeight
            )

            return buildJpegWithMetadata(metadata, scaledBitmap)
        }

        /**
         * Checks the first byte of the array against the first byte of the JPEG start-of-image marker.
         */
        @Throws(IOException::class, ImageReadException::class)
        fun isJpeg(byteArray: ByteArray?): Boolean {
            val inputStream = ByteSourceArray(byteArray).inputStream
            val firstByteValue = inputStream.read()
            // The value is masked to 0..255 and narrowed to a signed Byte so that it compares with
            // the signed byte in JpegConstants.SOI; for example, 0xFF reads as 255 and becomes -1.
            val firstByte = (firstByteValue and 0xff).toByte()
            // On an empty array read() returns -1, which would also mask and narrow to -1, the
            // same as 0xFF. This check must therefore stay before the comparison.
            if (firstByteValue < 0) throw ImageReadException("Unexpected EOF.")

            // Only the first marker byte 0xFF is compared, so any array that starts with 0xFF
            // passes.
            val isJpeg = firstByte == JpegConstants.SOI[0]
            if(!isJpeg) error(this, "isByteArrayJPEG: byte[] is NOT a valid JPEG: doesn't begin with '0xffd8'!", "isByteArrayJPEG", "ImageMetadataTool")
            return isJpeg
        }

        /**
         * Writes the original metadata with the given orientation and the current date and time into the target JPEG.
         */
        private fun writeOrientationMetadata(metadata: TiffImageMetadata?, orientation: Int, targetImageByteArray: ByteArray?): ByteArray? {
            if (null == targetImageByteArray) {
                error(this, "writeMetaDataWithNewOrientationTagToImageByteArray: targetImageByteArray is NULL!", "writeMetaDataWithNewOrientationTagToImageByteArray", "ImageMetadataTool");
                return null;
            }

            // Without metadata nothing is rewritten, and the same array instance is returned.
            if (null == metadata) {
                error(this, "writeMetaDataWithNewOrientationTagToImageByteArray: image metadata is NULL! - returning target image byte[].", "writeMetaDataWithNewOrientationTagToImageByteArray", "ImageMetadataTool");
                return targetImageByteArray;
            }

            // The output set starts from all existing fields, so tags not touched below are
            // carried over unchanged.
            val outputSet = getOrCreateOutputSet(metadata)
            val exif = outputSet.getOrCreateExifDirectory()

            val orientationTag = TiffTagConstants.TIFF_TAG_ORIENTATION
            // Orientation and modify date are removed before new fields are added, so each tag
            // appears only once in the result.
            outputSet.removeField(orientationTag)
            // This tag is passed to removeField(); the original field is added back below.
            val dateTimeOrigTag = ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL
            val dateTimeOrigField = outputSet.findField(dateTimeOrigTag)
            outputSet.removeField(dateTimeOrigTag)
            val modifyTag = ExifTagConstants.EXIF_TAG_MODIFY_DATE
            outputSet.removeField(modifyTag)

            // The field uses the set's byte order so that it matches the other fields of the TIFF
            // block being written.
            val orientationField = TiffOutputField.create(
                orientationTag,
                outputSet.byteOrder,
                orientation
            )

            val currentDateTime = formatCurrentDateTime()
            // The count passed is the byte length including the terminating NUL. The pattern in
            // formatCurrentDateTime gives 19 characters.
            val modifyBytes = (currentDateTime + "\u0000").toByteArray(Charsets.US_ASCII)
            val modifyField = TiffOutputField(modifyTag, TiffFieldTypeConstants.FIELD_TYPE_ASCII, modifyBytes.size, modifyBytes)

            exif.add(orientationField)
            exif.add(modifyField)
            // The original capture date is put back only if the source image had one.
            dateTimeOrigField?.let { exif.add(it) }

            val targetOutputStream = ByteArrayOutputStream()

            val exifRewriter = ExifRewriter()
            // Only the EXIF segment of the compressed JPEG is replaced with outputSet; its image
            // data is copied without re-encoding.
            exifRewriter.updateExifMetadataLossless(
                targetImageByteArray,
                targetOutputStream,
                outputSet
            )

            try {
                // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
                // still returns everything written.
                targetOutputStream.close()
            } catch (ioe: IOException) {
                error(this, "[-] writeMetaDataWithNewOrientationTagToImageByteArray: Could not close byte array output stream." + ioe.message, "writeMetaDataWithNewOrientationTagToImageByteArray", "ImageMetadataTool")
            }

            return targetOutputStream.toByteArray()
        }

        /**
         * Always returns a set, and null metadata gives an empty one. The one caller here rejects
         * null metadata first, so from that caller this branch is not reached.
         */
        private fun getOrCreateOutputSet(metadata: TiffImageMetadata?): TiffOutputSet {
            return if (null == metadata) {
                error(this, "getOrCreateOutputSet: image metadata is NULL - creating new (empty) TiffOutputSet.", "getOrCreateOutputSet", "ImageMetadataTool")
                TiffOutputSet()
            } else {
                // add original EXIF data to outputSet
                metadata.outputSet
            }
        }

        // Decodes the image and returns it scaled to the given size and rotated according to its EXIF orientation
        private fun getScaledBitmapWithCorrectOrientation(
            metadata: TiffImageMetadata?,
            imageByteArray: ByteArray?,
            options: BitmapFactory.Options?,
            scaleToWidth: Int,
            scaleToHeight: Int
        ): Bitmap? {

            return imageByteArray?.let {

                // options is passed through to the decoder, and when it is given, the outWidth and
                // outHeight that the decoder fills in are used below as the source size.
                val bitmapTmp = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size, options);

                if (null == bitmapTmp) {
                    error(this, "getScaledBitmapWithCorrectOrientation: failed getting bitmap from byte array - returning null", "getScaledBitmapWithCorrectOrientation", "ImageMetadataTool");
                    return null;
                }

                // The divisor is a Float, so the division is not truncated. Decoding 4000x3000
                // with a target of 800x600 gives scaleX = 800 / 4000f = 0.2 and scaleY = 600 /
                // 3000f = 0.2.
                var scaleX: Float = (scaleToWidth / (options?.outWidth ?: bitmapTmp.width).toFloat())
                var scaleY: Float = (scaleToHeight / (options?.outHeight ?: bitmapTmp.height).toFloat())
                val pivotPointX = scaleToWidth / 2f
                val pivotPointY = scaleToHeight / 2f

                val matrix = Matrix()
                matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY)

                val rotationDegrees = getRotationDegrees(metadata)

                // The rotation is applied after scaling, so the target size is given before
                // rotation. For 90 or 270 degrees the resulting bitmap swaps it, so 800x600
                // becomes 600x800.
                if(rotationDegrees != 0) {
                    debug(this, "getScaledBitmapWithCorrectOrientation - applying ${rotationDegrees} degree rotation to bitmap.", "getScaledBitmapWithCorrectOrientation", "ImageMetadataTool")
                    // Rotate bitmap to the right degrees
                    matrix.postRotate(rotationDegrees.toFloat())
                }

                // Create the new Bitmap object
                Bitmap.createBitmap(bitmapTmp, /* x */0, /* y */0, bitmapTmp.width, bitmapTmp.height, matrix, /* filter */true);
            } ?: run {
                error(this, "getScaledBitmapWithCorrectOrientation - image byte[] is NULL", "getScaledBitmapWithCorrectOrientation", "ImageMetadataTool")
                null
            }
        }

        private fun getRotationDegrees(metadata: TiffImageMetadata?): Int {
            // A missing metadata object or orientation field gives 0, which maps to no rotation.
            val exifOrientation = metadata?.findField(ExifTag.ORIENTATION.tagInfo)?.intValue ?: 0
            return exifOrientationToDegrees(exifOrientation)
        }

        private fun exifOrientationToDegrees(exifOrientation: Int): Int {
            // Only the four pure rotations map to angles; for example, orientation 6 (ROTATE_90)
            // gives 90. Mirrored orientations and unknown values give 0, so they are neither
            // flipped nor rotated.
            return when(exifOrientation) {
                ExifInterface.ORIENTATION_NORMAL -> {
                    0
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    270
                }
                else -> {
                    0
                }
            }
        }

        private fun formatCurrentDateTime(): String {
            // android.icu.text.SimpleDateFormat exists only from API 24, so older devices use
            // java.text. Both produce the EXIF form "yyyy:MM:dd HH:mm:ss" in the default time
            // zone, which is 19 characters long.
            return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).also {
                    it.timeZone = TimeZone.getDefault()
                }.format(Date())
            } else {
                java.text.SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(Date())
            }
        }

        /**
         * Compresses the rotated and scaled Bitmap into JPEG format with the given compression quality and creates a new jpeg ByteArray with new orientation metadata.
         * @param scaledBitmap a rotated and scaled Bitmap instance.
         * @return ByteArray containing JPEG metadata and properly rotated JPEG image data.
         */
        private fun buildJpegWithMetadata(metadata: TiffImageMetadata?, scaledBitmap: Bitmap?): ByteArray? {
            // A null bitmap or a failed compression logs and returns null from the whole method
            // through the labelled returns in the run blocks.
            return scaledBitmap?.let {
                val scaledJpegImage = compressBitmapToJpegByteArray(scaledBitmap)
                scaledJpegImage?.let {
                    if (null == metadata) {
                        error(this, "getImageByteArrayWithMetadataAndNewOrientationTag: image metadata is NULL! - returning resulting byte[] without writing metadata.", "getImageByteArrayWithMetadataAndNewOrientationTag", "ImageMetadataTool");
                        return scaledJpegImage;
                    }
                    // The pixels are already rotated upright, so orientation is written as NORMAL
                    // (1); keeping the source value would make viewers rotate the image a second
                    // time.
                    writeOrientationMetadata(metadata, ExifInterface.ORIENTATION_NORMAL, scaledJpegImage)
                } ?: run {
                    error(this, "getImageByteArrayWithMetadataAndNewOrientationTag: jpeg byte array is null", "getImageByteArrayWithMetadataAndNewOrientationTag", "ImageMetadataTool");
                    return null;
                }
            } ?: run {
                error(this, "getImageByteArrayWithMetadataAndNewOrientationTag: bitmap is null", "getImageByteArrayWithMetadataAndNewOrientationTag", "ImageMetadataTool");
                return null;
            }
        }

        /**
         * Compresses Bitmap into JPEG format with jpegCompressionQuality and returns the resulting byte[] of its ByteArrayOutputStream.
         *
         * @return byte[] representing the image in JPEG format, or null if the bitmap is null
         */
        private fun compressBitmapToJpegByteArray(bitmap: Bitmap?): ByteArray? {
            debug(this, "compressBitmapToJpegByteArray - compressing bitmap to JPEG - with compression level: $jpegCompressionQuality", "compressBitmapToJpegByteArray", "ImageMetadataTool");

            val bOut = ByteArrayOutputStream()

            if(null == bitmap) {
                error(this, "compressBitmapToJpegByteArray: bitmap is null", "compressBitmapToJpegByteArray", "ImageMetadataTool");
                return null;
            }

            // The quality is 80 on the 0–100 scale, set by jpegCompressionQuality below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegCompressionQuality, bOut)

            try {
                bOut.close()
            } catch (ioe1: IOException) {
                error(this, "[-] compressBitmapToJpegByteArray: Could not close byte array output stream." + ioe1.message, "compressBitmapToJpegByteArray", "ImageMetadataTool");
            }

            return bOut.toByteArray()

        }

        private const val jpegCompressionQuality = 80


    }

    /**
     * Because this runs during construction, an empty array makes the constructor throw, while
     * null bytes or a non-JPEG array give null metadata.
     */
    val originalImageMetadata: TiffImageMetadata? = readTiffImageMetadata(imageByteArray)


    /**
     * A missing metadata object or tag yields 0, which cannot be told apart from a stored value of
     * 0.
     */
    fun getExifTagIntValue(exifTag: ExifTag): Int {
        val field = originalImageMetadata?.findField(exifTag.tagInfo)
        return field?.intValue ?: 0
    }

}
