package com.selrira.ui.utils.extensions

import android.app.Activity
import support.permissions.PermissionResult

// The forms the screens ask for runtime permissions by: askPermissionFor, which explains a
// refusal with rationale in a dialog that leads to the settings.

fun Activity.askPermission(permissions: Array<String>, onGranted: (PermissionResult) -> Unit) =
    askPermissionFor(permissions, onGranted)

@JvmName("askPermissionFor")
fun askPermission(activity: Activity, permissions: Array<String>, onGranted: (PermissionResult) -> Unit) =
    activity.askPermissionFor(permissions, onGranted)
