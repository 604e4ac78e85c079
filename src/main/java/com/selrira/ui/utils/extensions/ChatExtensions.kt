@file:JvmName("ChatExtensionsKt")

package com.selrira.ui.utils.extensions

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ChatMessageEntity
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.toBitmap
import com.selrira.uihelper.utilities.FileManager

// Call forms the chat screens use for helpers that stand elsewhere under other names.

fun validateIdentifier(userIdentifier: KsUserIdentifier?): KsUserIdentifier? =
    UserIdentifierKt.validateIdentifier(userIdentifier)

@JvmName("validateIdentifierOf")
fun KsUserIdentifier?.validateIdentifier(): KsUserIdentifier? = UserIdentifierKt.validateIdentifier(this)

inline fun Any?.withLoggedInUser(action: (PersonContactWrapper) -> Unit) = runIfLoggedIn(action)

inline fun Any?.runForegroundIfLoggedIn(action: (PersonContactWrapper) -> Unit) = runIfLoggedIn(action)

fun formatFileSize(size: Long?): String = FileManager.formatFileSize(size ?: 0L)

fun Long?.currentTimeOrDefault(): Long = this ?: System.currentTimeMillis()

/** A touch outside the text fields hides the soft keyboard. */
fun View.setupKeyboardDismiss() {
    if (this !is EditText) {
        setOnTouchListener { view, _ ->
            view.context.hideKeyboard(view)
            false
        }
    }
}

/** Text a user can copy: everything but action messages, where there is text. */
fun BaseMessage.isCopyable(): Boolean = message.let {
    it != null && it !is ActionBaseMessageEntity && (it is SignatureResponseEntity || !it.messageText.isNullOrEmpty())
}

/** The kinds ForwardUtils can send on. */
fun BaseMessage.isForwardable(): Boolean = when (message) {
    is ChatMessageEntity, is ProcessChatMessageEntity, is AttachmentMessageEntity,
    is SignatureRequestEntity, is SignatureResponseEntity -> true
    else -> false
}

/** Files ExportManager can save or share. */
fun BaseMessage.isSavable(): Boolean =
    (message is AttachmentMessageEntity || message is SignatureRequestEntity) &&
            (message as BaseAttachmentEntity).attachmentData != null

/** The call form of [com.selrira.uihelper.extensions.toBitmap] that the avatar helpers use. */
fun toBitmap(bytes: ByteArray): Bitmap? = bytes.toBitmap()
