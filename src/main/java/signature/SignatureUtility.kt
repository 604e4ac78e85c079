/*
 * Builds the outgoing message objects for a document signature flow, and for replies to choice and
 * text-entry requests. createDocumentModel stores a draft request holding the PDF bytes and a
 * blur-hash thumbnail in DocumentDataHandler. startSendSignRequestMessage later takes such a
 * draft, sets the logged-in user as initiator and passes it through createSignRequestMessage,
 * which copies the signing fields, attachment and media metadata into a fresh outbox message.
 * Recipient lists come from the active contact held by ContactDataHandler, group members and an
 * optional extra receiver, and removeDuplicateContacts deduplicates them. The request,
 * signature-response and attachment builders log an error and return null when a required input is
 * missing.
 */
package signature

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.utils.extensions.createThumbnail
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.fetchSignerTitles
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.response.ChoiceResponseEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.toByteArray
import com.selrira.wrapper.events.ContactIdentifier
import java.util.Date

/**
 * Holds no fields of its own; all shared state is read from or written to ContactDataHandler and
 * DocumentDataHandler.
 */
object SignatureUtility {

    /**
     * Collects every party allowed to see a signature process and then deduplicates them. The list
     * covers each signee of the request's signature fields, the initiator, the active conversation
     * partner (or each member when it is a group) and the optional additional receiver. The
     * initiator's identifier is appended three times, and removeDuplicateContacts collapses these
     * into one entry at the first position. Identifiers with a null ecoId or userId, such as those
     * from a missing initiator or an absent active contact, are dropped by that step.
     */
    private fun fetchPermissionTo(additionalReceiver: BaseContactWrapper?, ksRequestEntity: SignatureRequestEntity): ArrayList<ContactIdentifier> {
        debug("Called",::fetchPermissionTo.name, "SignatureUtility")
        val contacts = arrayListOf<ContactIdentifier>()
        ksRequestEntity.signatureFieldData.forEach { signatureFieldData: SignatureRequestEntity.SignatureFieldData ->
            contacts.add(
                ContactIdentifier(
                    signatureFieldData.signee.ecoId,
                    signatureFieldData.signee.userId
                )
            )
        }
        val currentUserId = ContactIdentifier(ksRequestEntity.initiator?.ecoId,ksRequestEntity.initiator?.userId)
        contacts.add(currentUserId)
        val initiatorId = ContactIdentifier(ksRequestEntity.initiator?.ecoId,ksRequestEntity.initiator?.userId)
        contacts.add(currentUserId)
        contacts.add(initiatorId)
        // The active contact is read at call time, so the result depends on which chat is
        // currently active, not only on the request.
        val conversationPartner: BaseContactWrapper? = ContactDataHandler.factory.value.getActiveContact()

        if (conversationPartner is GroupContactWrapper) {
            for (groupMember in conversationPartner.groupMembers) {
                contacts.add(ContactIdentifier(groupMember.ecoId, groupMember.userId))
            }
        } else {
            // A ServiceChatNode is smart-cast so its ids are read directly. Any other value,
            // including null, goes through safe calls, and a null partner yields an identifier
            // with null fields that the dedup step later discards.
            val conversationPartnerId = if (conversationPartner is ServiceChatNode)
                ContactIdentifier(conversationPartner.ecoId, conversationPartner.userId)
            else
                ContactIdentifier(conversationPartner?.ecoId, conversationPartner?.userId)

            contacts.add(conversationPartnerId)
        }
        additionalReceiver?.let {
            val additionalReceiverId = ContactIdentifier(additionalReceiver.ecoId, additionalReceiver.userId)
            contacts.add(additionalReceiverId)
        }

        val fetchPermissionToResult = removeDuplicateContacts(contacts)
        val stringBuilder = StringBuilder()

        fetchPermissionToResult.forEach {
            val permissionToContact = "permission ( userId: ${it.userId}, ecoId: ${it.ecoId}) "
            stringBuilder.append(permissionToContact)
        }
        // The log is built from the deduplicated list, so it shows exactly what is returned.
        verbose("fetchPermissionToResult: $stringBuilder.",::fetchPermissionTo.name, "SignatureUtility")
        return fetchPermissionToResult
    }

