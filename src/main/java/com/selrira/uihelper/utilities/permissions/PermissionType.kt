package com.selrira.uihelper.utilities.permissions

/** The permission groups a screen asks for by name. */
enum class PermissionType(val permissions: Array<String>) {
    STORAGE(Permissions.readStoragePermissions),
    CAMERA(Permissions.cameraPermissions)
}
