/*
 * Extension helpers for the chat message models. Upload results enter through
 * applyUploadStateToMessage or applyUploadStateToResponse. These set the load state and, on
 * success, pass the result to applyUploadResult, which stores the media id, security data and a
 * normalized content type. Other helpers move the caption text of attachment and signature
 * requests into a separate message, fill in signer titles on signature fields either at once or
 * through an asynchronous contact lookup, mark fields signed from a message's responses, and
 * answer display questions about a message.
 */
package com.selrira.ui.utils.extensions

import android.content.Context
import android.text.TextUtils
import com.selrira.ui.api.ast.callback.ContactCallback
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.base.IUploadableEntity
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ChatMessageEntity
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.ui.wrappers.models.request.ChoiceRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.response.ChoiceResponseEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.results.MediaResult
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isNotEmpty
import com.selrira.uihelper.utilities.FileManager
import com.selrira.wrapper.events.ErrorType
import com.pdftron.pdf.Point
import com.shared.ui.R
import contacts.filter.MessageFactory

/**
 * Runs only for a successful upload. Security data is applied only when the result carries it,
 * while the media id and content type are always overwritten.
 */
internal fun IUploadableEntity.applyUploadResult(result: MediaResult.Success) {
    result.mediaSecurity?.let { setUploadableMediaSecurity(it) }
    uploadableMediaId = result.mediaId
    val mimeType = uploadableContentType.orEmpty()
    // Any existing type containing "pdf" is pinned to application/pdf. Otherwise the type is
    // derived again from the file name, so an unknown extension ends up as an empty string rather
    // than null.
    uploadableContentType = if (mimeType.contains("pdf"))
        "application/pdf"
    else
        FileManager.getMimeType(uploadableFileName.orEmpty()).orEmpty()
}

internal fun BaseMessage.applyUploadStateToMessage(result: MediaResult): BaseMessage {
    // Success sets the state and returns early from inside its branch, so the value of the when is
    // only assigned for Empty (still uploading) and Failure.
    loadState = when (result) {
        is MediaResult.Success -> {
            loadState = LoadState.UploadSuccess
            (message as? IUploadableEntity)?.applyUploadResult(result)
            return this
        }

        is MediaResult.Empty -> LoadState.Uploading
        is MediaResult.Failure -> LoadState.UploadFailed
    }
    return this
}

internal fun BaseResponse.applyUploadStateToResponse(result: MediaResult): BaseResponse {
    // Same mapping as applyUploadStateToMessage, applied to a response and its payload.
    loadState = when (result) {
        is MediaResult.Success -> {
            loadState = LoadState.UploadSuccess
            (message as? IUploadableEntity)?.applyUploadResult(result)
            return this
        }

        is MediaResult.Empty -> LoadState.Uploading
        is MediaResult.Failure -> LoadState.UploadFailed
    }
    return this
}

fun BaseMessage.toTextMessage(): BaseMessage? {
    // Reading the text also clears the source entity's content, even when that text turns out to
    // be blank, so the caption is no longer held by the original message.
    var messageText = when (val message = this.message) {
        is AttachmentMessageEntity -> {
            message.messageContent.messageText.also { message.messageContent.clear() }
        }

        is SignatureRequestEntity -> {
            message.messageContent.messageText.also { message.messageContent.clear() }
        }

        else -> {
            null
        }
    }

    // A new message with this one's sender, conversation, process, timestamp, box and status is
    // built only when the text has content; otherwise null is returned.
    return if (messageText.hasContent()) {
        MessageFactory.createMessage(
            getFromUserIdentifier(), conversationId.orEmpty(), processId,
            timestamp, boxInfo, messageStatus, messageText!!
        )
    } else
        null
}

/**
 * Titles for the logged-in user are set synchronously, while all other signees are looked up
 * asynchronously. This returns before those titles arrive, so callers may see them change later.
 */