    /**
     * Builds a draft signature request for a PDF and publishes it as DocumentDataHandler's
     * signatureRequestMessage, replacing whatever was stored there. Nothing is returned. Sender,
     * conversation and initiator are fixed literal strings. startSendSignRequestMessage overwrites
     * the initiator, and createSignRequestMessage builds a new envelope with the real sender and
     * conversation ids.
     */
    fun createDocumentModel(processId: String, fileName: String, data: ByteArray,) {
        // createThumbnail can yield null, as the safe calls show. In that case thumbnail is null,
        // and orEmpty below gives the media content an empty preview string.
        val imageBitmap = data.createThumbnail()
        val thumbnail :String?= imageBitmap?.toByteArray().toBlurHash()
        // The logged thumbnail size renders the thumbnail a second time from the PDF bytes; that
        // value is used only in this log line.
        verbose("incomingFileName = $fileName" +
                " pdfByte size = ${data.size}," +
                " Thumbnail hash = [$thumbnail], " +
                "thumbnail size = [${data.createThumbnail()?.toByteArray()?.size?:0}]"
        ,
            ::createDocumentModel.name, "SignatureUtility")

        val baseMessage = BaseMessage().apply {
            asOutbox()
            asNotSent()
            asNow()
            fromEcoId = "defaultInitUserId"
            fromUserId = "defaultInitEcoId"
            this.processId = processId
            conversationId = "defaultCovnersation"
        }

        val ksRequestEntity = SignatureRequestEntity().apply {
            this.processId = processId
            attachmentData = data
            initiator = SignatureRequestEntity.Initiator("defaultInitEcoId","defaultInitUserId")
            // fileSize is the raw byte count; for example, a 250000-byte PDF gives 250000.
            // createSignRequestMessage later reads fileName and fileSize from this object.
            mediaContent = BaseMediaContent(
                contentType = "application/pdf",
                fileName = fileName,
                fileSize = data.size.toLong(),
                mediaId = "",
                mediaSecurity = BaseMediaSecurity(),
                thumbnailPreview = thumbnail.orEmpty()
            )
        }
        baseMessage.message= ksRequestEntity
        DocumentDataHandler.getInstance().signatureRequestMessage = baseMessage
    }

    /**
     * Turns a draft request into a sendable outbox message. The inputs are checked in order, and
     * the first missing one is logged and makes the method return null. It then creates a new
     * BaseMessage with the given sender and conversation, plus a new SignatureRequestEntity that
     * takes the draft's signature fields, attachment bytes and initiator. currentPermissionTo is
     * not set here; callers attach it afterwards.
     */
    fun createSignRequestMessage(
        processId: String,
        conversationId: String?,
        ksDocumentModel: BaseMessage?,
        messageText: String?,
        fromUserId: String?,
        fromEcoId: String?
    ): BaseMessage? {
        debug("Called",::createSignRequestMessage.name, "SignatureUtility")
        if (ksDocumentModel == null) {
            error("ksDocumentModel was null",::createSignRequestMessage.name, "SignatureUtility")
            return null
        }
        // This check lets the later cast of ksDocumentModel.message to SignatureRequestEntity
        // succeed.
        if (ksDocumentModel.message !is SignatureRequestEntity){
            error("ksDocumentModel is not signature request",::createSignRequestMessage.name, "SignatureUtility")
            return null
        }
        if (conversationId == null) {
           error("conversationId was null",::createSignRequestMessage.name, "SignatureUtility")
            return null
        }
        if (messageText == null) {
            error("messageText was null",::createSignRequestMessage.name, "SignatureUtility")
            return null
        }
        if (fromUserId == null) {
            error("fromUserId was null",::createSignRequestMessage.name, "SignatureUtility")
            return null
        }
        if (fromEcoId == null) {
            error("fromEcoId was null",::createSignRequestMessage.name, "SignatureUtility")
            return null
        }

        val baseMessage = BaseMessage().apply {
            this.fromEcoId = fromEcoId
            this.fromUserId = fromUserId
            this.processId = processId
            this.conversationId = conversationId
            asOutbox()
            asNotSent()
            asNow()
        }

        val ksRequestEntity = SignatureRequestEntity().apply {
            messageContent = MessageContent(messageText)
            this.processId = processId

            val base: SignatureRequestEntity =ksDocumentModel.message as SignatureRequestEntity
            // The thumbnail is regenerated from the attachment bytes rather than taken from the
            // draft's stored preview. With no attachment, thumbnailBytes is null and toBlurHash
            // receives null.
            val thumbnailBytes = base.attachmentData?.createThumbnail()?.toByteArray()
            val thumbnailPreview = thumbnailBytes.toBlurHash()

            debug("Thumbnail hash = [${thumbnailPreview}], attachment = [${base.attachmentData?.size?:0}], thumbnail size = [${base.attachmentData?.createThumbnail()?.toByteArray()?.size?:0}]"
                ,::createSignRequestMessage.name, "SignatureUtility")

            signatureFieldData = base.signatureFieldData
            attachmentData = base.attachmentData
            initiator = base.initiator
            // mediaContent is assigned only when the draft has media metadata. The lambda
            // parameter shadows the outer base, so fileName and fileSize come from the draft's
            // media content.
            base.mediaContent?.let { base ->
                mediaContent = BaseMediaContent(
                    "application/pdf",
                    base.fileName,
                    base.fileSize,
                    "",
                    BaseMediaSecurity(),
                    thumbnailPreview
                )
            }

        }
        baseMessage.message = ksRequestEntity

        return baseMessage
    }

