package com.selrira.ui.utils.managers

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.selrira.ui.utils.scpconfig.KsScpConfigManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.utilities.FileManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UtilityManager {

    /**
     * True when the app's asset configuration (scp_config.json) was read, so the start and restart
     * events hand it, with the certificates and sdk_config.xml, to the core.
     */
    fun isAssetConfigurationDefined(): Boolean = KsScpConfigManager.settings.appSettings.hasContent()

    /**
     * The asset folders the app can switch to: one per folder of the downloaded multi-assets
     * archive, unzipped under the external files' "assets".
     */
    fun getAssets(context: Context): List<String> =
        context.getExternalFilesDir(null)?.let { File(it, "assets").listFiles() }
            ?.filter { it.isDirectory }?.map { it.absolutePath }?.sorted().orEmpty()

    /** Archives the log files and saves the archive to the downloads; the callback gets where. */
    fun exportLogFiles(context: Context, callback: (successful: Boolean, destinationFile: File?) -> Unit) {
        val archive = FileManager.createLogArchive(context)
        val result = archive?.let {
            FileManager.saveFileToDownloads(context, it.name, "application/zip", it.readBytes()).also { _ -> it.delete() }
        }
        if (result is FileManager.FileResult.Success) {
            callback(true, result.result?.let { File(it) })
        } else {
            callback(false, null)
        }
    }

    /** Archives the log files and hands the archive to a mail app, addressed to [recipient]. */
    fun sendLogFiles(context: Context, recipient: String, callback: (successful: Boolean, destinationFile: File?) -> Unit) {
        val archive = FileManager.createLogArchive(context) ?: return callback(false, null)
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.ksfileprovider", archive)
        val mail = Intent(Intent.ACTION_SEND)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            .putExtra(Intent.EXTRA_SUBJECT, archive.name)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(mail, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        callback(true, archive)
    }

    /** Drops the verbose log copies that the log observer made. */
    suspend fun disableVerboseLogging(context: Context) = withContext(Dispatchers.IO) {
        File(context.cacheDir, "verbose_log").deleteRecursively()
    }

    /** Lets the user pick a file of [mimeType]; the screen gets it back under [requestCode]. */
    fun pickFile(fragment: Fragment, requestCode: Int, mimeType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(intent, requestCode)
    }
}
