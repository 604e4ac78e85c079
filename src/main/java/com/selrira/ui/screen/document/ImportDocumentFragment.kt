/*
 * Imports a single file, given as a URI in the fragment arguments, by turning it into an outgoing
 * attachment message for conversations the user picks. onCreateView reads the URI and requests
 * storage read access, and onResume then opens the multi-select conversation picker. The picker
 * callback resolves the chosen conversations to contacts off the UI path, stores them in
 * ContactDataHandler and passes the first conversation id to decideType. decideType reads the
 * bytes, builds the message, hands it to KsUiMessageMessageHandler and opens the file preview
 * screen. Each failure path ends in showImportFileFailed, and the picker-state flags stop onResume
 * from reopening the picker.
 */
package com.selrira.ui.screen.document

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import com.selrira.ui.R
import app.ui.binding2.ImportDataBinding
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.KsUiMessageMessageHandler
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ImportErrorCode
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.contract.ForwardActivityContract
import com.selrira.ui.screen.forward.contract.SourceScreenType
import com.selrira.ui.utils.extensions.askPermission
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.logDebug
import com.selrira.ui.utils.extensions.logError
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.image.compress.ImageCompressorHelper
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.getExtension
import com.selrira.uihelper.extensions.getFileName
import com.selrira.uihelper.extensions.getMimeType
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.readFileBytes
import com.selrira.uihelper.utilities.permissions.Permissions
import com.selrira.wrapper.events.ContactIdentifier

class ImportDocumentFragment : BaseFragment() {

    private var titleResId: Int = 0
    private var isBackEnabled: Boolean = false
    private var optionsMenuEnabled: Boolean = false
    /**
     * Set only by the storage permission callback and reset in onCreateView; decideType refuses to
     * import and onResume refuses to open the picker while this is false.
     */
    private var permissionGranted: Boolean = false

    /**
     * Stays null when arguments are missing or hold no Uri under KEY_IMPORT_URI; the error dialog
     * is shown, but permission is still requested afterwards.
     */
    private var importUri: Uri? = null

    /**
     * Set once the picker returns at least one conversation, so the onResume that follows the
     * picker closing does not open it again.
     */
    private var isContactSelected = false
    /**
     * Set when the picker returns an empty list; onResume then skips launching the picker even if
     * it runs again before the activity finishes.
     */
    private var actionResultCancelled = false

    private lateinit var binding: ImportDataBinding

    private var contactIdentifierList: MutableList<ContactIdentifier> = mutableListOf()

    private var choosenContactsList: MutableList<BaseContactWrapper> = mutableListOf()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created, not lazily on first use.
     */
    private val chatPartnerLauncher = registerForwardActivityContract()

    /**
     * Only the grant path is handled here; on denial permissionGranted simply stays false and
     * later imports fail with the no-permission error.
     */
    private fun askForPermissions() {
        verbose(this, "Called", "askForPermissions", "ImportDocumentFragment")
        baseActivity.askPermission(Permissions.readStorageAccess) {
            verbose(this, "Permissions are granted", "askForPermissions", "ImportDocumentFragment")
            permissionGranted = true
        }
    }

    private fun launchChatPartnerPicker() {
        logDebug("Called", "chooseChatPartner", "ImportDocumentFragment")
        chatPartnerLauncher?.launch(null)
    }

    /**
     * Returns null when no user is logged in. The file size is the byte count of the data actually
     * attached, so for images it is the compressed size, and the thumbnail preview is a blur hash
     * computed from those same bytes.
     */
    private fun buildFileMessage(
        contentType: String,
        fileName: String,
        fileDataByteArray: ByteArray,
        conversationId: String? = null,
        messageContent: String? = null,
    ): BaseMessage? {

        return ContactDataHandler.getInstance().loggedInUser?.let { loggedInUser ->

            val attachmentMessageEntity = AttachmentMessageEntity().apply {
                // fileName is used as given; decideType has already appended an extension when one
                // was missing.
                mediaContent =
                    BaseMediaContent(
                        contentType = contentType,
                        fileName = fileName,
                        fileSize = fileDataByteArray.size.toLong(),
                        mediaId = "NotSetYet",
                        mediaSecurity = BaseMediaSecurity("NotSetYet", "NotSetYet"),
                        thumbnailPreview = fileDataByteArray.toBlurHash()
                    )

                attachmentData = fileDataByteArray
                // Optional fields are only set when supplied; decideType passes neither
                // conversationId nor messageContent, so the built message carries only the
                // attachment and sender.
                messageContent?.let { content ->
                    this.messageContent = MessageContent(content)
                }
            }

            // The message is marked as outgoing, not yet sent and stamped with the current time,
            // and the sender tenant and user ids come from the logged-in user.
            BaseMessage().asOutbox().asNotSent().asNow().apply {
                message = attachmentMessageEntity
                conversationId?.let { this.conversationId = it }
                fromEcoId = loggedInUser.userIdentifier.tenantId
                fromUserId = loggedInUser.userIdentifier.userId
            }
        }
    }