    /**
     * Builds the outbox response to a received signature request. After the null checks, it
     * computes the permission list from the request and the optional extra receiver, and links the
     * response to the request through messageIdOfRequest. It also carries over the attachment
     * bytes and the media name, size and preview. The media id and security fields are filled with
     * fixed literal text instead of values from the request.
     */
    fun createSignResponseMessage(
        wrapper: BaseContactWrapper?,
        processIdData: String,
        conversationId: String?,
        ksDocumentModel: BaseMessage?,
        fromUserId: String?,
        fromEcoId: String?
    ): BaseResponse? {
        verbose("enter createSignResponseMessage",::createSignResponseMessage.name, "SignatureUtility")
        if (ksDocumentModel == null) {
            error("ksDocumentModel was null",::createSignResponseMessage.name, "SignatureUtility")
            return null
        }
        if (ksDocumentModel.message !is SignatureRequestEntity) {
            error("creating response for not request msg",::createSignResponseMessage.name, "SignatureUtility")
            return null
        }
        if (conversationId == null) {
            error("conversationId was null",::createSignResponseMessage.name, "SignatureUtility")
            return null
        }
        if (fromUserId == null) {
            error("fromUserId was null",::createSignResponseMessage.name, "SignatureUtility")
            return null
        }
        if (fromEcoId == null) {
            error("fromEcoId was null",::createSignResponseMessage.name, "SignatureUtility")
            return null
        }

        // create list of recipients
        val contacts = fetchPermissionTo(wrapper, ksDocumentModel.message as SignatureRequestEntity)

        val baseResponse = BaseResponse().apply {
            asNow()
            asOutbox()
            processId = processIdData
            this.conversationId = conversationId
            messageIdOfRequest = ksDocumentModel.messageId
            this.fromEcoId = fromEcoId
            this.fromUserId = fromUserId
        }

        val signatureResponseEntity = SignatureResponseEntity().apply {
            processId = processIdData
            currentPermissionTo = contacts
            attachmentData = (ksDocumentModel.message as SignatureRequestEntity).attachmentData
            (ksDocumentModel.message as SignatureRequestEntity).mediaContent?.let { media ->
                mediaContent = BaseMediaContent(
                    "application/pdf",
                    media.fileName,
                    media.fileSize,
                    "not set yet",
                    BaseMediaSecurity("not set yet", "not set yet"),
                    media.thumbnailPreview
                )
            }
        }
        baseResponse.message = signatureResponseEntity
        return baseResponse
    }

    /**
     * Deduplicates by the string concatenation of ecoId and userId and keeps first-seen order; a
     * later duplicate replaces the stored value but not its position. Example: [A(e1,u1),
     * B(e2,u2), A2(e1,u1), C(null,u3)] gives the keys e1u1 and e2u2. C is skipped, and the result
     * is [A2, B]. An empty input gives an empty list.
     */
    private fun removeDuplicateContacts(contacts: List<ContactIdentifier>): ArrayList<ContactIdentifier> {
        val map = LinkedHashMap<String, ContactIdentifier>()
        val returningList = ArrayList<ContactIdentifier>()

            // key each contact by ecoId and userId; contacts missing either are skipped
            contacts.forEach { element ->
                if (element.ecoId != null && element.userId != null) {
                    val key = element.ecoId + element.userId
                    map[key] = element
                }
            }

        // extract the filtered values from the Map and add them to the ArrayList
        returningList.addAll(map.values)

        return returningList
    }

