/*
 * Attachment message tagged as a signature response by setting its type descriptor at
 * construction.
 */
package com.selrira.ui.wrappers.models.response

import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity

class SignatureResponseEntity : BaseAttachmentEntity() {
    init {
        messageTypeDescriptor = MessageType.SIGNATURE_RESPONSE.type
    }
}
