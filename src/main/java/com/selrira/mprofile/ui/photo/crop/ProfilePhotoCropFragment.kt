/*
 * Shows the photo whose file path arrives in the fragment arguments in a crop view, with the
 * system bars hidden and a black theme, and restores both when the view is destroyed. Tapping done
 * crops asynchronously. The crop result is saved to a cache file, compressed to a small JPEG on a
 * background dispatcher, Base64-encoded, and uploaded with an access token on the IO dispatcher.
 * While the upload runs, a progress indicator blocks touches on the window. On success the
 * fragment clears the cache folders, stores the Base64 string in the activity-scoped profile view
 * model and navigates to the profile screen.
 */
package com.selrira.mprofile.ui.photo.crop

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.selrira.mprofile.ColorResources
import com.selrira.mprofile.ResourceIds
import com.selrira.mprofile.binding.ProfilePhotoCropBinding
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.model.remote.ProfilePhotoUploadRequest
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.ui.base.BaseViewBindingFragment
import com.selrira.mprofile.phone.FileUtils
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.launchIo
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.setStatusAndNavBarTheme
import com.theartofdev.edmodo.cropper.CropImageView
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The crop-complete callback is registered only when the done button is tapped, so results arrive
 * here only after that tap.
 */
class ProfilePhotoCropFragment : BaseViewBindingFragment(), CropImageView.OnCropImageCompleteListener {

    /**
     * The view model is scoped to the activity and built with the activity's factory, so the photo
     * written after upload lands in the same instance other fragments of that activity use.
     */
    private val viewModel: UserProfileViewModel by viewModels({ requireActivity() },
        {
            requireActivity().defaultViewModelProviderFactory
        })
    private lateinit var binding: ProfilePhotoCropBinding

    /**
     * Set by readArguments in onViewCreated, and null when the fragment has no arguments.
     */
    private var profilePhotoFilePath: String? = null