    /**
     * Builds the response to a choice request, carrying the chosen text. The timestamp is the
     * later of the current time and the request's timestamp, so the reply is never dated before
     * the request. For example, a request at 1000 ms with the clock at 900 ms gives 1000. A null
     * conversationId becomes an empty string.
     */
    fun createChoiceResponseMessage(
        choiceRequestMessage: BaseMessage,
        conversationId: String?,
        messageContentText: String,
        currentUserId: String,
        currentEcoId: String
    ): BaseResponse {
        debug("text = [$messageContentText], conversationId = [$conversationId], currentUserId = [$currentUserId], currentEcoId = [$currentEcoId]",::createChoiceResponseMessage.name, "SignatureUtility")
        val baseResponse = BaseResponse().apply {
            timestamp = Date(kotlin.math.max(System.currentTimeMillis(),choiceRequestMessage.timestamp.time))
            asOutbox()
            this.conversationId = if (conversationId != null) conversationId else ""
            messageIdOfRequest = choiceRequestMessage.messageId
            responseId = ""
            fromEcoId = currentEcoId
            fromUserId = currentUserId
        }
        val choiceResponseEntity = ChoiceResponseEntity().apply {
            // The process id comes from the request's payload, or is empty when the request has no
            // payload or no process id.
            processId= choiceRequestMessage.message?.processId ?:""
            messageContent = MessageContent(messageContentText);

        }
        baseResponse.message = choiceResponseEntity
        return baseResponse

    }


    /**
     * Has the same shape as createChoiceResponseMessage, but with a TextEntryResponseEntity, and
     * the process id is also set on the envelope. textEntryResponseMessage is the message being
     * answered: its messageId becomes messageIdOfRequest, and its timestamp is the lower bound for
     * the reply's timestamp.
     */
    fun createTextEntryResponseWrapper(
        textEntryResponseMessage: BaseMessage,
        messageContentText: String,
        conversationId: String?,
        currentUserId: String,
        currentEcoId: String
    ): BaseResponse {
        debug("messageWrapper = [$textEntryResponseMessage], text = [$messageContentText], conversationId = [$conversationId], currentUserId = [$currentUserId], currentEcoId = [$currentEcoId]",
            ::createTextEntryResponseWrapper.name, "SignatureUtility")

        val responseWrapper = BaseResponse().apply {
            asOutbox()
            timestamp = Date(kotlin.math.max(System.currentTimeMillis(),textEntryResponseMessage.timestamp.time))
            processId = textEntryResponseMessage.message?.processId?:""
            this.conversationId = if (conversationId != null) conversationId else ""
            messageIdOfRequest = textEntryResponseMessage.messageId
            fromUserId = currentUserId
            fromEcoId = currentEcoId
        }

        val responseEntity = TextEntryResponseEntity().apply {
            processId = textEntryResponseMessage.message?.processId?:""
            messageContent = MessageContent(messageContentText)
        }

        responseWrapper.message = responseEntity

        return responseWrapper

    }

    /**
     * Prepares a draft signature request for sending. It changes the draft's entity in place,
     * setting the initiator from the logged-in user and calling fetchSignerTitles, before it
     * computes permissions, so the new initiator is in the list. threadId is passed on as the
     * process id. Returns null when the payload is not a signature request, no user is logged in,
     * or createSignRequestMessage rejects the inputs.
     */
    fun startSendSignRequestMessage(
        wrapper: BaseContactWrapper?,
        threadId: String,
        conversationId: String,
        message: BaseMessage,
        messageText: String,
    ): BaseMessage? {
        verbose("Called",::startSendSignRequestMessage.name, "SignatureUtility")
        if (message.message !is SignatureRequestEntity) {
            error("Message is not SignatureRequest",::startSendSignRequestMessage.name, "SignatureUtility")
            return null
        }

        val loggedInUserIdentifier = ContactDataHandler.factory.value.getLoggedInUser() ?: run {
            error( "loggedInUserIdentifier was null",::startSendSignRequestMessage.name, "SignatureUtility")
            return null
        }

        val ksModel : SignatureRequestEntity = message.message as SignatureRequestEntity
        // tenantId fills the same role here that createSignRequestMessage receives as fromEcoId
        // below.
        ksModel.initiator = SignatureRequestEntity.Initiator(loggedInUserIdentifier.userIdentifier.tenantId, loggedInUserIdentifier.userIdentifier.userId)
        ksModel.fetchSignerTitles()
        // Permissions are computed here and attached after the message is built, because
        // createSignRequestMessage does not carry currentPermissionTo into the new entity.
        val contacts = fetchPermissionTo(wrapper, ksModel)

        val sendingMessage = createSignRequestMessage(
            threadId,
            conversationId,
            message,
            messageText,
            loggedInUserIdentifier.userIdentifier.userId,
            loggedInUserIdentifier.userIdentifier.tenantId
        )
        // If createSignRequestMessage returned null, nothing is attached and null is returned.
        sendingMessage?.let {
            (it.message as? SignatureRequestEntity)?.let { request ->
                request.currentPermissionTo = contacts
            }
        }
        return sendingMessage

    }


