/*
 * Holds an attachment's media metadata as Gson maps it. Every field defaults to an empty or zero
 * value, so a fresh instance can be filled in one piece at a time. The thumbnail preview is a
 * BlurHash string that becomes a bitmap only on request.
 */
package com.selrira.ui.wrappers.models.base

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.extensions.hasContent
import com.vanniktech.blurhash.BlurHash

data class BaseMediaContent(
    @SerializedName("contentType")
    var contentType: String = "",

    @SerializedName("fileName")
    var fileName: String = "",

    @SerializedName("fileSize")
    var fileSize: Long = 0L,

    @SerializedName("mediaId")
    var mediaId: String = "",

    @SerializedName("mediaSecurity")
    var mediaSecurity: BaseMediaSecurity = BaseMediaSecurity(),

    @SerializedName("thumbnailPreview")
    var thumbnailPreview: String = "") {

    // Decodes the thumbnail hash into a 100x200 bitmap, if one is present
    fun getPreviewThumbnail(): Bitmap? {
        return if (thumbnailPreview.hasContent()) BlurHash.decode(thumbnailPreview, 100, 200) else null
    }

    /**
     * mediaSecurity prints only the lengths of its values, through its own toString.
     */
    override fun toString(): String {
        return "contentType = " + contentType +
                "\nfileName = " + fileName +
                "\nfileSize = " + fileSize +
                "\nmediaId = " + mediaId +
                "\nmediaSecurity = " + mediaSecurity +
                "\nthumbnailPreview = " + thumbnailPreview
    }
}
