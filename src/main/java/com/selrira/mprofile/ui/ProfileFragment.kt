/*
 * Shows the signed-in user's profile and routes to the screens that edit it. On view creation the
 * content is hidden and a progress indicator shown. If the shared profile model is empty,
 * handleAccessTokenData reads name, email, phone and verification flag from the access token's
 * claims on an IO coroutine, stores them, fetches the photo, and hands the result back on the main
 * thread. The userProfile observer calls renderProfile, which fills the views, reveals the content
 * and hides the indicator. Email and phone edits first pass a device-lock check and a
 * BiometricPrompt; success writes a (true, destination) pair into StatusViewModel, whose observer
 * navigates.
 */
package com.selrira.mprofile.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.snackbar.Snackbar
import com.selrira.mprofile.ResourceIds
import com.selrira.mprofile.R
import com.selrira.mprofile.binding.FragmentProfileBinding
import com.selrira.mprofile.biometric.BiometricHelper
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.model.StatusViewModel
import com.selrira.mprofile.model.UserProfile
import com.selrira.mprofile.phone.FileUtils
import com.selrira.mprofile.phone.JwtUtils
import com.selrira.mprofile.phone.PhoneFormat
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileFragment : ProfileBaseFragment() {

    /**
     * Assigned in onCreateView, so every use here assumes onCreateView has already run; touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding

    /**
     * Fragment-scoped model used only to carry the navigation target after authentication; profile
     * data lives in the separate model returned by getViewModel().
     */
    private val viewModel: StatusViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Passes the picked file path to the crop screen under the key "profilePhotoFilePath", which
     * the receiving screen must read with the same key.
     */
    override fun onProfilePhotoPicked(profilePhotoFilePath: String) {
        navigate(
            ResourceIds.action_profileFragment_to_profilePhotoCropFragment,
            bundleOf("profilePhotoFilePath" to profilePhotoFilePath)
        )
    }

    /**
     * Hides the progress indicator and removes it from layout; renderProfile calls this at the end
     * of every render.
     */
    override fun onDeleteStarted() {
        binding.profileProgressIndicator.hide()
        binding.profileProgressIndicator.makeGone()
    }

    /**
     * Shows the progress indicator; onViewCreated calls this so it stays up until the first
     * render.
     */
    override fun onDeleteRequested() {
        binding.profileProgressIndicator.show()
        binding.profileProgressIndicator.makeVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_back)

            // Content stays hidden until renderProfile makes it visible, so partly filled fields
            // are not shown.
            fragmentProfileRoot.makeGone()
            getViewModel().setProfilePhoto(null)
            // The token is fetched only when no profile is held yet; returning from an edit screen
            // reuses the stored profile without a new request.
            if (getViewModel().userProfile.value == null) handleAccessTokenData()
            // Reads the profile at click time, so a photo loaded after setup still counts: with a
            // photo it opens the photo screen, without one it offers a photo source.
            profilePhotoEditButton.setOnClickListener {
                val profile = getViewModel().userProfile.value
                if (profile?.profilePhotoB64.hasContent()) {
                    navigate(ResourceIds.action_profileFragment_to_profilePhotoFragment)
                } else {
                    showPhotoSourceDialog(true)
                }
            }
            emailEditButton.setOnClickListener {
                showAuthenticationDialog(ResourceIds.action_profileFragment_to_profileEMailFragment)
            }

            phoneEditButton.setOnClickListener {
                showAuthenticationDialog(ResourceIds.action_profileFragment_to_profilePhoneFragment)
            }

            // Opens the password screen directly, without the device-lock and biometric step used
            // for email and phone.
            changePasswordLayout.setOnClickListener {
                navigate(
                    ResourceIds.action_profileFragment_to_profileChangePasswordFragment
                )
            }

            getViewModel().userProfile.observe(viewLifecycleOwner) {
                renderProfile(it)
            }
            // first is the go flag and second a navigation action id, both set in
            // onAuthenticationSucceeded; a false flag is ignored.
            viewModel.getStatus.observe(viewLifecycleOwner) {
                if (it.first) navigate(it.second)
            }
        }
        // Runs after the observers are registered yet still before any render: LiveData delivers
        // only once the view lifecycle reaches STARTED, after onViewCreated returns, so the first
        // render hides this indicator.
        onDeleteRequested()

    }

    /**
     * Does nothing when the fragment has no activity. The device-lock check comes first, so a
     * device without a screen lock gets the settings dialog; the prompt starts only when both
     * checks pass.
     */
    private fun showAuthenticationDialog(destination: Int) {
        activity?.let { activity ->
            when {
                // The positive button opens the system Settings screen so a screen lock can be
                // set; cancel only closes the dialog.
                !BiometricHelper.isDeviceSecure(activity) -> showDialog(
                    title = getString(R.string.mprofile_add_screen_lock),
                    message = getString(R.string.mprofile_payment_authentication_not_defined),
                    logMessage = "ProfileBiometricManager.isKeyguardSecure() returns false.",
                    positiveButtonText = getString(R.string.mprofile_touchid_settings),
                    onPositiveButtonClick = { _, _ ->
                        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                    },
                    negativeButtonText = getString(R.string.mprofile_cancel),
                    onNegativeButtonClick = { _, _ -> }
                )

                !BiometricHelper.canAuthenticate(activity) -> showDialog(
                    title = getString(R.string.mprofile_error),
                    message = getString(R.string.mprofile_authentication_unavailable),
                    logMessage = "MPayBiometricManager.isBiometricsCanBeUsed() returns false.",
                    onPositiveButtonClick = { _, _ -> },
                    positiveButtonText = getString(R.string.mprofile_ok)
                )

                else -> {
                    authenticateOnUiThread(activity, destination)
                }
            }
        }
    }

    private fun authenticateOnUiThread(activity: FragmentActivity, destination: Int) {
        // The prompt is built and shown on the main thread, and the main executor delivers its
        // callbacks there, so the snackbars below can touch views directly.
        activity.runOnUiThread {
            val callback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // User cancellation or the negative button is only logged; any other error
                    // code is logged as a warning and shown in a snackbar with its code and
                    // message.
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                        errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                    ) {
                        ProfileLogger.info(
                            this, "User authentication aborted",
                            "authenticateUser", "ProfileFragment"
                        )
                    } else {
                        ProfileLogger.warn(
                            this,
                            "User authentication error: $errorCode $errString",
                            "authenticateUser", "ProfileFragment"
                        )
                        // Skipped when the fragment's view is already gone, for example after
                        // leaving while the prompt was open.
                        view?.let {
                            Snackbar.make(
                                it,
                                "AuthenticationError, $errorCode $errString",
                                Snackbar.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }

                // Called for a single unrecognised attempt while the prompt stays open for another
                // try, so this only logs and informs.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    ProfileLogger.error(
                        this,
                        "User authentication failed, not recognized as belonging to the user",
                        "authenticateUser", "ProfileFragment"
                    )
                    view?.let {
                        Snackbar.make(
                            it,
                            "Authentication failed, not recognized as belonging to the user",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    ProfileLogger.info(
                        this, "User authentication has successfully completed",
                        "authenticateUser", "ProfileFragment")
                    // Example: the email edit button passes the email screen's action id, so
                    // success posts (true, thatId) and the getStatus observer navigates there.
                    viewModel.setStatus(Pair(true, destination))
                }
            }

            BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
                .authenticate(
                    BiometricHelper.createPromptInfo(
                        title = getString(R.string.profile_biometric_dialog_title),
                        description = getString(R.string.profile_biometric_dialog_description)
                    )
                )
        }
    }

    private fun renderProfile(userProfile: UserProfile) {
        binding.run {
            // capitalize upper-cases only the first character, so "ali veli" becomes "Ali veli".
            nameSurnameText.text = userProfile.name.capitalize(Locale.getDefault())
            emailText.text = userProfile.email
            phoneNumberText.text = PhoneFormat.formatPhone(userProfile.phoneNumber)
            // The verification notice is shown while the email is unverified and hidden once it is
            // verified.
            if (!userProfile.isEmailVerified) {
                textViewEmailVerified.makeVisible()
            } else {
                textViewEmailVerified.makeGone()
            }
            // Three photo states: null shows the photo spinner, an empty string shows the name's
            // initials, and any other string is decoded to a bitmap and drawn circle-cropped.
            userProfile.profilePhotoB64?.let { profilePhotoB64 ->
                profilePhotoProgress.hide()
                if (profilePhotoB64.isEmpty()) {
                    ksnameinitialsimageviewProfilePhoto.setInitials(getInitials(userProfile.name))
                } else {
                    ksnameinitialsimageviewProfilePhoto.load(
                        FileUtils.decodeBitmap(profilePhotoB64)
                    ) {
                        transformations(CircleCropTransformation())
                    }
                }
                // Attached only when a photo value is present; like the edit button, it checks the
                // latest profile at click time.
                ksnameinitialsimageviewProfilePhoto.setOnClickListener {
                    val profile = getViewModel().userProfile.value
                    if (profile?.profilePhotoB64.hasContent()) {
                        navigate(ResourceIds.action_profileFragment_to_profilePhotoFragment)
                    } else {
                        showPhotoSourceDialog(true)
                    }
                }

            } ?: run {
                profilePhotoProgress.show()
            }
            // Every render reveals the content and hides the loading indicator, whichever photo
            // state applied.
            fragmentProfileRoot.makeVisible()
            onDeleteStarted()
        }
    }

    private fun handleAccessTokenData() {
        ProfileLogger.debug(this,"Called","handleAccessTokenData","ProfileFragment")
        // Runs in the fragment's lifecycleScope, so the work is cancelled when the fragment is
        // destroyed. A null token ends the coroutine silently, leaving the content hidden and the
        // indicator showing.
        lifecycleScope.launch(Dispatchers.IO) {
            val token = requestAccessToken() ?: return@launch
            ProfileLogger.debug(this, "Token was valid","handleAccessTokenData", "ProfileFragment")
            // Missing string claims become empty strings and a missing email_verified claim counts
            // as false, so a token without "mobile" still yields a profile with an empty phone.
            val tckn = JwtUtils.getClaimString(token, "tckn").orEmpty()
            val name = JwtUtils.getClaimString(token, "name").orEmpty()
            val email = JwtUtils.getClaimString(token, "email").orEmpty()
            val phone = JwtUtils.getClaimString(token, "mobile").orEmpty()
            val emailVerified = JwtUtils.getClaimBoolean(token, "email_verified") ?: false
            val userProfile = UserProfile(
                tckn,
                name,
                email,
                phone,
                isEmailVerified = emailVerified
            )
            // Stored before the photo request so the text fields can render without waiting for
            // it.
            getViewModel().setUserProfile(userProfile)
            // Network call made on the IO dispatcher; its outcome is handled on the main thread
            // below.
            val response = ProfileRemoteRequestUtility.getUserProfilePhoto(token, tckn)
            // Inside the coroutine this is the CoroutineScope, so the fragment's own
            // lifecycleScope is named explicitly to switch to the main dispatcher.
            this@ProfileFragment.lifecycleScope.launch(Dispatchers.Main) {
                // On an exception the error is shown and the photo is left unchanged.
                response.exception?.let { ex ->
                    showError(ex)
                } ?: run {
                    // A photo without content is passed on as an empty string rather than null; in
                    // renderProfile an empty photo gives initials, while null keeps the spinner.
                    val photo = if (response.profilePhoto.hasContent()){ response.profilePhoto} else {""}
                    getViewModel().updateProfilePhoto(photo)
                }
            }
        }
    }
}
