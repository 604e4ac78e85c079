/*
 * An attachment message model that only sets the attachment message type descriptor when
 * constructed; all other state comes from BaseAttachmentEntity.
 */
package com.selrira.ui.wrappers.models.message

import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity

internal class AttachmentMessageEntity : BaseAttachmentEntity() {
    init {
        this.messageTypeDescriptor = MessageType.ATTACHMENT_MESSAGE.type
    }
}