    /**
     * Bars hidden in onViewCreated are shown again here, so leaving by cancel, upload success or
     * back all restore them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        showSystemBars()
    }

    /**
     * A missing bitmap is logged and reported as a general error. Otherwise the bitmap is saved
     * under the "profile" cache folder on the calling thread, and the heavier compression and
     * encoding run inside launchDefault.
     */
    override fun onCropImageComplete(view: CropImageView?, result: CropImageView.CropResult?) {
        val bitmap = result?.a()
        if (bitmap == null) {
            ProfileLogger.error(this, "onCropImageComplete result: no bitmap", "onCropImageComplete", "ProfilePhotoCropFragment")
            showGeneralError()
            return
        }
        ProfileLogger.debug(this, "onCropImageComplete result: Success", "onCropImageComplete", "ProfilePhotoCropFragment")
        val bmpFile = if (bitmap != null) context?.let { FileUtils.saveBitmap(it, bitmap, "profile") } else null
        launchDefault {
            if (bmpFile == null) return@launchDefault
            context?.let {
               // The constraints ask for 256x256 resolution, quality 50, JPEG format and a size
               // target of 25,600 bytes.
               val compressedFile = Compressor.compress(it, bmpFile) {
                    resolution(256,256)
                    quality(50)
                    format(Bitmap.CompressFormat.JPEG)
                    size(25_600)
                }
                // The upload starts only for a non-null encoding, and on the main thread, because
                // it shows the progress indicator.
                FileUtils.encodeFileToBase64(compressedFile)?.let {
                    launchMainThread { startProfilePhotoUploadProcess(it) }
                }

            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfilePhotoCropBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // readArguments must run before initImageCropper, which reads the path it sets.
        // hideProgress clears any touch-blocking flag left on the window.
        readArguments()
        initImageCropper()
        hideProgress()
        hideSystemBars()

        binding.doneButton.setOnClickListener {
            // The crop result is delivered asynchronously to onCropImageComplete.
            binding.cropImage.setOnCropImageCompleteListener(this)
            binding.cropImage.getCroppedImageAsync()
        }
        binding.cancelButton.setOnClickListener {
            navigateUp()
        }

        binding.rotateButton.setOnClickListener {
            binding.cropImage.m(90)
        }
    }

    private fun hideSystemBars() {
        val activity = activity ?: return
        supportActionBar?.hide()
        setStatusAndNavBarTheme(activity.window, activity, ColorResources.black, true)
        // From API 30 (R) the window insets controller hides the status bar; older releases set
        // the fullscreen systemUiVisibility flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        
    }

    private fun showSystemBars() {
        val activity = activity ?: return
        supportActionBar?.show()
        // Reverts to the colorPrimary theme and, before API 30, replaces the fullscreen flags with
        // LAYOUT_STABLE.
        setStatusAndNavBarTheme(activity.window, activity, ColorResources.colorPrimary)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.insetsController?.show(WindowInsets.Type.statusBars())
        } else {
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    private fun hideProgress() {
        // The isInitialized guard lets this run safely before the binding has been inflated.
        if (::binding.isInitialized) binding.cropProgressIndicator.hide()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    // Blocks touch input on the window while the progress indicator is shown.
    private fun showProgress() {
        binding.cropProgressIndicator.show()
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun initImageCropper() {
        // With no path, nothing is loaded and only an error is logged.
        if(profilePhotoFilePath != null) {
            binding.cropImage.setImageUriAsync(Uri.fromFile(File(profilePhotoFilePath!!)))
            binding.cropImage.apply {
                cropShape = CropImageView.CropShape.RECTANGLE
                maxZoom = 2
                setAutoZoomEnabled(true)
                n(1,1)

            }
        }else {
            ProfileLogger.error(this, "profilePhotoFilePath was null", "initImageCropper", "ProfilePhotoCropFragment")
        }
    }

    private fun readArguments() {
        profilePhotoFilePath = arguments?.getString(KEY_PROFILE_PHOTO_PATH, "")
    }

    /**
     * Progress is shown before the IO work, and every path that reaches a result hides it again on
     * the main thread through lifecycleScope.
     */
    private fun startProfilePhotoUploadProcess(b64Image: String) {

        showProgress()
        launchIo {
            val token = getValidAccessToken()
            // With no token, the progress indicator is hidden and the method returns without
            // showing an error.
            if(token == null) {
                lifecycleScope.launch(Dispatchers.Main) { hideProgress() }
                return@launchIo
            }
            ProfileLogger.debug(this, "Token was valid", "startProfilePhotoUploadProcess", "ProfilePhotoCropFragment")

            val result = ProfileRemoteRequestUtility.updateProfilePhoto(
                token,ProfilePhotoUploadRequest(b64Image))
            lifecycleScope.launch(Dispatchers.Main) {
                hideProgress()
                // An exception takes priority; isUploaded is checked only when there is none.
                if(result.exception != null) {
                    showError(result.exception!!)
                }else {
                    ProfileLogger.debug(this, result, "startProfilePhotoUploadProcess", "ProfilePhotoCropFragment")
                    if(result.isUploaded) {
                        clearPhotoCache()
                        // Writes into the current profile object held by the view model rather
                        // than setting a new LiveData value.
                        viewModel.getUserProfileLiveData().value?.profilePhotoB64 = b64Image
                        navigateToProfile()
                    }else {
                        ProfileLogger.error(this, result.message, "startProfilePhotoUploadProcess", "ProfilePhotoCropFragment")
                        showGeneralError()
                    }
                }
            }

        }
    }


    private fun navigateToProfile() {
       navigateTo(ResourceIds.action_profilePhotoCropFragment_to_profileFragment)
    }

    /**
     * Removes the "profile" folder that saveBitmap wrote to and the "compressor" folder.
     */
    private fun clearPhotoCache() {
        context?.let {
            FileUtils.deleteFolderOnCache(it, "profile")
            FileUtils.deleteFolderOnCache(it, "compressor")
        }
    }

    companion object {
        /**
         * Argument key for the photo file path read in readArguments.
         */
        private const val KEY_PROFILE_PHOTO_PATH = "profilePhotoFilePath"
    }

}
