/*
 * Forwards an existing chat message to a list of chosen contacts by building a fresh outgoing
 * message for each contact and sending it through the chat message manager. forwardMessage picks
 * one of four paths by the type of the inner entity: signature requests and attachments are
 * rebuilt with their media content, signature responses become a text label, and anything else is
 * sent as its plain text. Each builder marks the copy as an outbox message from the logged-in user
 * and gives service contacts a fresh process id. Sending runs in an IO coroutine, one contact
 * after another. Send failures reach the caller through callbacks, not return values.
 */
package com.selrira.ui.screen.chat.base

import android.content.Context
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.codes.ImportErrorCode
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getSignedPdfLabel
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.toTextMessage
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.ui.wrappers.service.results.SendResult
import com.selrira.uihelper.extensions.launchIO
import com.selrira.wrapper.events.ContactIdentifier
import kotlinx.coroutines.flow.collect
import java.util.UUID

/**
 * Holds no state of its own; apart from the arguments, the only shared input is the contact
 * selection held by ContactDataHandler.
 */
object ForwardUtils {

    /** Sends [messageToForward] to each of [selectedContacts] in the form its kind needs. */
    fun forwardMessage(
        messageToForward: BaseMessage,
        loggedInUser: PersonContactWrapper,
        selectedContacts: List<BaseContactWrapper>,
        messageService: FlowableScpChatMessageManager,
        errorBlock: (ImportErrorCode) -> Unit,
        context: Context? = null
    ) {
        // Every path except the attachment one gets this wrapper, so those paths can only report
        // the generic unknown-import code. The attachment path receives errorBlock itself, so its
        // more specific codes reach the caller.
        val onFailure = { errorBlock(ImportErrorCode.ERROR_IMPORT_UNKWOWN) }
        // The choice is made on the inner entity, not the envelope. A null entity falls to the
        // else branch and is forwarded as an empty text message.
        when (messageToForward.message) {
            is SignatureRequestEntity ->
                forwardSignRequestMessage(messageToForward, loggedInUser, selectedContacts, messageService, onFailure)
            is AttachmentMessageEntity ->
                forwardAttachmentMessage(messageToForward, loggedInUser, selectedContacts, messageService, onFailure = errorBlock)
            is SignatureResponseEntity ->
                forwardResponseChatMessage(messageToForward, loggedInUser.userIdentifier, selectedContacts, messageService, onFailure, context)
            else ->
                forwardProcessChatMessage(messageToForward, loggedInUser.userIdentifier, selectedContacts, messageService, onFailure)
        }
    }

    fun forwardSignRequestMessage(
        messageToForward: BaseMessage,
        getLoggedInUserResult: PersonContactWrapper,
        selectedContacts: List<BaseContactWrapper>,
        flowableScpChatMessageManager: FlowableScpChatMessageManager,
        onFailure: () -> Unit
    ) {
        debug(this, "Called", "forwardSignRequestMessage", "ForwardUtils")
        // The cast throws if the entity is not a SignatureRequestEntity. forwardMessage calls this
        // only after checking that type.
        val attachmentMessage: SignatureRequestEntity = messageToForward.message as SignatureRequestEntity
        val mediaId: String? = attachmentMessage.mediaContent?.mediaId
        val fileName: String? = attachmentMessage.mediaContent?.fileName
        val fileSize: Long? = attachmentMessage.mediaContent?.fileSize
        val contentType: String? = attachmentMessage.mediaContent?.contentType
        val conversationId = messageToForward.conversationId
        val sourceMessageId = messageToForward.messageId
        info(
            this,
            "upload media started in conversationId '${conversationId}' from messageId '${sourceMessageId}' " +
                    "with contentType '${contentType}' with fileName '${fileName}' with mediaId '${mediaId}' " +
                    "and attachment size '${fileSize}' with  event 'UploadMediaEvent'",
            "forwardSignRequestMessage",
            "ForwardUtils"
        )
        launchIO {
            // Writes the current ContactDataHandler selection into the source entity, which
            // buildSignatureMessage then copies into every outgoing message. It must run before
            // the loop, or the copies would carry the entity's previous permission list.
            attachmentMessage.currentPermissionTo = ContactDataHandler.getInstance().selectedContactIdentifiers
            selectedContacts.forEach { contact ->
                val messageToSend =
                    buildSignatureMessage(contact, getLoggedInUserResult.userIdentifier, attachmentMessage)
                // collect suspends until the send flow completes, so contacts are served one at a
                // time in list order. onFailure runs once for every Failure emitted, which can
                // mean several calls in one forward.
                flowableScpChatMessageManager.sendMessage(messageToSend).collect { sentResult ->
                    debug(this, "sendMessageResult = [$sentResult]", "forwardSignRequestMessage", "ForwardUtils")
                    if (sentResult is SendResult.Failure) {
                        onFailure()
                    }
                }
            }
        }
    }

