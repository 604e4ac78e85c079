/*
 * Builds and shows a permission-required message dialog whose positive button calls openSettings
 * on the PermissionResult passed in, while its close button calls a handler with an empty body.
 */
package app.ui.permission

import android.app.Activity
import android.content.DialogInterface
import com.selrira.mpower.app.R
import support.permissions.PermissionResult
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

object PermissionDialogs {

    private fun onPositiveClick(permissionResult: PermissionResult, dialog: DialogInterface?, which: Int) {
        permissionResult.openSettings()
    }

    private fun onCloseClick(dialog: DialogInterface?, which: Int) {
    }


    fun showPermissionDialog(activity: Activity, permissionResult: PermissionResult) {
        val options = MessageDialogOptions(activity, R.string.ks_permission_required_dialog_text)
        options.setTitle(R.string.ks_permission_required_dialog_title)
        // The lambda captures permissionResult, since the stateless object keeps no reference to
        // it between calls.
        options.setOkButton(R.string.ks_permission_required_dialog_btn_pos){ dialog, which -> onPositiveClick(permissionResult,dialog,which)}
        options.setCancelButton(R.string.ks_close){dialog,which -> onCloseClick(dialog,which)}
        MessageDialog.show(options)
    }
}
