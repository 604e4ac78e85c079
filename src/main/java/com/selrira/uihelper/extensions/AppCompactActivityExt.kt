/*
 * Extension helpers for Android screens: a permission request that passes grants to a callback
 * and, when no decline handler is given, logs a denial and offers a dialog that opens the
 * settings. A clipboard copy reports through its callback whether a context was present, a camera
 * check reads the fragment's activity, and a top-level wrapper hands a block to launchMainThread.
 */
package com.selrira.uihelper.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.selrira.uihelper.utilities.permissions.PermissionUtils
import support.permissions.PermissionManager
import support.permissions.PermissionResult
import permission.builder.PermissionRequestBuilder

/**
 * The receiver is cast to AppCompatActivity, so calling this on any other Activity throws
 * ClassCastException; when declinedBlock is given it receives every result from setCallback.
 */
fun Activity.askForPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit, declinedBlock: ((PermissionResult) -> Unit)? = null, titleResId: Int? = null, messageResId: Int? = null, positiveButtonTextResId: Int? = null, negativeButtonTextResId: Int? = null) =
    PermissionRequestBuilder(
        PermissionManager.with(this as AppCompatActivity)
            .setPermissionList(permissions.toList())
            .addGrantedListener {
                acceptedblock.invoke(it)
            }
    ).setCallback { permissionResult ->
        declinedBlock?.invoke(permissionResult)
        // Without a declined handler, a permanent refusal shows a warning that leads to the settings
        if (declinedBlock == null && permissionResult.hasDenied()) {
            this@askForPermission.error("Permission Request: Never ask clicked by the user.", "askForPermission")
            // The dialog button's click opens the app settings through the same permission result.
            PermissionUtils.showNeverAskWarning(
                this@askForPermission as AppCompatActivity, titleResId, messageResId, positiveButtonTextResId, negativeButtonTextResId,
                DialogInterface.OnClickListener { dialog, which ->
                    permissionResult.openSettings()
                }
            )
        }
    }
fun Context?.copyToClipboard(
    text: String,
    label: String = "clipboardText",
    callback: ((wasClipboardAvailable: Boolean) -> Unit)? = null,
) {
    // A null context copies nothing and reports false.
    if (this != null) {
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        callback?.invoke(true)
    } else callback?.invoke(false)
}
/**
 * Yields false when the fragment has no activity or package manager.
 */
val Fragment.hasCamera get() = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ?: activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA) ?: false
fun runOnUiThread(action: () -> Unit) {
    launchMainThread {
        action.invoke()
    }
}
