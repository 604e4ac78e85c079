package com.selrira.mprofile.ui

import android.content.Context
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.selrira.mprofile.R
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.ui.base.BaseViewBindingFragment
import com.selrira.mprofile.ui.photo.sheet.PhotoOptionsSheet
import com.selrira.mprofile.ui.photo.sheet.PhotoSheetAction
import com.selrira.mprofile.phone.FileUtils
import com.selrira.mprofile.phone.JwtUtils
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.uihelper.extensions.askForPermission
import com.selrira.uihelper.extensions.launchMainThread
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ProfileBaseFragment: BaseViewBindingFragment() {

    //ViewModel of profile
    private val profileViewModel by viewModels<UserProfileViewModel>(
        ownerProducer = {
            requireActivity()
        },
        factoryProducer =   {
            requireActivity().defaultViewModelProviderFactory
        })

    //Name of the folder which the photo file is saved
    private val profilePhotoFolderOnCache = "profile"
    //Profile photo file
    private var profilePhotoFile: File? = null

    //Profile photo file uri
    private var profilePhotoFileUri: Uri? = null

    private val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if(uri!=null){
            // If the fragment is detached when the result arrives, the picked image is dropped.
            context?.let { safeContext->

                ProfileLogger.debug(this, "ActivityResultContracts.GetContent() successful.","choosePhotoClicked","ProfileBaseFragment")

                //Save file as temporary
                val profilePhotoFilePath =
                    FileUtils.getFileFromUri(safeContext, uri, profilePhotoFolderOnCache)

                onProfilePhotoPicked(profilePhotoFilePath.path)
            }
        }
    }


    /**
     * Like pickPhotoLauncher, this is registered as a property initializer because
     * registerForActivityResult must run before the fragment is created.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->

        if(isSuccess){

            ProfileLogger.debug(this, "ActivityResultContracts.TakePicture() successful.","takePhotoClicked","ProfileBaseFragment")
            // This only forwards the file that startCameraCapture created for this capture.
            if(profilePhotoFileUri!=null && profilePhotoFile!=null && profilePhotoFile?.path!=null){

                onProfilePhotoPicked(profilePhotoFile!!.path)
            }
        }else{
            ProfileLogger.debug(this, "ActivityResultContracts.TakePicture() error.","takePhotoClicked","ProfileBaseFragment")
        }
    }


    protected fun getViewModel() = profileViewModel

    /**
     * Shows photo source dialog.
     */
    protected fun showPhotoSourceDialog(isProfilePhotoEmpty: Boolean) {


        activity?.let { safeActivity ->
            val photoSourceDialog = PhotoOptionsSheet(
                safeActivity,
                isProfilePhotoEmpty
            )
            photoSourceDialog.setActionListener { action ->
                when (action) {
                    is PhotoSheetAction.CameraAction -> {
                        // The sheet is dismissed before the permission prompt, so it does not stay
                        // open behind the camera.
                        photoSourceDialog.dismissSheet()
                        safeActivity.askForPermission("android.permission.CAMERA", acceptedblock = {
                            startCameraCapture(safeActivity)
                        })
                    }
                    is PhotoSheetAction.GalleryAction -> {
                        photoSourceDialog.dismissSheet()
                        safeActivity.askForPermission(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            acceptedblock = { openGalleryPicker() }
                        )
                    }
                    is PhotoSheetAction.RemoveAction -> {
                        photoSourceDialog.dismissSheet()
                        showDeleteConfirmationDialog()
                    }
                }
            }.also {
                it.show()
            }

        }
    }

    /**
     * Starts Photo picker.
     */
    private fun openGalleryPicker() {
        // The MIME filter limits the picker to image content.
        pickPhotoLauncher.launch("image/*")

    }

    /**
     * Called when profile photo is picked correctly.
     */
    abstract fun onProfilePhotoPicked(profilePhotoFilePath:String)

    /**
     * Starts camera for taking profile photo.
     */
    private fun startCameraCapture(activity: Context) {
        profilePhotoFile = FileUtils.saveImageTemporary(activity, profilePhotoFolderOnCache)

        // These are kept in fields because the TakePicture callback receives only a success flag,
        // so it needs them to find the written file.
        profilePhotoFileUri = profilePhotoFile?.let {
            // The authority must match a FileProvider registered for this package, or
            // getUriForFile throws IllegalArgumentException.
            FileProvider.getUriForFile(
                activity,
                activity.packageName + ".ksfileprovider",
                it
            )
        }

        takePictureLauncher.launch(profilePhotoFileUri)
    }


    /**
     * Shows a dialog to ask deletion of photo.
     */
    private fun showDeleteConfirmationDialog() {
        showConfirmationDialog(
            message = getString(R.string.mprofile_delete_photo_confirmation),
            positiveText = getString(R.string.mprofile_cancel),
            positiveListener =  { _, _ -> },
            negativeText = getString(R.string.mprofile_delete),
            negativeListener =  { _, _ -> onDeletePhotoConfirmed() }
        )
    }

    /**
     * Called when delete photo button is clicked on delete confirmation dialog
     */
    private fun onDeletePhotoConfirmed(){

        // This runs before the token check, so when no token is returned, onDeleteStarted is
        // called right after it.
        onDeleteRequested()

        // Launch to start a coroutine
        launchMainThread {

            //First, we need a valid jwt token to start operations
            val token = getProfileAccessToken(true)

            //If token is not null, we're good to go
            if (token != null) {
                ProfileLogger.debug(this, "Token was valid","deletePhotoClicked","ProfileBaseFragment")

                val tckn = resolveTckn(token)

                val response = ProfileRemoteRequestUtility.deleteUserProfilePhoto(
                    token,
                    tckn
                )

                //Continue on the main thread
                lifecycleScope.launch(Dispatchers.Main) {

                    // This runs on both success and failure, before the result is handled.
                    onDeleteStarted()

                    if (response.isDeleted) {
                        //Profile photo deleted successfully
                        getViewModel().userProfile.value?.profilePhotoB64 = ""
                        navigateUp()
                    } else {
                        //An error occured
                        response.exception?.let {
                            // A returned exception is shown in preference to the general error.
                            showError(it)
                        } ?: showGeneralError()
                    }
                }
            } else {
                onDeleteStarted()
            }
        }
    }
    //___________________________________________________________
    //Region: Abstract Methods
    //___________________________________________________________

    /**
     * Called when onDeletePhotoConfirmed is called.
     */
    abstract fun onDeleteRequested()

    /**
     * Called on the main thread once the delete request has returned.
     */
    abstract fun onDeleteStarted()

    //Takes tckn from the loaded profile, else from the token's claim
    private fun resolveTckn(token: String): String {
        // The loaded profile wins over the token claim. If neither has a value, an empty string is
        // sent.
        return getViewModel().userProfile.value?.tckn ?: JwtUtils.getClaimString(token,"tckn") ?: ""
    }

}
