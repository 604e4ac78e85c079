/*
 * Runs a screen where the user changes their password. Three text fields decide whether the submit
 * button is enabled, and a click runs local checks in a fixed order. Only when every check passes
 * does it block touches and send a request off the main thread. Each field's watcher reads all
 * three fields, so the button always reflects their combined state, whichever field changed.
 * showProgress and hideProgress share the window's touch block: both branches of
 * startChangePasswordProcess call hideProgress to release it. Success navigates to the profile,
 * and failures become dialogs chosen from the response's exception, error code or description.
 */
package com.selrira.mprofile.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.selrira.mprofile.R
import com.selrira.mprofile.ResourceIds
import com.selrira.mprofile.binding.FragmentProfileChangePasswordBinding
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.model.remote.ChangePasswordRequest
import com.selrira.mprofile.ui.base.BaseViewBindingFragment
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.launchMain

class ProfileChangePasswordFragment : BaseViewBindingFragment() {
    /**
     * activityViewModels scopes the model to the hosting activity, so the profile read here for
     * the request's tckn is the one shared with other screens of that activity.
     */
    private val viewModel by activityViewModels<UserProfileViewModel>()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileChangePasswordBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileChangePasswordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)

        // Starts disabled. Only the watchers below enable it, once a field's text changes and all
        // three fields are non-empty.
        binding.changePasswordButton.isEnabled = false

        hideProgress()

        // Each watcher passes its own new text plus the other two fields' current text. Typing
        // into this field while the verify field is blank therefore keeps the button disabled.
        binding.currentPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.changePasswordButton.isEnabled = arePasswordsFilled(
                    s,
                    binding.newPasswordLayout.editText?.text,
                    binding.verifyPasswordLayout.editText?.text
                )
            }
        })

        binding.newPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.changePasswordButton.isEnabled = arePasswordsFilled(
                    binding.currentPasswordLayout.editText?.text,
                    s,
                    binding.verifyPasswordLayout.editText?.text
                )
            }
        })

        binding.verifyPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.changePasswordButton.isEnabled = arePasswordsFilled(
                    binding.currentPasswordLayout.editText?.text,
                    binding.newPasswordLayout.editText?.text,
                    s
                )
            }
        })

        binding.changePasswordButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Disabling first stops a second tap from starting another request. The early
                // returns below leave it disabled until a field edit triggers a watcher again.
                binding.changePasswordButton.isEnabled = false
                hideKeyboard()
                clearFieldFocus()

                // 1. Validate old password
                val isOldPasswordValid = isLongEnough(binding.currentPasswordLayout.editText?.text.toString()) &&
                        hasUpperCase(binding.currentPasswordLayout.editText?.text.toString()) &&
                        hasDigit(binding.currentPasswordLayout.editText?.text.toString())

                // Checks stop at the first failure, so only one dialog appears. For example,
                // current "Abcdefg1" and new "abc" pass this step and stop at the next with the
                // weak-password dialog.
                if (!isOldPasswordValid) {
                    showMessageDialog(
                        getString(R.string.mprofile_incorrect_password_title),
                        getString(R.string.mprofile_incorrect_password_message)
                    )
                    return
                }

                // 2. Validate new password
                val isPasswordValid = isLongEnough(binding.newPasswordLayout.editText?.text.toString()) &&
                        hasUpperCase(binding.newPasswordLayout.editText?.text.toString()) &&
                        hasDigit(binding.newPasswordLayout.editText?.text.toString())

                // The new password needs at least LENGTH (8) characters, an uppercase letter and a
                // digit. "Password1" passes; "password1" fails on hasUpperCase.
                if (!isPasswordValid) {
                    showMessageDialog(
                        getString(R.string.mprofile_weak_password_title),
                        getString(R.string.mprofile_weak_password_message)
                    )
                    return
                }

                // 3. check if passwords match
                if (!passwordsMatch()) {
                    showMessageDialog(
                        getString(R.string.mprofile_passwords_do_not_match_title),
                        getString(R.string.mprofile_passwords_do_not_match_message)
                    )
                    return
                }

                // passwordsMatch has already passed, so the verify text equals the new text.
                // Comparing it with the current password therefore checks whether new equals
                // current.
                val newPassword = binding.verifyPasswordLayout.editText?.text!!.toString()

                // 4. check if the same password that was used before is being reused
                if (newPassword == binding.currentPasswordLayout.editText?.text.toString()) {
                    showMessageDialog(
                        getString(R.string.mprofile_recently_used_password_title),
                        getString(R.string.mprofile_recently_used_password_message)
                    )
                    return
                }

                // Progress and the touch block start only after every local check has passed,
                // right before the request is built.
                showProgress()

                val tckn: String = viewModel.userProfile.value?.tckn!!
                // The request carries tckn from the shared profile plus all three field values,
                // sending the verify value alongside the new one.
                startChangePasswordProcess(
                    ChangePasswordRequest(
                        tckn,
                        binding.currentPasswordLayout.editText?.text.toString(),
                        binding.newPasswordLayout.editText?.text.toString(),
                        binding.verifyPasswordLayout.editText?.text.toString()
                    )
                )
            }
        })
    }

    /**
     * Gets a token first. With none, it drops the spinner and touch block and ends without a
     * request. Otherwise it calls changePassword in the coroutine and moves all view and dialog
     * work into launchMain.
     */
    private fun startChangePasswordProcess(request: ChangePasswordRequest) {
        launchCoroutine {
            val token = ensureValidToken()
            token ?: run {
                launchMain { hideProgress() }
                return@launchCoroutine
            }
            ProfileLogger.debug(this, "Token was valid", "startChangePasswordProcess", "ProfileChangePasswordFragment")
            val response = ProfileRemoteRequestUtility.changePassword(token, request)
            launchMain {
                hideProgress()
                // An exception in the response takes priority over isSuccessful and the error
                // fields: showError handles it and the rest of the block is skipped.
                response.exception?.let {
                    showError(it)
                    return@launchMain
                }
                ProfileLogger.debug(this, response, "startChangePasswordProcess", "ProfileChangePasswordFragment")
                // Success leaves this screen through the navigation action back to the profile.
                when (response.isSuccessful) {
                    true -> {
                        hideProgress()
                        navigateToProfile()
                    }
                    else -> when {
                        // Failure cases in order: an error code containing "E6022" shows the same
                        // incorrect-password dialog as the local first check. Otherwise, a
                        // description that hasContent rejects falls back to showGeneralError, and
                        // any other description is shown as the message. orEmpty sends a null code
                        // on to the description checks.
                        response.errorCode.orEmpty().contains("E6022") -> {
                            showMessageDialog(
                                getString(R.string.mprofile_incorrect_password_title),
                                getString(R.string.mprofile_incorrect_password_message)
                            )
                        }
                        !hasContent(response.errorDescription) ->
                            showGeneralError()
                        else -> {
                            showMessageDialog(
                                message = response.errorDescription!!
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when all three inputs are non-null and non-empty. Whitespace counts as
     * content, so "   " passes.
     */
    private fun arePasswordsFilled(
        input1: Editable?,
        input2: Editable?,
        input3: Editable?
    ): Boolean {
        if (input1 == null || input1.isEmpty()) return false
        if (input2 == null || input2.isEmpty()) return false
        if (input3 == null || input3.isEmpty()) return false
        return !(input1.isNullOrEmpty() || input2.isNullOrEmpty() || input3.isNullOrEmpty())
    }

    /**
     * Returns at the first match and gives false for an empty string. Char.isDigit accepts any
     * Unicode decimal digit, not only ASCII 0-9.
     */
    private fun hasDigit(password: String): Boolean {
        for (c in password)
            if (c.isDigit())
                return true
        return false
    }

    /**
     * Char.isUpperCase is Unicode-aware, so a letter such as "É" also satisfies the rule.
     */
    private fun hasUpperCase(password: String): Boolean {
        for (c in password)
            if (c.isUpperCase())
                return true
        return false
    }

    /**
     * Counts UTF-16 chars. With LENGTH 8, "Abcdef1" (7) fails and "Abcdefg1" (8) passes.
     */
    private fun isLongEnough(password: String): Boolean {
        return password.length >= LENGTH
    }

    private fun clearFieldFocus() {
        binding.currentPasswordLayout.clearFocus()
        binding.newPasswordLayout.clearFocus()
        binding.verifyPasswordLayout.clearFocus()
    }

    /**
     * Exact, case-sensitive comparison: "Password1" and "password1" do not match.
     */
    private fun passwordsMatch(): Boolean {
        return binding.newPasswordLayout.editText?.text.toString() == binding.verifyPasswordLayout.editText?.text.toString()
    }

    private fun navigateToProfile() {
        navigate(ResourceIds.action_profileChangePasswordFragment_to_profileFragment)
    }

    /**
     * Undoes showProgress by hiding the indicator and clearing FLAG_NOT_TOUCHABLE so the window
     * takes touches again. With no attached activity, the window step is skipped.
     */
    private fun hideProgress() {
        binding.loadingIndicator.hide()
        activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * FLAG_NOT_TOUCHABLE on the activity window blocks touches to the whole window, not only this
     * fragment, until hideProgress clears it, so each call must be paired with one.
     */
    private fun showProgress() {
        binding.loadingIndicator.show()
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    companion object {
        /**
         * Minimum length that isLongEnough applies to both the current and the new password.
         */
        private const val LENGTH: Int = 8
    }
}