internal fun SignatureRequestEntity.fetchSignerTitles(): BaseMessageEntity {
    debug("set descriptive name for SignatureRequest", "fetchTitles", "BaseMessage")
    for (signatureField in signatureFieldData) {
        val ecoId = signatureField.signee.ecoId
        val fallbackUserId = signatureField.signee.userId

        val loggedInUser: BaseContactWrapper? = ContactDataHandler.getInstance().loggedInUser

        // A single-tenant app names its users, and so the signees it writes, without the tenant (userIdentifier).
        if (loggedInUser != null && loggedInUser.userId == fallbackUserId && (loggedInUser.ecoId == ecoId || loggedInUser.userIdentifier.tenantId == ecoId)) {
            // Falls back to the raw user id when the logged-in user has no title.
            signatureField.title = loggedInUser.title ?: fallbackUserId
        } else {
            ScpContactManager.getInstance().getContactByIdAsync(
                ecoId,
                fallbackUserId,
                contactMetaDataCallable = object : ContactCallback {
                    override fun onContactSelected(contact: BaseContactWrapper) {
                        signatureField.title = contact.title ?: fallbackUserId
                    }

                    // On a lookup failure the field's title is left unchanged and only a warning
                    // is logged.
                    override fun onError(errorType: ErrorType?, info: String, hashCode: Int) {
                        warn(
                            "getContactByIdAsync request returns error [$errorType, $info, $hashCode]",
                            "fetchTitles", "BaseMessage"
                        )
                    }
                }
            )
        }
    }
    return this
}

fun SignatureResponseEntity.getSignedPdfLabel(context: Context?): String {
    // A null context gives an empty label instead of failing.
    return context?.getString(R.string.ks_chat_message_pdf_signed).orEmpty()
}

val SignatureRequestEntity.SignatureFieldData.bottomLeftPoint: Point
    get() = Point(bottomLeftXCoordinate, bottomLeftYCoordinate)

val SignatureRequestEntity.SignatureFieldData.topRightPoint: Point
    get() = Point(topRightXCoordinate, topRightYCoordinate)

/**
 * Signature responses count as displayable even when they have no text.
 */
val BaseMessage.hasDisplayableContent: Boolean
    get() {
        return message?.messageText.hasContent()
                || (message is SignatureResponseEntity)
    }

val BaseMessage.isPendingSignature: Boolean
    get() {
        return (message is ProcessChatMessageEntity)
                || (message is ChatMessageEntity) || (message is ChatMessageEntity)
                || (message as? AttachmentMessageEntity)?.attachmentData != null
                || (message as? SignatureRequestEntity)?.attachmentData != null
                && (((message as? SignatureRequestEntity)?.signatureFieldData?.all { it.isSigned }
            ?: false))
                || (message is SignatureResponseEntity) || (message is TextEntryResponseEntity)
                || (message is ChoiceResponseEntity)
    }

/**
 * True when either an attachment message or a signature request carries non-empty attachment data.
 */
val BaseMessage.hasAttachmentData: Boolean
    get() {
        return ((message as? AttachmentMessageEntity)?.attachmentData).isNotEmpty() ||
                ((message as? SignatureRequestEntity)?.attachmentData).isNotEmpty()
    }

fun ChoiceRequestEntity.isValidChoiceRequest(): Boolean {
    return true

}

/**
 * A response whose sender eco id and user id both equal a signee's marks that field signed, and
 * TextUtils.equals treats two nulls as equal. Fields are only ever set to signed here, never
 * cleared. Nothing happens unless the payload is a signature request.
 */
fun BaseMessage.markSignaturesFromResponses() {
    val pendingMessage = message as? SignatureRequestEntity
    pendingMessage?.let { msg ->
        for (baseResponse in responses) {
            for (data in msg.signatureFieldData) {
                if (TextUtils.equals(data.signee.ecoId, baseResponse.fromEcoId) &&
                    TextUtils.equals(data.signee.userId, baseResponse.fromUserId))
                    data.isSigned = true
            }
        }
    }
}
