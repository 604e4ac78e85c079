/*
 * Lets the user change and verify the profile email address, backed by the shared activity-scoped
 * UserProfileViewModel. The user can edit the address and send it, or resend verification for the
 * stored one. Both paths go through startChangeEmailVerifyProcess, which gets a token, calls the
 * remote service off the main thread and comes back to the main thread to update the UI. While a
 * request runs, showLoading blocks touches on the whole window and hideLoading releases them.
 * After the user opens a mail app, onResume reads fresh token claims and returns to the profile
 * screen if the email or its verified flag changed.
 */
package com.selrira.mprofile.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.selrira.mprofile.R
import com.selrira.mprofile.ResourceIds
import com.selrira.mprofile.binding.ProfileEmailBinding
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.model.remote.ChangeEmailVerifyRequest
import com.selrira.mprofile.phone.JwtUtils
import com.selrira.mprofile.phone.logging.logDebug
import com.selrira.mprofile.ui.base.BaseViewBindingFragment
import com.selrira.uihelper.extensions.addLineBreak
import com.selrira.uihelper.extensions.colorize
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.makeVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileEMailFragment : BaseViewBindingFragment() {

    /**
     * Scoped to the activity, so the profile seen here is the same instance the profile screen
     * shows and edits.
     */
    private val viewModel by activityViewModels<UserProfileViewModel>()

    private lateinit var binding: ProfileEmailBinding

    /**
     * Set once the mail app returns and never cleared here, so every later onResume rechecks the
     * token claims.
     */
    private var checkOpenEmail: Boolean = false

    // See activity result api _ to open email list page
    private val openEmailAppLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        logDebug("openEmailAppLauncer", "openEmailAppLauncer", "ProfileEmailFragment")

        // The activity result itself is ignored; only the fact that the user came back matters.
        checkOpenEmail = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfileEmailBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the touch block set by showLoading, so leaving the screen mid-request does not
        // leave the window unresponsive.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResume() {
        super.onResume()
        logDebug("called resume", "onResume", "ProfileEmailFragment")

        // Runs after the return from the mail app as well as on the first show, but does nothing
        // unless checkOpenEmail is set.
        handleAccessTokenData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Back Button click event
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)

        // Default.
        setButtonStates(false, null)

        // Each profile update fills the input with the stored email and shows the verify controls
        // only while it is unverified.
        viewModel.userProfile.observe(viewLifecycleOwner) { userProfile ->
            binding.emailInputBox.editText?.setText(userProfile?.email)

            setVerifyViewsVisible(userProfile.isEmailVerified)

            hideLoading()
        }

        // Both buttons are disabled first so that a double tap cannot send two requests.
        binding.changeEmailButton.setOnClickListener {
            clearEmailFocus()

            setButtonStates(false, false)

            hideKeyboard()

            val sendTo = binding.emailInputBox.editText?.text.toString()
            // The whole text must match Patterns.EMAIL_ADDRESS, so a trailing space makes it
            // invalid.
            if (!isValidEmail(sendTo)) {
                val alertTitle = getString(R.string.mprofile_please_enter_a_valid_email_address_title)
                val alertMessage = getString(R.string.mprofile_please_enter_a_valid_email_address_message)
                val yesBtnTitle = getString(R.string.ks_ok)

                // On dismissal only the verify button is re-enabled; the change button stays off
                // until the text is edited again.
                showAlertDialog(alertTitle, alertMessage, yesButtonClickListener = { _, _ ->
                    setButtonStates(null, true)
                },
                    yesButtonTitle = yesBtnTitle)

                return@setOnClickListener
            }

            val userProfile = viewModel.userProfile.value
            // With no profile loaded yet, the click does nothing and both buttons stay disabled.
            if (userProfile != null) {
                showLoading()

                startChangeEmailVerifyProcess(
                    ChangeEmailVerifyRequest(
                        userProfile.tckn,
                        binding.emailInputBox.editText?.text.toString()
                    )
                )
            }
        }

        binding.emailInputBox.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // The change button is enabled only for a non-empty text that differs from the
                // stored email; for example, typing back the stored address disables it again.
                val emailChanged: Boolean = if (editable.isNullOrEmpty()) {
                    false
                } else {
                    hasEmailChanged()
                }

                setButtonStates(emailChanged, null)
            }
        })

        // Resends verification for the stored email, not for whatever is currently typed in the
        // box.
        binding.textviewVerifyEmailButton.setOnClickListener {
            setButtonStates(false, false)

            val userProfile = viewModel.userProfile.value

            userProfile?.apply {
                hideKeyboard()
                showLoading()

                startChangeEmailVerifyProcess(
                    ChangeEmailVerifyRequest( this.tckn, this.email )
                )
            }
        }
    }

    /**
     * Every exit path ends on the main thread with hideLoading and the buttons restored, because
     * each caller disabled them and showed the loader before calling.
     */
    private fun startChangeEmailVerifyProcess(changeEmailVerifyRequest: ChangeEmailVerifyRequest) {
        launchIO {
            // A null token ends the request with no message; the UI is restored through
            // lifecycleScope, since views must be touched on the main thread.
            val accessToken = getProfileAccessToken() ?: run {
                lifecycleScope.launch(Dispatchers.Main) {
                    hideLoading()
                    setButtonStates(hasEmailChanged(), true)
                }
                return@launchIO
            }

            logDebug("Token was valid", "startChangeEmailProcess", "ProfileEMailFragment")

            // Blocking network call, made inside launchIO rather than on the main thread.
            val changeEmailVerifyResponse =
                ProfileRemoteRequestUtility.changeEmailVerify(accessToken, changeEmailVerifyRequest)

            lifecycleScope.launch(Dispatchers.Main) {
                hideLoading()

                // A transport or server exception takes priority over any status in the body.
                if (changeEmailVerifyResponse.exception != null) {
                    showError(changeEmailVerifyResponse.exception!!.shortErrorCode)
                    setButtonStates(hasEmailChanged(), true)
                    return@launch
                }

                logDebug(changeEmailVerifyResponse, "startChangeEmailProcess", "ProfileEMailFragment")

                // Buttons are re-enabled here once a response arrives without an exception.
                setButtonStates(hasEmailChanged(), true)

                // Matching is by substring and checked in order, so any status containing OK opens
                // the verify dialog before the other cases are tried.
                if (changeEmailVerifyResponse.emailVerifyResponseStatus.orEmpty().contains("OK")) {
                    showVerifyEmailDialog(changeEmailVerifyRequest.email)
                } else if (changeEmailVerifyResponse.emailVerifyResponseStatus.orEmpty().contains("EMAIL_ALREADY_VERIFIED")) {
                    val snackbarMessage = getString(R.string.mprofile_previously_added_email_alert_title)
                    val prevAddedEmailAlertMsg = getString(R.string.mprofile_previously_added_email_alert_message)
                    showAlertDialog(snackbarMessage, prevAddedEmailAlertMsg, yesButtonTitle = getString(R.string.ks_ok))
                } else if (changeEmailVerifyResponse.emailVerifyResponseMessage.hasContent()
                    && !changeEmailVerifyResponse.emailVerifyResponseStatus.orEmpty().contains("OK")) {
                    logDebug(changeEmailVerifyResponse.emailVerifyResponseMessage, "startChangeEmailVerifyProcess", "ProfileEmailFragment")
                    // The message from the server is only logged; the user sees a fixed general
                    // error text.
                    showAlertDialog(
                        getString(R.string.mprofile_error),
                        getString(R.string.mprofile_error_general_error),
                        yesButtonTitle = getString(R.string.ks_ok)
                    )
                } else {
                    showGeneralError()
                }
            }
        }
    }

    /**
     * A null argument leaves that button unchanged; for example, (false, null) disables the change
     * button and leaves the verify button as it is.
     */
    private fun setButtonStates(isChangeButtonEnable: Boolean?, isVerifyButtonEnable: Boolean?) {
        isChangeButtonEnable?.apply {
            binding.changeEmailButton.isEnabled = this
        }

        isVerifyButtonEnable?.apply {
            binding.textviewVerifyEmailButton.isEnabled = this
        }
    }

    private fun showVerifyEmailDialog(checkEmail: String) {
        val title = getString(R.string.mprofile_verify_email_address)
        // The address is coloured and given a line break, then put into the HTML message that
        // showAlertDialog renders with isHtml.
        val messageHtml = String.format(getString(R.string.mprofile_verify_email_alert_message), colorize(checkEmail, "black").addLineBreak())
        val negativeBtnTitle = getString(R.string.mprofile_open_email)
        val positiveBtnTitle = getString(R.string.mprofile_resend_email)

        // Resends to the address shown in the dialog, not to the current text in the input.
        val yesButtonClickListener = DialogInterface.OnClickListener { _, _ ->
            viewModel.userProfile.value?.apply {
                showLoading()
                setButtonStates(false, false)

                startChangeEmailVerifyProcess(
                    ChangeEmailVerifyRequest(
                        this.tckn,
                        checkEmail
                    )
                )
            }
        }
        val noButtonClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()

            logDebug("yesButtonClickListener", "showEmailVerifyDialog", "ProfileEmailFragment")

            // Opens the launcher for the default mail app; returning from it is what sets
            // checkOpenEmail.
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            openEmailAppLauncher.launch(intent)
        }

        // The positive slot carries the open-mail action and the negative slot carries the resend
        // action.
        showAlertDialog(title, messageHtml, yesButtonTitle = negativeBtnTitle, yesButtonClickListener = noButtonClickListener,
            noButtonTitle = positiveBtnTitle, noButtonClickListener = yesButtonClickListener, isHtml = true)
    }

    private fun setVerifyViewsVisible(emailIsVerified: Boolean) {
        if (!emailIsVerified) {
            binding.textviewVerifyEmailButton.makeVisible()
            binding.textViewEmailLine.makeVisible()
            binding.imageviewInfoIcon.makeVisible()
            binding.textviewVerifyEmailInfoText.makeVisible()
        } else {
            // Invisible rather than gone, so the layout keeps its space when the email is
            // verified.
            binding.textviewVerifyEmailButton.makeInvisible()
            binding.textViewEmailLine.makeInvisible()
            binding.imageviewInfoIcon.makeInvisible()
            binding.textviewVerifyEmailInfoText.makeInvisible()
        }
    }

    private fun isValidEmail(target: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    private fun clearEmailFocus() {
        binding.emailInputBox.editText?.clearFocus()
    }

    private fun showLoading() {
        binding.emailProgressIndicator.show()
        // Blocks all touches on the window until hideLoading clears the flag.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    private fun hideLoading() {
        binding.emailProgressIndicator.hide()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun handleAccessTokenData() {
        logDebug("Called", "handleAccessTokenData", "ProfileEmailFragment")

        if (checkOpenEmail) {
            showLoading()

            setButtonStates(false, false)

            launchIO {
                // Fresh claims come from the token, because verification happens outside the app.
                val existingAccessToken = getProfileAccessToken(true)
                if (existingAccessToken == null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        hideLoading()
                        setButtonStates(hasEmailChanged(), true)
                    }
                }
                existingAccessToken?.let {
                    logDebug( "Token was valid", "handleAccessTokenData", "ProfileEmailFragment")

                    // A missing claim falls back to an empty email or to false, so a token without
                    // claims counts as changed unless the profile already holds those values.
                    val email = JwtUtils.getClaimString(it, "email") ?: ""
                    val emailVerified = JwtUtils.getClaimBoolean(it, "email_verified") ?: false
                    lifecycleScope.launch(Dispatchers.Main) {
                        hideLoading()

                        // If nothing changed, the user stays here with the buttons restored.
                        if (viewModel.userProfile.value?.email == email && viewModel.userProfile.value?.isEmailVerified == emailVerified) {
                            setButtonStates(hasEmailChanged(), true)
                            return@launch
                        }

                        // Changes the current profile object in place instead of setting a new
                        // LiveData value, so the update reaches the profile screen through the
                        // shared instance.
                        viewModel.userProfile.value?.email = email
                        viewModel.userProfile.value?.isEmailVerified = emailVerified

                        navigateToProfile()
                    }
                }
            }
        }
    }

    private fun hasEmailChanged(): Boolean {
        // Elvis binds tighter than !=, so a null stored email is compared as an empty string; for
        // example, a null stored email and an empty box count as unchanged.
        return viewModel.userProfile.value?.email ?: "" != binding.emailInputBox.editText?.text.toString()
    }

    private fun navigateToProfile() {
        navigate(ResourceIds.action_profileEMailFragment_to_profileFragment)
    }
}
