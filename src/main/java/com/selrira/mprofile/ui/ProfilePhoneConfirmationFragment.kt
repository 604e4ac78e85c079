/*
 * Confirms a new phone number with a six-digit code, verifies it remotely and writes the number
 * into the profile shared through the activity's view model. onViewCreated reads the arguments,
 * then starts either the normal resend countdown or a lockout countdown and wires the listeners.
 * Once the input holds six characters, verifyEnteredOtp calls startChangePhoneNumberVerifyProcess.
 * The resend link calls startChangePhoneNumberProcess, which stores a new phoneNumberStateId in
 * the arguments bundle for the next verification. SMS auto-fill runs in a chain: requestSmsConsent
 * starts listening, the receiver registered in onStart launches the consent screen, and the
 * returned message is parsed and appended to the input, which fires verification.
 */
package com.selrira.mprofile.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.selrira.mprofile.R
import com.selrira.mprofile.binding.FragmentProfileConfirmationPhoneBinding
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.model.remote.ChangePhoneNumberRequest
import com.selrira.mprofile.model.remote.ChangePhoneNumberVerifyRequest
import com.selrira.mprofile.ui.base.BaseViewBindingFragment
import com.selrira.mprofile.phone.PhoneFormat
import com.selrira.mprofile.utils.logging.logDebug
import com.selrira.mprofile.utils.logging.logError
import com.selrira.mprofile.sms.SmsRetrieverReceiver
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ProfilePhoneConfirmationFragment : BaseViewBindingFragment() {

    /**
     * activityViewModels scopes the view model to the hosting activity, so the profile edited
     * after a successful verification is the same object other fragments of that activity read.
     */
    private val viewModel by activityViewModels<UserProfileViewModel>()

    private lateinit var binding: FragmentProfileConfirmationPhoneBinding

    /**
     * Holds one timer at a time. startSmsTimer and lockOtpInput each assign a new one, so callers
     * cancel the old one first to keep two timers from writing the same timer text.
     */
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var smsVerificationReceiver: SmsRetrieverReceiver

    /**
     * Returns the first run of six consecutive digits, or an empty string if there is none. For
     * example, "Code 482913, valid 3 min" gives "482913", and "12345678" gives "123456".
     */
    private fun extractOtpCode(message: String): String {
        return Regex("(\\d{6})").find(message)?.value ?: ""
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, which the
     * Activity Result API requires.
     */
    private val smsConsentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any other result code, for example when the user declines consent, is ignored, and the
        // code must then be typed by hand.
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.let { data ->
                val message =
                    data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                message?.let { smsMessage ->
                    val otpCode = extractOtpCode(smsMessage)
                    setSmsCode(otpCode)
                }
            }
        }
    }

    /**
     * Integer division truncates: 75,400 ms becomes 75 s, so minutes is 1 and seconds is 15, shown
     * as "1:15". Anything under one second shows "0:00".
     */
    @SuppressLint("DefaultLocale")
    private fun updateTimerTextUI(millisUntilFinished: Long) {
        val minutes = millisUntilFinished / 1000 / 60;
        val seconds = millisUntilFinished / 1000 % 60;
        binding.textviewProfileConfirmationPhoneCodeTimer.text = getString(
            R.string.mprofile_resend_code_in_duration,
            "$minutes:${String.format("%02d", seconds)}"
        )
    }

    private fun startChangePhoneNumberProcess(request: ChangePhoneNumberRequest) {
        // Clearing fires onTextChanged, but verifyEnteredOtp ignores lengths other than six, so no
        // verification is sent.
        binding.edittextOtpInput.text?.clear()
        launchCoroutine {

            // With no token, only the progress state shown by the caller is undone. The user gets
            // no message and the input stays cleared.
            val tokenResult = fetchValidToken() ?: run {
                lifecycleScope.launch(Dispatchers.Main) { hideProgress() }
                return@launchCoroutine
            }
            logDebug("Token was valid", "startChangePhoneNumberProcess", "ProfilePhoneConfirmationFragment")

            val response =
                ProfileRemoteRequestUtility.changePhoneNumber(
                    tokenResult, request
                )

            // The response is applied in a main-dispatcher coroutine because it touches views and
            // fragment resources.
            lifecycleScope.launch(Dispatchers.Main) {
                hideProgress()

                if (response.exception != null) {
                    showError(response.exception!!)
                } else {
                    logDebug(response, "startChangePhoneNumberProcess", "ProfilePhoneConfirmationFragment")
                    // A state id means a new code was issued. It is saved into the arguments,
                    // where verifyEnteredOtp reads it. The input is re-enabled in case
                    // lockOtpInput had disabled it.
                    response.stateId?.let {
                        binding.edittextOtpInput.isEnabled = true
                        arguments?.putString("phoneNumberStateId", (response.stateId))
                        startSmsTimer()
                    } ?: run {
                        // Checked in order: a server description, then a general error if no wait
                        // time was given, otherwise a rate-limit dialog. toMinutes truncates, so
                        // 150 seconds shows as 2.
                        if (!response.errorDescription.isNullOrBlank()) {
                            showErrorDialog(
                                getString(R.string.mprofile_error),
                                response.errorDescription!!
                            )
                        } else if (response.remainingSeconds.isNullOrBlank()) {
                            showGeneralError()
                        } else {
                            val minutes =
                                TimeUnit.SECONDS.toMinutes(response.remainingSeconds!!.toLong()).toString()
                            showErrorDialog(
                                getString(R.string.mprofile_wrong_otp_too_many_attempts_title),
                                String.format(
                                    getString(R.string.mprofile_wrong_otp_too_many_attempts_message),
                                    minutes
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the entered code with the state id and routes the outcome to a dialog, a lockout or
     * navigation.
     */
    private fun startChangePhoneNumberVerifyProcess(request: ChangePhoneNumberVerifyRequest) {

        launchCoroutine {
            val tokenResult = fetchValidToken() ?: run {
                lifecycleScope.launch(Dispatchers.Main) { hideProgress() }
                return@launchCoroutine
            }
            logDebug("Token was valid", "startChangePhoneNumberVerifyProcess", "ProfilePhoneConfirmationFragment")

            val response =
                ProfileRemoteRequestUtility.changePhoneNumberVerify(
                    tokenResult, request
                )

            lifecycleScope.launch(Dispatchers.Main) {
                hideProgress()
                // Cleared on every outcome, so the next six characters typed trigger a fresh
                // verification.
                binding.edittextOtpInput.text?.clear()

                if (response.exception != null) {
                    showError(response.exception!!)
                } else {

                    // The branches below are tested in order, so a recognised error code takes
                    // precedence over isSuccessful, and locked is consulted only when neither code
                    // matched and the call did not succeed.
                    logDebug(response, "startChangePhoneNumberVerifyProcess", "ProfilePhoneConfirmationFragment")

                    // Incorrect code
                    if (response.errorCode.equals("E6016")) {
                        // A null remaining count is formatted as an empty string.
                        showErrorDialog(
                            getString(R.string.mprofile_wrong_otp_title),
                            String.format(
                                getString(R.string.mprofile_confirmation_incorrect_code_message),
                                response.remaining?.toString() ?: ""
                            )
                        )
                    } else if (response.errorCode.equals("E6014")) {
                        // Code expired
                        showErrorDialog(
                            getString(R.string.mprofile_expried_code),
                            getString(R.string.mprofile_the_confirmation_code_has_expired_please_try_again_with_a_new_confirmation_code)
                        )
                    }
                    else if (response.isSuccessful == true) {
                        // The compact form of the phone argument is written into the shared
                        // profile, but only when a profile is loaded.
                        arguments?.getString("phoneNumber")?.let { phone ->
                            viewModel.userProfile.value?.phoneNumber =
                                PhoneFormat.compactPhone(phone)
                        }
                        navigateToProfile()
                    }
                    else if (response.locked != null) {
                        // remainingSeconds is shown as whole minutes. When it is null, the format
                        // receives null.
                        showErrorDialog(
                            getString(R.string.mprofile_change_phone_number_locked_title),
                            String.format(
                                getString(R.string.mprofile_change_phone_number_locked_message),
                                response.remainingSeconds?.let {
                                    TimeUnit.SECONDS.toMinutes(
                                        it.toLong()
                                    ).toString()
                                }
                            )
                        )

                        // Stops the resend countdown before lockOtpInput replaces it. Otherwise
                        // the old timer would keep updating the text and later reveal the resend
                        // link.
                        countDownTimer.cancel()
                        // A null remainingSeconds makes lockOtpInput fall back to a one-hour lock.
                        lockOtpInput(response.remainingSeconds)
                    } else {
                        if (response.errorDescription.hasContent()) {
                            // A description with content is shown as is. Otherwise the generic
                            // error is used.
                            showErrorDialog(message = response.errorDescription!!)
                        } else {
                            showGeneralError()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The stored binding is used by every view access in this
        // class.
        binding = FragmentProfileConfirmationPhoneBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops onTick and onFinish from touching views after the view is gone.
        countDownTimer.cancel()
    }


    override fun onStart() {
        super.onStart()
        // Each onStart creates and registers a new receiver, and onStop unregisters that same
        // instance, so the receiver is only active while the fragment is started.
        registerSmsReceiver()
    }

    override fun onStop() {
        activity?.unregisterReceiver(smsVerificationReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A remainingTime argument means input is already locked for that many seconds. Otherwise
        // the normal resend countdown starts. With no arguments at all, neither timer starts.
        arguments?.let { bundle ->
            binding.phoneNumberText.text = bundle.getString("phoneNumber", "")

            bundle.getString("remainingTime")?.let { time ->
                lockOtpInput(time)
            } ?: run {
                startSmsTimer()
            }
        }

        binding.changePhoneNumberText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The countdown is cancelled before leaving so it cannot fire against a view that
                // is being torn down.
                countDownTimer.cancel()
                resendOtp()
            }
        })

        binding.edittextOtpInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Fires on every edit, including clears and appended SMS codes. The length check
                // lives in verifyEnteredOtp.
                charSequence?.toString()?.let {
                    verifyEnteredOtp()
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.textviewProfileConfirmationPhoneCodeResendCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The timer is cancelled first. startChangePhoneNumberProcess starts a new one
                // only after the server returns a state id.
                countDownTimer.cancel()

                viewModel.userProfile.value?.let { user ->
                    arguments?.getString("phoneNumber")?.let { phoneNumber ->

                        hideKeyboard()
                        // Touches stay blocked until startChangePhoneNumberProcess calls
                        // hideProgress on every path.
                        showProgress()
                        startChangePhoneNumberProcess(
                            ChangePhoneNumberRequest(
                                user.tckn, PhoneFormat.compactPhone(phoneNumber)
                            )
                        )
                    }
                }
            }
        })

        // Starts listening for an incoming SMS each time the view is created.
        requestSmsConsent()
    }


    /**
     * Verifies only when the input length is exactly six, so partial or overlong input is ignored.
     * It also needs a loaded profile and arguments.
     */
    private fun verifyEnteredOtp() {
        binding.edittextOtpInput.text?.length?.let { currentSize ->
            // Verification starts once the full 6-digit code is entered
            if (currentSize == 6) {

                viewModel.userProfile.value?.let { user ->
                    arguments?.let { arguments ->

                        hideKeyboard()
                        showProgress()
                        // The state id defaults to an empty string when no phoneNumberStateId
                        // argument is present.
                        startChangePhoneNumberVerifyProcess(
                            ChangePhoneNumberVerifyRequest(
                                user.tckn,
                                binding.edittextOtpInput.text.toString(),
                                arguments.getString("phoneNumberStateId", "")
                            )
                        )
                    }
                }
            }
        }
    }

    private fun hideProgress() {
        // Undoes showProgress: hides the indicator and clears the flag that made the window ignore
        // touches.
        binding.verifyProgress.hide()

        activity?.let { activityNonNull ->
            activityNonNull.window?.let {
                it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    private fun resendOtp() {
        // Resending here means going back to the previous screen to submit a number again.
        navigateUp()
    }

    private fun navigateToProfile() {
        navigate(R.id.action_profileConfirmationPhoneFragment_to_profileFragment)
    }

    private fun registerSmsReceiver() {
        // onSuccess receives the consent intent and launches it through smsConsentLauncher. The
        // user's answer then comes back to that launcher's callback.
        smsVerificationReceiver = SmsRetrieverReceiver(
            onSuccess = { intent ->
                logDebug(
                    "onSuccess on Sms Retriever Api", "registerToSmsBroadcastReceiver",
                    "ProfilePhoneConfirmationFragment"
                )
                smsConsentLauncher.launch(intent)

            },
            onFailure = {
                logError(
                    "onFailure on Sms Retriever Api", "registerToSmsBroadcastReceiver",
                    "ProfilePhoneConfirmationFragment"
                )
            }
        )
        val intentFilter = IntentFilter().apply {
            addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        }

        // SEND_PERMISSION restricts which senders can deliver SMS_RETRIEVED_ACTION to this
        // receiver.
        activity?.registerReceiver(
            smsVerificationReceiver,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            null
        )
    }

    private fun showProgress() {
        binding.verifyProgress.show()

        // Blocks touch input while the request is running
        activity?.let { activityNonNull ->
            activityNonNull.window?.let {
                // Passing the flag as both value and mask sets only that bit. The whole window
                // ignores touches until hideProgress clears it.
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }
    }

    private fun startSmsTimer() {
        // Runs 90 seconds with one-second ticks. When it ends, the timer text is hidden and the
        // resend link appears.
        countDownTimer = object : CountDownTimer(90 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimerTextUI(millisUntilFinished)
            }

            override fun onFinish() {
                binding.textviewProfileConfirmationPhoneCodeTimer.makeGone()
                binding.textviewProfileConfirmationPhoneCodeResendCode.makeVisible()
            }
        }.start()

        binding.textviewProfileConfirmationPhoneCodeTimer.makeVisible()
        binding.textviewProfileConfirmationPhoneCodeResendCode.makeGone()
    }

    private fun lockOtpInput(lockTime: String?) {

        // lockTime is a count of seconds: "300" becomes 300,000 ms and first shows about "5:00". A
        // null value becomes 3,600,000 ms, one hour.
        val timeMillis = lockTime?.toLong()?.times(1000) ?: 3600000L

        countDownTimer = object : CountDownTimer(timeMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimerTextUI(millisUntilFinished)
            }

            override fun onFinish() {
                binding.textviewProfileConfirmationPhoneCodeTimer.makeGone()
                binding.textviewProfileConfirmationPhoneCodeResendCode.makeVisible()
            }
        }.start()

        binding.textviewProfileConfirmationPhoneCodeTimer.makeVisible()
        binding.textviewProfileConfirmationPhoneCodeResendCode.makeGone()
        // Input stays disabled even after this timer finishes. Only a successful
        // startChangePhoneNumberProcess re-enables it.
        binding.edittextOtpInput.isEnabled = false
    }

    private fun setSmsCode(code: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Appending fires the TextWatcher, so a code that brings the input to six characters
            // is verified automatically. Text already in the input adds to the length.
            binding.edittextOtpInput.append(code)
        }
    }

    private fun requestSmsConsent() {
        context?.let { context ->
            val client = SmsRetriever.getClient(context)
            // A null sender means a message from any sender can trigger the consent prompt.
            val task: Task<Void> = client.startSmsUserConsent(null)

            task.addOnSuccessListener {
                logDebug(
                    "listening Success for SmsRetriever Api", "startSmsUserConsent",
                    "ProfilePhoneConfirmationFragment"
                )
            }
            task.addOnFailureListener {
                logError(
                    "listening Failure for SmsRetriever Api", "startSmsUserConsent",
                    "ProfilePhoneConfirmationFragment"
                )
            }
        }
    }
}
