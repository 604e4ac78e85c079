/*
 * Two permission helpers. One checks that every requested permission is granted. The other shows
 * an alert dialog in the MaterialMessageDialog style, whose positive button runs onProvideManually
 * and whose negative button runs onCancelClick.
 */
package com.selrira.uihelper.utilities.permissions

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.selrira.uihelper.extensions.error
import com.selrira.mpower.app.R

object PermissionUtils {
    @JvmStatic
    fun hasPermissions(c: Context, permissions: Array<out String>): Boolean {
        // all returns true for an empty array, so asking about no permissions counts as granted.
        return permissions.all {
            // PackageManager.PERMISSION_GRANTED returns value = 0
            androidx.core.content.ContextCompat.checkSelfPermission(
                c, it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun showNeverAskWarning(
        activity: AppCompatActivity, titleResId: Int? = null, messageResId: Int? = null, positiveButtonTextResId: Int? = null,
        negativeButtonTextResId: Int? = null, onProvideManually: DialogInterface.OnClickListener,
        onCancelClick: DialogInterface.OnClickListener = DialogInterface.OnClickListener(::doNothing)

    ) {
        // The dialog appears only when all four resource ids are given. Because each defaults to
        // null, a caller who omits any of them gets a logged error and no dialog.
        if (titleResId != null && messageResId != null && positiveButtonTextResId != null && negativeButtonTextResId != null) {
            AlertDialog.Builder(activity, R.style.MaterialMessageDialog)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveButtonTextResId, onProvideManually)
                .setNegativeButton(negativeButtonTextResId, onCancelClick)
                .show()
        } else {
            error(
                this, "Missing parameters titleResId = [$titleResId], messageResId = [$messageResId]," +
                        " positiveButtonTextResId = [$positiveButtonTextResId], negativeButtonTextResId = [$negativeButtonTextResId]",
                "showNeverAskWarning", "PermissionUtils"
            )
        }
    }

    /**
     * Default for the negative button, so cancelling runs no code beyond the dialog's own
     * dismissal.
     */
    private fun doNothing(dialogInterface: DialogInterface, i: Int) {}
}