    /**
     * The checks run in a fixed order (permission, then conversation id, then file bytes), and
     * each failure shows the error dialog and returns before any message is built.
     */
    private fun decideType(conversationId: String) {

        try {
            logDebug("conversationId = [$conversationId]", "decideType", "ImportDocumentFragment")

            if (permissionGranted.not()) {
                showImportFileFailed(R.string.ks_import_file_failed_permission_not_given, ImportErrorCode.ERROR_NO_PERMISSIONS)
                return
            }

            // if there is no conversation to hand over the file to -> abort
            if (conversationId.isEmptyValue()) {
                logError("Contact choosenContactsList was null or empty", "decideType", "ImportDocumentFragment")
                showImportFileFailed(R.string.ks_import_file_failed, ImportErrorCode.ERROR_CONTACT_IS_NULL)
                return
            }
            val mimeType = importUri.getMimeType(baseActivity)

            val importUriByteArray: ByteArray? = importUri.readFileBytes(baseActivity, mimeType)
            // if the byte array comes back as null or empty -> abort
            if (importUriByteArray == null || importUriByteArray.isEmpty()) {
                logError("Read incomingUri byte[] was null or empty", "decideType", "ImportDocumentFragment")
                showImportFileFailed(R.string.ks_import_file_failed, ImportErrorCode.ERROR_URI_BYTES_IS_NULL)
                return
            }

            var contactFileName = importUri.getFileName(baseActivity)

            // if the file name contains no file extension
            if (!contactFileName.contains(".")) {
                val importFileExtension = importUri.getExtension(baseActivity)
                if (importFileExtension.isEmptyValue()) {
                    logDebug("Received empty file extension", "decideType", "ImportDocumentFragment")
                } else contactFileName += ".$importFileExtension"
            }

            logDebug("Import file name: $contactFileName, mimeType = $mimeType", "decideType", "ImportDocumentFragment")


            var rawMessage: BaseMessage? = null
            when {

                // video files are handed over without opening the preview screen
                mimeType.startsWith("video") -> {
                    rawMessage = buildFileMessage("text", contactFileName, importUriByteArray)
                    KsUiMessageMessageHandler.getInstance().setMessage(rawMessage)
                    return
                }

                // if the import uri contains image data
                mimeType.startsWith("image") -> {
                    // shrink the image data
                    val shrinkedByteArray =
                        ImageCompressorHelper.compress(importUriByteArray, mimeType, activity?.applicationContext!!)
                    // only hand over the image if the shrunk byte array is not null
                    if (shrinkedByteArray != null) {
                        rawMessage = buildFileMessage("photo", contactFileName, shrinkedByteArray)
                        KsUiMessageMessageHandler.getInstance().setMessage(rawMessage)
                    }

                }
                // for all other types
                else -> {
                    rawMessage = buildFileMessage("text", contactFileName, importUriByteArray)
                    KsUiMessageMessageHandler.getInstance().setMessage(rawMessage)
                }
            }
            logDebug("Open ChatFilePreview screen", "decideType", "ImportDocumentFragment")
            navigator?.openChatFilePreview(R.string.ks_file_import_preview_screen_title, true, false)
        } catch (e: Exception) {

            val errorMessage: Int
            val errorCode: ImportErrorCode
            when (e) {
                is UnsupportedOperationException -> {
                    logError("Import failed, File is too large", "decideType", "ImportDocumentFragment")
                    errorMessage = R.string.ks_import_handover_file_failed_too_big
                    errorCode = ImportErrorCode.ERROR_FILE_IS_TOO_LARGE
                }
                else -> {
                    logError("Import totaly failed, reason = ${e.message}", "decideType", "ImportDocumentFragment")
                    errorMessage = R.string.ks_import_file_failed
                    errorCode = ImportErrorCode.ERROR_IMPORT_UNKWOWN
                }
            }
            showImportFileFailed(errorMessage, errorCode)
        }

    }

