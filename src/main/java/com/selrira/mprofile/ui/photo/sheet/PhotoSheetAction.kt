/*
 * Names the three choices PhotoOptionsSheet reports to its listener.
 */
package com.selrira.mprofile.ui.photo.sheet

sealed class PhotoSheetAction {
    object GalleryAction : PhotoSheetAction()
    object CameraAction : PhotoSheetAction()
    object RemoveAction : PhotoSheetAction()
}