    fun forwardAttachmentMessage(
        messageToForward: BaseMessage,
        loggedInUser: PersonContactWrapper,
        selectedContacts: List<BaseContactWrapper>,
        flowableScpChatMessageManager: FlowableScpChatMessageManager,
        onSent: (() -> Unit)? = null,
        onFailure: (ImportErrorCode) -> Unit
    ) {
        launchIO {
            // A safe cast, so an entity of another type becomes null and takes the failure branch
            // below instead of throwing.
            val messageEntity: AttachmentMessageEntity? =
                messageToForward.message as? AttachmentMessageEntity
            val recipients: MutableList<ContactIdentifier> = mutableListOf()
            // The sender heads the permitted-recipient list of every forwarded attachment. Group
            // members are appended after it in buildAttachmentMessage.
            recipients.add(ContactIdentifier(loggedInUser.userIdentifier.tenantId, loggedInUser.userIdentifier.userId))

            val extraPermissions = ContactDataHandler.getInstance().selectedContactIdentifiers
            // A null entity or an empty selection aborts before any contact is processed, with a
            // single ERROR_ATTACHMENT_RECIPIENT_MAP_EMPTY callback.
            if (messageEntity == null || extraPermissions.isEmpty()) {
                onFailure(ImportErrorCode.ERROR_ATTACHMENT_RECIPIENT_MAP_EMPTY)
                return@launchIO
            }

            selectedContacts.forEach { contact ->
                try {
                    val messageToSend: BaseMessage = buildAttachmentMessage(contact, loggedInUser.userIdentifier, recipients, messageEntity)
                    // The text companion is derived before sending. When it is null, only the
                    // attachment is sent and onSent fires once the attachment is Sent.
                    val chatMessage = messageToSend.toTextMessage()
                    debug(this, "Sending attachment message as [$messageToSend]", "forwardAttachmentMessage", "ForwardUtils")
                    flowableScpChatMessageManager.sendMessage(messageToSend).collect { sentResult ->
                        debug(this, "sendMessageResult = [$sentResult]", "forwardAttachmentMessage", "ForwardUtils")
                        // The text message is sent only after the attachment reports Sent. Results
                        // that are neither Sent nor Failure are ignored.
                        if (sentResult is SendResult.Sent) {
                            chatMessage?.let {
                                flowableScpChatMessageManager.sendMessage(chatMessage).collect { sentResultChatMessage ->
                                    debug(this, "sendMessageResult of chatMessage= [$sentResultChatMessage]", "forwardAttachmentMessage", "ForwardUtils")
                                    if (sentResultChatMessage is SendResult.Sent) {
                                        onSent?.invoke()
                                    } else if (sentResultChatMessage is SendResult.Failure) {
                                        onFailure(ImportErrorCode.ERROR_IMPORT_UNKWOWN)
                                    }
                                }
                            } ?: onSent?.invoke()
                        } else if (sentResult is SendResult.Failure) {
                            onFailure(ImportErrorCode.ERROR_IMPORT_UNKWOWN)
                        }
                    }
                } catch (exception: Exception) {
                    error(this, "Could not send forward attachmentMessage: ${exception.message}", "forwardAttachmentMessage", "ForwardUtils")
                    onFailure(ImportErrorCode.ERROR_ATTACHMENT_DATA_IS_NULL)
                }
            }
        }
    }

    /**
     * Removes duplicate recipients, keyed by ecoId followed by userId. mutableMapOf keeps
     * insertion order, so a later duplicate replaces the earlier value but keeps its first
     * position. For example, [A(e1,u1), B(e2,u2), A2(e1,u1)] gives [A2, B]. An empty input gives
     * an empty list.
     */
    private fun distinctContacts(recipientList: MutableList<ContactIdentifier>): ArrayList<ContactIdentifier> {
        val distinctRecipientMap: MutableMap<String, ContactIdentifier> = mutableMapOf()
        val distinctRecipientList = arrayListOf<ContactIdentifier>()
        recipientList.forEach { contactIdentifier ->
            distinctRecipientMap["${contactIdentifier.ecoId}${contactIdentifier.userId}"] = contactIdentifier
        }

        distinctRecipientList.addAll(distinctRecipientMap.values)
        return distinctRecipientList
    }

