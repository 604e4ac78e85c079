/*
 * Exports or saves the attachment bytes carried by a message, with the user confirming first.
 * exportFile writes the bytes into a sharefiles folder under the app's files directory and gets a
 * FileProvider content URI for that file. It then sends an ACTION_SEND intent with read access
 * granted, and after 60 seconds revokes the grant and deletes the file. saveFile instead passes
 * the bytes, file name and content type to FileManager.saveFileToDownloads and shows a toast. On
 * API levels up to Q, both routes ask for write storage permission first and run in its callback;
 * failures are logged and, for Activity contexts, shown through showExportError.
 */
package com.selrira.ui.utils.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.selrira.ui.R
import com.selrira.ui.data.KsUiMessageMessageHandler
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ExportErrorCode
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.askPermission
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIoTask
import com.selrira.uihelper.utilities.FileManager
import com.selrira.uihelper.utilities.permissions.Permissions
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ExportManager {


    /**
     * call this to start the check if we have permission and then to try export the file
     */
    @JvmStatic
    fun exportFile(activity: Activity?, message: BaseMessage?) {
        debug("Exporting file", "exportFile", "ExportManager")
        // Above Q (API 30 and later) no storage permission is requested; on Q and earlier the
        // export runs only inside the askPermission callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportAttachment(activity, message)
        } else {
            val permissionCheckResult = activity?.askPermission(Permissions.writeStorageAccess) {
                exportAttachment(activity, message)
            }

            // With a null activity the safe call yields null, so the export is never reached and
            // only this log remains.
            if (permissionCheckResult == null) {
                error("Saving the file failed, activity is null", "exportFile", "ExportManager")
            }
        }
    }

    /**
     * this is the method that will actually save the exported file to the storage and if successful then offer the user to share or save it
     */
    private fun exportAttachment(activity: Activity?, message: BaseMessage?): Activity? {
        // Returns the activity it was given, or null; exportFile ignores the result.
        if (activity == null) {
            return null
        }

        // The outer catch handles only IOException, such as from canonicalPath or createNewFile;
        // other exceptions are not caught here.
        return try {
            var attachmentData: ByteArray? = null

            var mediaFileName: String? = null
            // The else branch reports the unknown type and ends the export.
            when (val uiMessage = message?.message) {
                is AttachmentMessageEntity -> {
                    attachmentData = uiMessage.attachmentData
                    mediaFileName = uiMessage.mediaContent?.fileName
                }
                is SignatureRequestEntity -> {
                    attachmentData = uiMessage.attachmentData
                    mediaFileName = uiMessage.mediaContent?.fileName
                }
                else -> {
                    error("Unknown type", "exportFile", "ExportManager")
                    showExportError(activity, ExportErrorCode.ERROR_UNKNOWN_MESSAGE_TYPE)
                    return activity
                }
            }

            // Only null is rejected; an empty array passes and is written as a zero-byte file.
            if (attachmentData == null) {
                error("Attachment data is empty", "exportFile", "ExportManager")
                showExportError(activity, ExportErrorCode.ERROR_ATTACHMENT_DATA_IS_EMPTY)
                return activity
            }

            val filename = mediaFileName ?: ""
            // The authority and the sharefiles folder must match a FileProvider entry in the
            // manifest, or getUriForFile below fails.
            val authority = activity.packageName + ".ksfileprovider"
            val filePath = File(activity.filesDir, "sharefiles")
            val extensions = filename.split(Regex("\\.")).toTypedArray()
            val extension = extensions[extensions.size - 1]
            val mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    ?: "*/*"

            // This case ends the export with a log entry only; no dialog is shown.
            if (!extension.hasContent()) {
                error("expected extensions was null or empty", "exportFile", "ExportManager")
                return activity
            }

            val file = File(filePath, filename)

            // Canonical paths resolve ".." and links, so a name like "../x.pdf" points to
            // filesDir/x.pdf and fails the check; the appended separator stops a sibling folder
            // such as "sharefiles2" from matching the prefix.
            if (!file.canonicalPath.startsWith(filePath.canonicalPath + File.separator)) {
                error("file for exporting is not inside the sharefiles folder", "exportFile", "ExportManager")
                showExportError(activity, ExportErrorCode.ERROR_UNEXPECTED_EXPORT_ERROR)
                return activity
            }

            // the result is ignored, the folder may already exist
            filePath.mkdirs()

            // Checking existence covers both a freshly created folder and one left by an earlier
            // export.
            if (!filePath.exists()) {
                error("filePath for exporting file does not exist", "exportFile", "ExportManager")
                return activity
            }

            // An existing file with the same name is reused; FileOutputStream truncates it before
            // the write.
            if (!file.exists()) {
                file.createNewFile()
            }

            if (!file.exists()) {
                error("file for exporting file does not exist after trying to create one", "exportFile", "ExportManager")
                return activity
            }

            // A write failure is reported and the file is not shared.
            try {
                // use closes the stream even when write or flush throws, so the file handle is
                // released before the error dialog.
                BufferedOutputStream(FileOutputStream(file)).use { stream ->
                    stream.write(attachmentData)
                    stream.flush()
                }
            } catch (e: Exception) {
                error("writeByteToFile failed. ${e.message}", "exportFile", "ExportManager")
                showExportError(activity, ExportErrorCode.ERROR_UNEXPECTED_EXPORT_ERROR)
                return activity
            }


            val uri = FileProvider.getUriForFile(activity, authority, file)

            sendExportIntent(activity, uri, mimeType)

            // revokes the access and removes the shared files after one minute
            val deleteInternalSavedFileTimer = Handler()
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one. After 60000 ms the grant is revoked and the file of this export is
            // deleted.
            deleteInternalSavedFileTimer.postDelayed(object : Runnable {
                override fun run() {
                    debug("deleteInternalSavedFileTimer executed after: (\$60000) milliseconeds", "exportFile", "ExportManager")
                    activity.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The delete runs on an IO task and its boolean result is ignored.
                    launchIoTask {
                        file.delete()
                    }
                }
            }, 60000L)
            return activity

        } catch (e: IOException) {
            // An IOException still ends with the generic export error dialog, and the activity is
            // returned as on the other paths.
            verbose("Export file failed: ${e.message}", "exportFile", "ExportManager")
            showExportError(activity, ExportErrorCode.ERROR_UNEXPECTED_EXPORT_ERROR)
            activity
        }
    }

    /**
     * sends intent for export after saving file to the local storage
     */
    private fun sendExportIntent(context: Context?, uri: Uri?, mimeType: String?) {
        // A null context is logged without any dialog, since none can be shown.
        if (context == null) {
            error("Context is null", "exportSendIntent", "ExportManager")
            return
        }

        try {
            if (uri == null) {
                error("Error exporting the files", "exportSendIntent", "ExportManager")
            } else {
                error("enter exportDocument Filename: ${uri.path} mimeType: ($mimeType)", "exportSendIntent", "ExportManager")

                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, because it
                // is not an Activity.
                val appContext = context.applicationContext
                val intentDocument = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = mimeType
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                    putExtra(Intent.EXTRA_SUBJECT, "Export file")
                    putExtra(Intent.EXTRA_TEXT, "Export file...")
                    // The read grant lets the receiving app open EXTRA_STREAM; the timer in
                    // exportAttachment revokes it after 60 seconds.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Intent.EXTRA_STREAM, uri)
                }

                // If no app handles ACTION_SEND, startActivity throws ActivityNotFoundException,
                // which the catch below reports.
                appContext.startActivity(intentDocument)
            }
        } catch (e: java.lang.Exception) {
            error("Error exporting the files: ${e.message}", "exportSendIntent", "ExportManager")
            // Unlike showExportError, this dialog also sets a title.
            QueuedMessageDialogBuilder((context as? Activity)!!)
                .setErrorCode(ExportErrorCode.ERROR_UNEXPECTED_EXPORT_ERROR)
                .setMessageRes(R.string.ks_export_files_failed)
                .setTitleRes(R.string.ks_export_file_failed_warning)
                .show()
        }
    }

    /**
     * Asks the user to confirm leaving the secured area; Yes reads the current message from
     * KsUiMessageMessageHandler at click time, and isExport picks sharing (true) or saving to
     * Downloads (false). No does nothing.
     */
    @JvmStatic
    fun exportWarningDialog(context: AppCompatActivity, isExport: Boolean) {
        val exportWarningDialog = MessageDialogOptions(
            context,
            R.string.ks_leavingsecuredarea
        )
        exportWarningDialog.apply {
            setOkButton(R.string.ks_yes) {
                verbose("Clicked continue on export file", "exportWarningDialog", "ExportManager")
                if (isExport) {
                    exportFile(context, KsUiMessageMessageHandler.getInstance().getMessage())
                } else {
                    saveFile(context, KsUiMessageMessageHandler.getInstance().getMessage())
                }


            }
            setCancelButton(R.string.ks_no) { }
        }
        MessageDialog.show(exportWarningDialog)
    }

    /**
     * The Activity is checked once up front, so the local saveAttachment can use it without null
     * checks, whether it runs directly or from the permission callback.
     */
    @JvmStatic
    fun saveFile(activity: Activity?, message: BaseMessage?) {
        debug("Saving file", "exportWarningDialog", "ExportManager")
        if (activity == null) {
            error("Saving the file failed, activity is null", "saveFile", "ExportManager")
            return
        }

        // Declared before the version branch so both the direct call and the askPermission
        // callback run the same logic over the captured activity and message.
        fun saveAttachment() {
            try {
                var attachmentData: ByteArray? = null
                var mediaFileName: String? = null
                var mimeType: String? = null
                // Unlike exportAttachment, the MIME type comes from the message's contentType, not
                // from the file extension.
                when (val uiMessage = message?.message) {
                    is AttachmentMessageEntity -> {
                        attachmentData = uiMessage.attachmentData
                        mediaFileName = uiMessage.mediaContent?.fileName
                        mimeType = uiMessage.mediaContent?.contentType
                    }
                    is SignatureRequestEntity -> {
                        attachmentData = uiMessage.attachmentData
                        mediaFileName = uiMessage.mediaContent?.fileName
                        mimeType = uiMessage.mediaContent?.contentType
                    }
                    else -> {
                        error("Unknown type", "saveFile", "PdfReadOnlyFragment")
                        showExportError(activity, ExportErrorCode.ERROR_UNKNOWN_MESSAGE_TYPE)
                        return
                    }
                }

                if (attachmentData != null) {
                    // Both the name and the content type must have content; otherwise the
                    // missing-argument error code is shown.
                    if (mediaFileName.hasContent() && mimeType.hasContent()) {
                        when (val saveFileResult = FileManager.saveFileToDownloads(activity, mediaFileName!!, mimeType!!, attachmentData)) {
                            is FileManager.FileResult.Success -> {
                                val message = activity.getString(R.string.ks_attachment_saved)
                                // ks_attachment_saved is used as a format string, and the success
                                // result fills its placeholder.
                                Toast.makeText(activity, String.format(message, saveFileResult.result), Toast.LENGTH_SHORT).show()
                            }

                            is FileManager.FileResult.Failure -> {
                                error("Export failed. Reason: ${saveFileResult.reason}", "saveMediaFileToDownloads", "ExportManager")
                                // Every Failure maps to ERROR_OUTPUT_STREAM_NULL whatever its
                                // reason; the reason appears only in the log.
                                showExportError(activity, ExportErrorCode.ERROR_OUTPUT_STREAM_NULL)
                            }
                        }
                    } else {
                        error("Filename or mimeType is null", "saveFile", "ExportManager")
                        showExportError(activity, ExportErrorCode.ERROR_OUTPUT_STREAM_MISSING_ARGUMENT)
                    }
                } else {
                    error("Attachment data is empty", "saveFile", "PdfReadOnlyFragment")
                    showExportError(activity, ExportErrorCode.ERROR_ATTACHMENT_DATA_IS_EMPTY)
                }
            } catch (e: Exception) {
                // This catch takes any Exception, wider than the IOException-only catch in
                // exportAttachment.
                verbose("Export file failed: ${e.message}", "saveFile", "PdfReadOnlyFragment")
                showExportError(activity, ExportErrorCode.ERROR_UNEXPECTED_EXPORT_ERROR)
            }
        }

        // Same version gate as exportFile; the activity is known to be non-null here, so the
        // askPermission result is not checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            saveAttachment()
        } else {
            activity.askPermission(Permissions.writeStorageAccess) {
                saveAttachment()
            }
        }
    }

    /**
     * Shows a dialog only for Activity contexts; any other context gets nothing. The message text
     * stays the same and only the error code changes.
     */
    @JvmStatic
    fun showExportError(context: Context, errorCode: ExportErrorCode) {
        if (context is Activity) {
            QueuedMessageDialogBuilder(context)
                .setErrorCode(errorCode)
                .setMessageRes(R.string.ks_export_files_failed)
                .show()
        }
    }
}