    /**
     * Starts the next startup screen before marking the result as cancelled and finishing the
     * hosting activity.
     */
    private fun finishWithError() {
        verbose(this, "enter finishWithError", "finishWithError", "ImportDocumentFragment")
        InitialScreenManager.getInstance(activity = baseActivity).startNextScreen()
        baseActivity.setResult(Activity.RESULT_CANCELED)
        baseActivity.finish()
    }

    /**
     * The callback gets the list of selected conversation ids, and an empty list is treated as
     * cancellation.
     */
    private fun registerForwardActivityContract(): ActivityResultLauncher<Void?> {

        return registerForActivityResult(
            ForwardActivityContract(
                multiSelectionEnabled = true,
                screenType = ScreenType.IMPORT,
                sourceScreenType = SourceScreenType.ACTIVITY,
            )
        ) { conversationIds ->

            logDebug("Got result as [${conversationIds.joinToString()}}]", "chooseChatPartner", "ImportDocumentFragment")

            if (conversationIds.isNotEmpty()) {
                actionResultCancelled = false
                isContactSelected = true

                launchIO {

                    // Each lookup is awaited before the next one starts, so contacts resolve one
                    // after another; ids with no matching contact are dropped by mapNotNull.
                    val result = conversationIds.mapNotNull {
                        asyncIO { ScpContactManager.getInstance().getContactByConversationId(it) }.await()
                    }

                    logDebug("Got contact as [${result.joinToString { it.toString() }}]", "chooseChatPartner", "ImportDocumentFragment")

                    ContactDataHandler.getInstance().setSelectedContacts(result.toMutableList())
                    contactIdentifierList = ContactDataHandler.getInstance().selectedContactIdentifiers.toMutableList()
                    choosenContactsList = ContactDataHandler.getInstance().getSelectedContacts(false)
                    // All resolved contacts are stored, but only the first selected conversation
                    // id is passed to decideType.
                    decideType(conversationIds.first())
                }

            } else {
                actionResultCancelled = true
                logError("Contact choose cancelled", "chooseChatPartner", "ImportDocumentFragment")
                // Cancelling finishes the activity directly, without the error dialog and without
                // setting a result code.
                baseActivity.finish()
            }
        }
    }

    /**
     * Used by every failure path; the activity only finishes once the user presses OK, through
     * finishWithError.
     */
    private fun showImportFileFailed(errorMessage: Int, errorCode: ImportErrorCode) {
        verbose(this, errorCode.description, "showImportFileFailed", "ImportDocumentFragment")
        QueuedMessageDialogBuilder(baseActivity)
            .setErrorCode(errorCode)
            .setMessageRes(errorMessage)
            .setPositiveButtonRes(R.string.ks_ok) { _, _ ->
                finishWithError()
            }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ImportDataBinding.inflate(layoutInflater)

        binding.root.enableHardening()

        // Reset on every new view, so the permission callback must fire again before an import can
        // proceed.
        permissionGranted = false

        // The loading state stays visible for the whole flow, since this fragment never switches
        // the view to another state.
        binding.multiStateView.showLoading()

        if (arguments != null) {
            importUri = arguments!!.getParcelable<Parcelable>("KEY_IMPORT_URI") as? Uri
            if (importUri == null) showImportFileFailed(R.string.ks_import_file_failed, ImportErrorCode.ERROR_URI_IS_NULL)
        } else showImportFileFailed(R.string.ks_import_file_failed, ImportErrorCode.ERROR_ARGUMENTS_IS_NULL)

        askForPermissions()

        return binding.root
    }

    override fun getToolbarTitle(): Int? = titleResId

    /**
     * Requests permission on every resume. The picker opens only if permission is already flagged,
     * no contact has been picked, a user is logged in and the previous pick was not cancelled.
     */
    override fun onResume() {
        super.onResume()
        askForPermissions()
        logDebug("isContactSelected = [$isContactSelected]", "onResume", "ImportDocumentFragment")
        if (permissionGranted && !isContactSelected) {
            runIfLoggedIn {
                logDebug("Got logged in user as [$it], actionResultCancelled = [$actionResultCancelled]", "onResume", "ImportDocumentFragment")
                if (actionResultCancelled.not()) launchChatPartnerPicker()
            }
        }
    }

    override fun isToolbarBackEnabled(): Boolean = isBackEnabled

    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled
}