    /***
     * If contact is service version node, set the process id
     */
    private fun buildAttachmentMessage(
        contact: BaseContactWrapper,
        loggedInUserIdentifier: KsUserIdentifier,
        recipients: MutableList<ContactIdentifier>,
        attachmentMessageEntity: AttachmentMessageEntity
    ): BaseMessage {
        // Group members are added to a copy of the caller's list, so the list passed in is not
        // changed by this call.
        val messageRecipients: MutableList<ContactIdentifier> = recipients.toMutableList()
        // For a group, every member becomes a permitted recipient beside the caller's entries. For
        // other contact kinds, the list holds only what the caller passed in.
        if (contact is GroupContactWrapper) {
            contact.groupMembers.forEach { member ->
                messageRecipients.add(ContactIdentifier(member.ecoId, member.userId))
            }
        }
        val messageToSend: BaseMessage = BaseMessage()
        with(messageToSend) {
            asOutbox()
            asNotSent()
            asNow()
            conversationId = contact.conversationId
            fromEcoId = loggedInUserIdentifier.tenantId
            fromUserId = loggedInUserIdentifier.userId
        }
        messageToSend.message = AttachmentMessageEntity().apply {
            // After deduplication, a group member who is also the sender appears only once, at the
            // sender's position.
            currentPermissionTo = distinctContacts(messageRecipients)
            attachmentData = attachmentMessageEntity.attachmentData
            messageContent = MessageContent(attachmentMessageEntity.messageText)
            // Media fields go into a new BaseMediaContent that shares the source's mediaSecurity
            // object. The thumbnail is recomputed as a blur hash from the attachment data rather
            // than copied. A null mediaContent stays null.
            mediaContent = attachmentMessageEntity.mediaContent?.let {
                BaseMediaContent(
                    contentType = it.contentType,
                    fileName = it.fileName,
                    fileSize = it.fileSize,
                    mediaId = it.mediaId,
                    mediaSecurity = it.mediaSecurity,
                    thumbnailPreview = attachmentMessageEntity.attachmentData.toBlurHash()
                )
            }
            version = attachmentMessageEntity.version
        }
        // Every built message draws its own random UUID, so forwarding twice to the same service
        // node gives two different ids of the form provider|version|uuid. The id is set on both
        // the envelope and the entity.
        if (contact is ServiceVersionNode) {
            val uuidV4: UUID = UUID.randomUUID()
            val processId =
                contact.serviceProviderUUID + "|" + contact.serviceVersionUUID + "|" + uuidV4
            messageToSend.processId = processId
            messageToSend.message?.processId = processId
        }
        return messageToSend
    }

    /**
     * Carries over only the text of the source entity, so media, attachment data and permission
     * lists are not forwarded on this path.
     */
    fun forwardProcessChatMessage(
        messageToForward: BaseMessage,
        loggedInUserIdentifier: KsUserIdentifier,
        selectedContacts: List<BaseContactWrapper>,
        flowableScpChatMessageManager: FlowableScpChatMessageManager,
        onFailure: () -> Unit
    ) {
        launchIO {
            selectedContacts.forEach { contact ->
                val messageToSend = buildProcessMessage(
                    messageToForward,
                    loggedInUserIdentifier,
                    contact
                )
                flowableScpChatMessageManager.sendMessage(messageToSend).collect { sentResult ->
                    if (sentResult is SendResult.Failure) {
                        onFailure()
                    }
                }
            }
        }
    }

