package com.selrira.ui.wrappers.models.base

import com.selrira.wrapper.events.ContactIdentifier

/**
 * Entities whose attachment is uploaded as media expose its data, id, content type, security and
 * allowed contacts through this contract.
 */
interface IUploadableEntity {
    var uploadableAttachmentData: ByteArray?
    var uploadableMediaId: String?
    var uploadableContentType: String?

    fun modifyMediaContent(mediaContent: BaseMediaContent)
    fun setUploadableMediaSecurity(mediaSecurityJson: BaseMediaSecurity)
    fun getUploadableCurrentPermissionTo(): List<ContactIdentifier>
    fun getUploadableFileName(): String
    fun getUploadableFileSize(): Long?
    fun getMediaId(): String?
}
