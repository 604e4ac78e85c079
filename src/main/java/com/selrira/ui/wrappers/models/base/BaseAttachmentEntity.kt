/*
 * Models a message with a media attachment and adapts it to IUploadableEntity. The uploadable
 * getters and setters read or write the nested BaseMediaContent, and the setters first create an
 * empty one when it is null. Photo and document checks test substrings of the content type. The
 * preview thumbnail is decoded from the stored hash each time it is read.
 */
package com.selrira.ui.wrappers.models.base

import android.graphics.Bitmap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.extensions.isTrue
import com.selrira.uihelper.extensions.longOrZero
import com.selrira.wrapper.events.ContactIdentifier

open class BaseAttachmentEntity : BaseMessageEntity(), IUploadableEntity {

    @Expose(deserialize = true, serialize = true)
    @SerializedName("mediaContent")
    var mediaContent: BaseMediaContent? = BaseMediaContent()

    @Expose(deserialize = true, serialize = true)
    @SerializedName("messageContent")
    var messageContent: MessageContent = MessageContent("")

    var currentPermissionTo: List<ContactIdentifier>? = null

    @Transient
    var attachmentData: ByteArray? = null

    override fun toString(): String {
        return "mediaContent = " + mediaContent +
                "\nmessageContent = " + messageContent
    }

    override val messageText: String
        get() = messageContent.messageText

    fun getPreviewThumbnail(): Bitmap? = mediaContent?.getPreviewThumbnail()

    val previewThumbnail: Bitmap?
        @JvmName("previewThumbnail") get() = getPreviewThumbnail()

    fun getPreviewThumbnailHash(): String? = mediaContent?.thumbnailPreview

    fun isDocument(): Boolean = if (isTrue(mediaContent?.contentType?.contains("pdf"))) true else false

    /**
     * Matching is case-sensitive: "image/png" counts as a photo, but "Image/PNG" does not.
     */
    fun isPhoto(): Boolean = isTrue(mediaContent?.contentType?.contains("photo")) || isTrue(mediaContent?.contentType?.contains("image"))

    val isPhoto: Boolean
        @JvmName("isPhotoValue") get() = isPhoto()

    val isDocument: Boolean
        @JvmName("isDocumentValue") get() = isDocument()

    override var uploadableContentType: String?
        get() = mediaContent?.contentType ?: "image"
        set(str) {
            if (mediaContent == null) {
                mediaContent = BaseMediaContent()
            }
            // A null argument is stored as an empty string, because contentType is non-null.
            mediaContent?.contentType = str ?: ""
        }

    override val uploadableFileSize: Long?
        get() = mediaContent?.fileSize.longOrZero()

    override val uploadableFileName: String
        get() = mediaContent?.fileName ?: ""

    override var uploadableAttachmentData: ByteArray?
        get() = attachmentData
        set(data) {
            this.attachmentData = data
        }

    override var uploadableMediaId: String?
        get() = mediaContent?.mediaId ?: ""
        set(mediaId) {
            if (mediaContent == null) {
                mediaContent = BaseMediaContent()
            }
            mediaContent?.mediaId = mediaId ?: ""
        }

    override val uploadableCurrentPermissionTo: List<ContactIdentifier>?
        get() = currentPermissionTo

    override val mediaId: String?
        get() = mediaContent?.mediaId

    override fun setUploadableMediaSecurity(mediaSecurityJson: BaseMediaSecurity) {
        if (mediaContent == null) {
            mediaContent = BaseMediaContent()
        }
        mediaContent?.mediaSecurity = mediaSecurityJson
    }

    override fun modifyMediaContent(mediaContent: BaseMediaContent) {
        this.mediaContent = mediaContent
    }



}