    /**
     * Readies an attachment message for upload and returns the same object, mutated. It sets the
     * conversation and builds the permission list from the active contact, the logged-in user,
     * group members, the optional extra receiver and, for a person-to-service chat, the service
     * node. Then it marks the message as Uploading. Returns null if there is no active contact, no
     * logged-in user, or conversationId counts as empty per isEmptyValue.
     */
    fun startSendAttachmentMessage(
        wrapper: BaseContactWrapper?,
        conversationId: String,
        attachmentMessageWrapper: BaseMessage
    )
    :BaseMessage?
    {

        val selectionDataHandler = ContactDataHandler.factory
        val currentChatContact = selectionDataHandler.value.getActiveContact() ?: run{
            error( "getCurrentContactInConversation() must not be null",::startSendAttachmentMessage.name, "SignatureUtility")
            return null
        }

        val loggedInUserIdentifier = selectionDataHandler.value.getLoggedInUser() ?: run {
            error( "loggedInUserIdentifier was null",::startSendAttachmentMessage.name, "SignatureUtility")
            return null
        }

        if (conversationId.isEmptyValue() ){
            error ("currentChatConversationId was null or empty: ($conversationId)",::startSendAttachmentMessage.name, "SignatureUtility")
            return null
        }

        attachmentMessageWrapper.conversationId = conversationId

        // The active contact is read again instead of reusing currentChatContact. Its ids go
        // first, so for a group, the group's own ids are included along with each member's.
        val activeContactId = ContactIdentifier(
            selectionDataHandler.value.getActiveContact()?.ecoId,
            selectionDataHandler.value.getActiveContact()?.userId,)

        // create list of contacts
        val contacts: ArrayList<ContactIdentifier> = ArrayList()
            contacts.add(activeContactId)

            // The logged-in user's tenantId is used as the ecoId, as in
            // startSendSignRequestMessage.
            selectionDataHandler.value.getLoggedInUser()?.let {
                ContactIdentifier(
                    it.userIdentifier.tenantId,
                    it.userIdentifier.userId
                )
            }?.let{
                contacts.add(it)
            }

        val currentConversationPartner: BaseContactWrapper? = selectionDataHandler.value.getActiveContact()
            if (currentConversationPartner is GroupContactWrapper) {
                for (groupMember: BaseContactWrapper in currentConversationPartner.groupMembers) {
                contacts.add(ContactIdentifier(groupMember.ecoId, groupMember.userId))
                }
            }

        if (wrapper != null) {
        //We only know one additionalReceiver (wrapper)!
            contacts.add(ContactIdentifier(wrapper.ecoId,wrapper.userId))
        }
        val conversationPartner: BaseContactWrapper? = ContactDataHandler.factory.value.getActiveContact()
            // Only a service chat of type Person2Service adds the service node here; other service
            // chats contribute only the active-contact entry added earlier.
            if ((conversationPartner is ServiceChatNode) && (conversationPartner.service.communicationType ==CommunicationType.Person2Service)){
            contacts.add(ContactIdentifier(conversationPartner.ecoId, conversationPartner.userId))
            }

        // The combined list may repeat the active contact or the user, so it is deduplicated
        // before it is attached.
        val sendingMessageContacts = removeDuplicateContacts(contacts = contacts)
        // The loading state is set even when the payload is not an AttachmentMessageEntity; in
        // that case no permission list is attached.
        attachmentMessageWrapper.loadState =LoadState.Uploading;
        (attachmentMessageWrapper.message as? AttachmentMessageEntity)?.also {
            it.currentPermissionTo = sendingMessageContacts
        }
        return attachmentMessageWrapper


    }




}