    fun forwardResponseChatMessage(
        messageToForward: BaseMessage,
        loggedInUserIdentifier: KsUserIdentifier,
        selectedContacts: List<BaseContactWrapper>,
        flowableScpChatMessageManager: FlowableScpChatMessageManager,
        onFailure: () -> Unit,
        context: Context?
    ) {
        // The label is computed on the calling thread, before the coroutine starts. Other entity
        // types fall back to their message text, so direct callers may pass any message.
        val responseMessageText = if (messageToForward.message is SignatureResponseEntity) {
            (messageToForward.message as SignatureResponseEntity).getSignedPdfLabel(context)
        } else {
            messageToForward.message?.messageText.orEmpty()
        }

        // Empty text ends the forward without any send. Only an error is logged here, and
        // onFailure is not called.
        if (responseMessageText.isEmpty()) {
            error(this, "Failed get response message text", "forwardResponseChatMessage", "ForwardUtils")
            return
        }

        launchIO {
            selectedContacts.forEach { contact ->
                val messageToSend = buildProcessMessage(
                    messageToForward,
                    loggedInUserIdentifier,
                    contact
                )
                // Replaces the text-only entity from buildProcessMessage with one holding the
                // label. The new entity is not given the processId that buildProcessMessage set on
                // the replaced one, while the envelope keeps it.
                messageToSend.message = ProcessChatMessageEntity().apply {
                    messageContent = MessageContent(responseMessageText)
                }

                flowableScpChatMessageManager.sendMessage(messageToSend).collect { sentResult ->
                    if (sentResult is SendResult.Failure) {
                        onFailure()
                    }
                }
            }
        }
    }

    /**
     * Builds a text-only copy for one contact, with the sender taken from loggedInUserIdentifier
     * and the conversation from the contact. A null source entity yields empty text.
     */
    private fun buildProcessMessage(
        messageToForward: BaseMessage,
        loggedInUserIdentifier: KsUserIdentifier,
        contact: BaseContactWrapper
    ): BaseMessage {
        val messageToSend = BaseMessage()
        with(messageToSend) {
            fromEcoId = loggedInUserIdentifier.tenantId
            fromUserId = loggedInUserIdentifier.userId
            conversationId = contact.conversationId
            asOutbox()
            asNotSent()
            asNow()
        }

        messageToSend.message = ProcessChatMessageEntity().apply {
            messageContent = MessageContent(messageToForward.message?.messageText.orEmpty())
        }
        // Uses the same process-id rule as buildAttachmentMessage: a new random UUID for each
        // call, set on both the envelope and the entity.
        if (contact is ServiceVersionNode) {
            val uuidV4: UUID = UUID.randomUUID()
            val processId = contact.serviceProviderUUID + "|" + contact.serviceVersionUUID + "|" + uuidV4

            messageToSend.processId = processId
            messageToSend.message?.processId = processId
        }
        return messageToSend
    }

    /**
     * Rebuilds a signature request for one contact. Unlike buildAttachmentMessage, it takes the
     * permissions from the source entity as they stand, without adding group members or removing
     * duplicates. Those permissions were set by forwardSignRequestMessage before its loop.
     */
    private fun buildSignatureMessage(
        contact: BaseContactWrapper,
        loggedInUserIdentifier: KsUserIdentifier,
        attachmentMessageEntity: SignatureRequestEntity
    ): BaseMessage {
        val messageToSend: BaseMessage = BaseMessage()
        with(messageToSend) {
            conversationId = contact.conversationId
            asOutbox()
            asNotSent()
            asNow()
            fromEcoId = loggedInUserIdentifier.tenantId
            fromUserId = loggedInUserIdentifier.userId
        }
        messageToSend.message = SignatureRequestEntity().apply {
            currentPermissionTo = attachmentMessageEntity.currentPermissionTo
            attachmentData = attachmentMessageEntity.attachmentData
            messageContent = MessageContent(attachmentMessageEntity.messageText)
            mediaContent = attachmentMessageEntity.mediaContent?.let {
                BaseMediaContent(
                    contentType = it.contentType,
                    fileName = it.fileName,
                    fileSize = it.fileSize,
                    mediaId = it.mediaId,
                    mediaSecurity = BaseMediaSecurity(it.mediaSecurity.secrets, it.mediaSecurity.signature),
                    thumbnailPreview = attachmentMessageEntity.attachmentData.toBlurHash()
                )
            }
            version = attachmentMessageEntity.version
        }
        // Gives service contacts a process id of the form provider|version|uuid, with a fresh UUID
        // for each message, on both the envelope and the entity.
        if (contact is ServiceVersionNode) {
            val uuidV4: UUID = UUID.randomUUID()
            val processId =
                contact.serviceProviderUUID + "|" + contact.serviceVersionUUID + "|" + uuidV4
            messageToSend.processId = processId
            messageToSend.message?.processId = processId
        }

        return messageToSend
    }
}
