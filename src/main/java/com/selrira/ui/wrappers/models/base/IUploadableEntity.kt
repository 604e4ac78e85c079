/*
 * Describes an entity whose attachment can be uploaded: it exposes the bytes, media id, content
 * type, file name, size and permitted contacts, and takes media content and security through two
 * methods.
 */
package com.selrira.ui.wrappers.models.base

import com.selrira.wrapper.events.ContactIdentifier

interface IUploadableEntity {
    var uploadableAttachmentData: ByteArray?
    var uploadableMediaId: String?
    var uploadableContentType: String?

    fun modifyMediaContent(mediaContent: BaseMediaContent)
    fun setUploadableMediaSecurity(mediaSecurityJson: BaseMediaSecurity)
    val uploadableCurrentPermissionTo: List<ContactIdentifier>?
    val uploadableFileName: String
    val uploadableFileSize: Long?
    val mediaId: String?
}
