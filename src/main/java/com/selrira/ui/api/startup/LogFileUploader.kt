package com.selrira.ui.api.startup

import android.content.Context
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storageMetadata
import com.selrira.ui.api.StartConfig
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.extensions.launchWithTimeout
import com.selrira.uihelper.utilities.FileManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Crash report generation and upload logic
 *
 * @property appContext [Context] of the application
 * */
internal class LogFileUploader(private val appContext: Context) {
    /**
     * Collects all of the log files/folder under the crash folder and creates a zip file.
     * Then it moves this zip file to a folder for performing an upload
     * */
    fun createCrashReport() {
        debug(
            this,
            message = "Creating the crash report",
            method = "createCrashReport",
            moduleName = "LogFileUploader"
        )
        // A null archive means there is nothing to report, so nothing is copied, moved or marked
        // in Crashlytics.
        FileManager.createLogArchive(context)?.let { zipFile ->
            FirebaseCrashlytics.getInstance()
                .setCustomKey("crashLogFileName", zipFile.name)
            val crashReportsFolder =
                File(context.cacheDir.path + File.separator + "CrashReports")
            if (crashReportsFolder.exists().not()) {
                crashReportsFolder.mkdir()
            }
            // Overwrite is on, so a report with an existing name replaces the old one instead of
            // failing.
            zipFile.copyTo(
                File(
                    crashReportsFolder.absolutePath + File.separator + zipFile.name
                ), true
            )
            // Deleting after the copy leaves the archive only in CrashReports, where
            // uploadCrashReport picks it up.
            zipFile.delete()
        }
    }

    /**
     * Uploads every file of the crash reports folder to Firebase Storage.
     * Each file is deleted once its upload has finished, whether it succeeded or failed.
     * */
    fun uploadCrashReport() {
        debug(
            this,
            message = "Waiting to upload crash report",
            method = "uploadCrashReport",
            moduleName = "LogFileUploader"
        )
        // The whole upload pass, including listing the folder, runs under the timeout value 30.
        CoroutineScope(Dispatchers.IO).launchWithTimeout(30L) {
            // Create a storage reference from our app
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference
            val metadata = storageMetadata {
                contentType = "application/zip"
            }
            val crashReportsFolder =
                File(context.cacheDir.path + File.separator + "CrashReports")
            // No folder means no report was created, so the pass ends without touching Storage.
            if (!crashReportsFolder.exists() || !crashReportsFolder.isDirectory) {
                return@launchWithTimeout
            }
            crashReportsFolder.listFiles()?.forEach { file ->
                Uri.fromFile(file).also {
                    // Reports are grouped by app version, and each keeps its zip file name.
                    val fileRef =
                        storageRef.child("crashLogs/${StartConfig(context).version}/${it.lastPathSegment}")
                    fileRef.putFile(it, metadata).addOnFailureListener {
                        warn(
                            this,
                            message = "Crash report uploading failed",
                            method = "execute",
                            moduleName = "LogFileUploader"
                        )
                        // Deleted on failure too, so a failed report is never retried.
                        file.delete()
                    }.addOnSuccessListener {
                        debug(
                            this,
                            message = "Crash report uploading succeeded",
                            method = "execute",
                            moduleName = "LogFileUploader"
                        )
                        file.delete()
                    }
                }
            }
        }
    }

    val context: Context get() = appContext
}
