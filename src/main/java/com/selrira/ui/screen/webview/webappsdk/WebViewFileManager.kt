/*
 * Serves a WebView file-chooser request. openFileChooser keeps the WebView's callback and asks for
 * camera permission; on acceptance it launches WebViewFilePicker, whose result is passed back to
 * that same callback.
 */
package com.selrira.ui.screen.webview.webappsdk

import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.ui.permission.PermissionDialogs
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.utils.extensions.askPermissionWithDecline
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.permissions.Permissions
import java.io.File

class WebViewFileManager(registry: BaseFragment) {

    private val activity: AppCompatActivity = registry.baseActivity
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Registered while the manager is constructed; AndroidX requires a fragment to register before
     * it is created, so the manager must be built early.
     */
    private val filePicker: ActivityResultLauncher<File> = registry.registerForActivityResult(WebViewFilePicker(activity)) { result ->
        filePathCallback?.onReceiveValue(result)
    }

    fun openFileChooser(callback: (ValueCallback<Array<Uri>>)){
        debug("Called", "startFileChooser")
        filePathCallback = callback
        // On decline the callback is answered with null so the WebView's pending chooser request
        // ends; when a rationale applies, the permission dialog is also shown.
        activity.askPermissionWithDecline(
            Permissions.cameraAccess,
            declinedBlock = {
                filePathCallback?.onReceiveValue(null)
                if (it.hasRationale())
                    PermissionDialogs.showPermissionDialog(activity, it)
            },
            acceptedblock = {
                filePicker.launch(activity.cacheDir)
            }
        )
    }
}
