/*
 * Lets the user change the profile phone number: it shows the current number, asks for
 * confirmation and sends the compacted number to the remote change endpoint, then moves to the
 * confirmation screen. Clicks go from the button listener to a confirm dialog, then to
 * startChangePhoneNumberProcess, which fetches a token off the main thread and hands the result
 * back to the main thread. startProgress and clearProgress must pair up, because startProgress
 * blocks touch on the whole activity window until the flag is cleared again.
 */
package com.selrira.mprofile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.selrira.mprofile.R
import com.selrira.mprofile.binding.ProfilePhoneBinding
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.phone.PhoneFormat
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.mprofile.model.UserProfile
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.model.remote.ChangePhoneNumberRequest
import com.selrira.mprofile.ui.base.BaseViewBindingFragment
import com.selrira.mprofile.util.widgets.PhoneNumberTextWatcher
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.launchTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfilePhoneFragment : BaseViewBindingFragment() {
    /**
     * Set in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: ProfilePhoneBinding

    /**
     * Scoped to the activity, so the profile and the value stored through setProfilePhoto outlive
     * this fragment's view.
     */
    private val viewModel: UserProfileViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfilePhoneBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the touch block here as well, so leaving mid-request never leaves the activity
        // window untouchable.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)

        // An entered number kept through setProfilePhoto takes precedence over the profile's own
        // number each time this observer fires; only an empty stored value falls back to the
        // formatted profile number.
        viewModel.userProfile.observe(viewLifecycleOwner) { userProfile ->
            if (viewModel.getProfilePhoto().isEmptyValue()) {
                binding.phoneInputBox.editText?.setText(PhoneFormat.formatPhone(userProfile.phoneNumber))
            } else {
                binding.phoneInputBox.editText?.setText(viewModel.getProfilePhoto())
            }
        }

        // Starts disabled; the button is also handed to PhoneNumberTextWatcher below.
        binding.buttonChangePhone.isEnabled = false
        binding.buttonChangePhone.setOnClickListener {
            // Only formatted text of exactly 15 characters passes; any other length, empty
            // included, shows the invalid-number dialog.
            if (binding.phoneInputBox.editText?.text.toString().length != 15) {
                showDialog(
                    title = getString(R.string.mprofile_invalid_phone_number_title),
                    message = getString(R.string.mprofile_invalid_phone_number_message)
                )
            } else {
                // With no profile loaded yet, the click does nothing, not even closing the
                // keyboard.
                val userProfile: UserProfile = viewModel.userProfile.value ?: return@setOnClickListener
                hideKeyboard()
                clearPhoneFocus()
                val etPhone = binding.phoneInputBox.editText?.text.toString()
                val message = "+90 ${etPhone}"
                // Stays disabled while the confirm dialog is open; both the positive and the
                // negative callback enable it again.
                binding.buttonChangePhone.isEnabled = false
                showDialog(
                    title = getString(R.string.mprofile_confirm_new_number),
                    message = "<font color=black>" + message + "</font><br/>"
                            + getString(R.string.mprofile_is_this_number_correct),
                    positiveText = getString(R.string.mprofile_yes),
                    onPositive = { _, _ ->
                        binding.buttonChangePhone.isEnabled = true
                        startProgress()
                        viewModel.setProfilePhoto(etPhone)
                        startChangePhoneNumberProcess(
                            ChangePhoneNumberRequest(
                                tckn = userProfile.tckn,
                                phoneNumber = PhoneFormat.compactPhone(etPhone)
                            )
                        )
                    },
                    negativeText = getString(R.string.mprofile_edit),
                    onNegative = { _, _ ->
                        binding.buttonChangePhone.isEnabled = true
                    }
                )
            }
        }

        // The expected number is read once here, so it is null if the profile has not loaded by
        // the time the view is created.
        binding.phoneInputBox.editText?.addTextChangedListener(
            PhoneNumberTextWatcher(
                input = binding.phoneInputBox.editText!!,
                button = binding.buttonChangePhone,
                expectedNumber = viewModel.userProfile.value?.phoneNumber
            )
        )

        // Ensures a fresh view starts with the indicator hidden and touch allowed.
        clearProgress()
    }

    private fun startChangePhoneNumberProcess(phoneRequest: ChangePhoneNumberRequest) {
        // The token fetch and the network call run inside launchTask, and every UI change is
        // posted back with Dispatchers.Main.
        launchTask {
            // Without a token, progress is cleared and no request is sent, so the window becomes
            // touchable again.
            val accessToken = requestAccessToken() ?: run {
                lifecycleScope.launch(Dispatchers.Main) { clearProgress() }
                return@launchTask
            }
            ProfileLogger.debug(this, "Token was valid", "startChangePhoneNumberProcess", "ProfilePhoneFragment")

            val changePhoneNumberResponse = ProfileRemoteRequestUtility.changePhoneNumber(
                accessToken,
                phoneRequest
            )

            lifecycleScope.launch(Dispatchers.Main) {
                clearProgress()

                if (changePhoneNumberResponse.exception == null) {
                    ProfileLogger.debug(
                        this, changePhoneNumberResponse, "startChangePhoneNumberProcess",
                        "ProfilePhoneFragment"
                    )
                    // Fields are checked in a fixed order: a response carrying both a stateId and
                    // an errorDescription navigates and never shows the error.
                    when {
                        changePhoneNumberResponse.stateId.hasContent() -> {
                            navigateToConfirmation(changePhoneNumberResponse.stateId!!, null)
                        }
                        changePhoneNumberResponse.errorDescription.hasContent() -> {
                            showDialog(message = changePhoneNumberResponse.errorDescription!!)
                        }
                        // A wait time alone still navigates, with a null stateId and the seconds
                        // passed as remainingTime.
                        changePhoneNumberResponse.remainingSeconds.hasContent() -> {
                            navigateToConfirmation(
                                stateId = null,
                                remainingTime = changePhoneNumberResponse.remainingSeconds
                            )
                        }
                        else -> {
                            showGeneralError()
                        }
                    }
                } else {
                    // Transport or parsing failures arrive as an exception and take priority over
                    // every field check above.
                    showError(changePhoneNumberResponse.exception!!)
                }
            }
        }
    }

    private fun navigateToConfirmation(stateId: String?, remainingTime: String?) {
        // Reads the input as displayed at navigation time, formatted rather than compacted.
        val phoneNumber: String = binding.phoneInputBox.editText?.text.toString()
        navigate(
            id = R.id.action_profilePhoneFragment_to_profileConfirmationPhoneFragment,
            args = bundleOf(
                "phoneNumberStateId" to stateId, "phoneNumber" to phoneNumber,
                "remainingTime" to remainingTime
            )
        )
    }

    private fun clearPhoneFocus() {
        binding.phoneInputBox.editText?.clearFocus()
    }

    private fun clearProgress() {
        // Must run on the main thread, which is why the request path posts it through
        // lifecycleScope.
        binding.phoneProgressIndicator.hide()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    // Blocks touch input while the request is running
    private fun startProgress() {
        binding.phoneProgressIndicator.show()
        // The flag is the same value as both the flag and the mask, so only FLAG_NOT_TOUCHABLE
        // changes and the other window flags stay as they are.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }
}
