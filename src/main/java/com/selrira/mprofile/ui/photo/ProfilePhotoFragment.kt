/*
 * Shows the user's profile photo, or their name initials when no photo is stored. Every update to
 * the view model's userProfile goes through updateProfilePhoto, which shows one of the two image
 * views. The edit menu item opens the photo source dialog, and a picked file path is sent on to
 * the crop screen. onDeleteRequested and onDeleteStarted turn a progress indicator and
 * whole-window touch blocking on and off.
 */
package com.selrira.mprofile.ui.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import coil.load
import com.selrira.mprofile.MenuResources
import com.selrira.mprofile.ResourceIds
import com.selrira.mprofile.binding.ProfilePhotoBinding
import com.selrira.mprofile.model.UserProfile
import com.selrira.mprofile.phone.FileUtils
import com.selrira.mprofile.ui.ProfileBaseFragment
import com.selrira.mprofile.ui.imageviewProfilePhotoImage
import com.selrira.mprofile.ui.ksnameinitialsimageviewProfilePhotoImage
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.hasContent

class ProfilePhotoFragment : ProfileBaseFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfilePhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    // region Menu

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResources.menu_profile_photo, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    // endregion

    // region Fragments

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ProfilePhotoBinding.inflate(inflater).apply { binding = this }.root
    }

    override fun onProfilePhotoPicked(profilePhotoFilePath: String) {
        val navDirections =
            ResourceIds.action_profilePhotoFragment_to_profilePhotoCropFragment
        // The crop destination must read the path under the key "profilePhotoFilePath".
        navigateTo(navDirections, bundleOf("profilePhotoFilePath" to profilePhotoFilePath))
    }

    /**
     * Undoes what onDeleteRequested sets: hides the indicator and lets touches reach the window
     * again.
     */
    override fun onDeleteStarted() {
        binding.progressIndicator.hide()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onDeleteRequested() {
        binding.progressIndicator.show()
        // Giving the flag as both value and mask sets only that bit, which blocks every touch on
        // the activity window until the flag is cleared.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    //endregion

    // region Callback

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds.profile_photo_menu_edit) {
            val userProfile: UserProfile? = getViewModel().userProfile.value
            val noPhotoFound: Boolean
            // The profile may be null here, and the result is passed to the source dialog.
            noPhotoFound = !userProfile?.profilePhotoB64.hasContent()
            showPhotoSourceDialog(noPhotoFound)
        }
        // The edit item is not consumed here, so the result always comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // region View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts each new view with the indicator hidden and touches enabled.
        onDeleteStarted()
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // binding is not used after that.
        getViewModel().userProfile.observe(viewLifecycleOwner) {
            updateProfilePhoto(it)
        }
    }

    private fun ProfilePhotoFragment.updateProfilePhoto(
        profile: UserProfile
    ) {
        if (profile.profilePhotoB64.hasContent()) {
            // Show profile photo if valid B64 string
            binding.imageviewProfilePhotoImage.visibility = View.VISIBLE
            binding.ksnameinitialsimageviewProfilePhotoImage.visibility = View.GONE
            val bitmap = profile.profilePhotoB64?.let { FileUtils.decodeBitmap(it) }
            binding.imageviewProfilePhotoImage.apply {
                load(bitmap)
            }
        } else {
            // Show name initials when no photo is availabel
            binding.imageviewProfilePhotoImage.visibility = View.GONE
            binding.ksnameinitialsimageviewProfilePhotoImage.visibility = View.VISIBLE
            // The name comes from the view model's current value, not from the profile parameter.
            binding.ksnameinitialsimageviewProfilePhotoImage.setInitials(getInitials(getViewModel().userProfile.value?.name))
        }
    }

    // endregion
}
