/*
 * Builds a Material bottom sheet that offers camera and gallery options, plus a delete option
 * unless isDefaultPhoto is true. The init block inflates the layout and wires each row to report a
 * PhotoSheetAction to the listener. Callers then chain setActionListener, show and dismissSheet,
 * and each returns the same instance. Tapping a row does not close the sheet by itself.
 */
package com.selrira.mprofile.ui.photo.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrira.mprofile.R
import com.selrira.mprofile.binding.BottomSheetMenuProfilePhotoBinding

/**
 * This Dialog as a builder to create a view
 *
 * @param [isDefaultPhoto]  If set to true, will not show the "Delete" option.
 */
class PhotoOptionsSheet(context: Context, isDefaultPhoto: Boolean) {

    /**
     * Declared before init, so it already exists when init sets its content.
     */
    private val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)

    /**
     * Read at click time, so it may be set after construction, and taps before that do nothing.
     */
    private var actionListener: ((PhotoSheetAction) -> Unit)? = null


    init {
        val bottomSheetBinding = BottomSheetMenuProfilePhotoBinding
            .inflate(LayoutInflater.from(context))

        dialog.apply {
            setContentView(bottomSheetBinding.root)

            // Set the dim value of the window
            window?.setDimAmount(0.4F)

            bottomSheetBinding.apply {

                takePhotoLayout.setOnClickListener {
                    actionListener?.invoke(PhotoSheetAction.CameraAction)
                }

                chooseProfilePhotoLayout.setOnClickListener {
                    actionListener?.invoke(PhotoSheetAction.GalleryAction)
                }

                // With a default photo, the delete row is removed and gets no click listener,
                // while the divider becomes INVISIBLE and still takes up its space.
                if (isDefaultPhoto) {
                    deletePhotoLayout.visibility = View.GONE
                    divider.apply { visibility = View.INVISIBLE }
                } else {
                    deletePhotoLayout.apply {
                        visibility = View.VISIBLE
                        setOnClickListener { actionListener?.invoke(PhotoSheetAction.RemoveAction) }
                    }

                    divider.apply { visibility = View.VISIBLE }
                }

            }
        }
    }

    fun setActionListener(action: (PhotoSheetAction) -> Unit): PhotoOptionsSheet {
        actionListener = action
        return this
    }

    fun show(): PhotoOptionsSheet {
        dialog.show()
        return this
    }

    fun dismissSheet(): PhotoOptionsSheet {
        dialog.setDismissWithAnimation(true)
        dialog.dismiss()
        return this
    }
}
