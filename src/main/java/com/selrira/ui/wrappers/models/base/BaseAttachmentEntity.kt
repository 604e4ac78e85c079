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

    /**
     * Transient, so Gson leaves the raw bytes out of the JSON.
     */
    @Transient
    var attachmentData: ByteArray? = null

    override fun toString(): String {
        return "mediaContent = " + mediaContent +
                "\nmessageContent = " + messageContent
    }

    override fun getMessageText(): String = messageContent.messageText

    fun getPreviewThumbnail(): Bitmap? = mediaContent?.getPreviewThumbnail()

    fun getPreviewThumbnailHash(): String? = mediaContent?.thumbnailPreview

    /**
     * Matches "pdf" anywhere in the content type, for example "application/pdf"; a null
     * mediaContent or contentType gives false.
     */
    fun isDocument(): Boolean = if (isTrue(mediaContent?.contentType?.contains("pdf"))) true else false

    /**
     * Either substring counts, so both "photo" and "image/jpeg" are treated as photos.
     */
    fun isPhoto(): Boolean = isTrue(mediaContent?.contentType?.contains("photo")) || isTrue(mediaContent?.contentType?.contains("image"))

    override fun getUploadableContentType(): String {
        // A missing mediaContent reports "image" to the uploader.
        return mediaContent?.contentType ?: "image"
    }

    override fun getUploadableFileSize(): Long? {
        return mediaContent?.fileSize.longOrZero()
    }

    override fun getUploadableFileName(): String {
        return mediaContent?.fileName ?: ""
    }

    override fun getUploadableAttachmentData(): ByteArray? = attachmentData

    override fun getUploadableMediaId(): String {
        return mediaContent?.mediaId ?: ""
    }

    override fun getUploadableCurrentPermissionTo(): List<ContactIdentifier>? = currentPermissionTo

    override fun getMediaId(): String? {
        return mediaContent?.mediaId
    }

    override fun setUploadableMediaSecurity(mediaSecurityJson: BaseMediaSecurity) {
        // The setters create an empty BaseMediaContent first, so every other field keeps its
        // default.
        if (mediaContent == null) {
            mediaContent = BaseMediaContent()
        }
        mediaContent?.mediaSecurity = mediaSecurityJson
    }

    override fun modifyMediaContent(mediaContent: BaseMediaContent) {
        // Replaces the whole object, including its mediaSecurity and mediaId.
        this.mediaContent = mediaContent
    }

    override fun setUploadableContentType(str: String) {
        if (mediaContent == null) {
            mediaContent = BaseMediaContent()
        }
        mediaContent?.contentType = str
    }

    override fun setUploadableAttachmentData(data: ByteArray?) {
        this.attachmentData = data
    }

    override fun setUploadableMediaId(mediaId: String) {
        if (mediaContent == null) {
            mediaContent = BaseMediaContent()
        }
        mediaContent?.mediaId = mediaId
    }


}
