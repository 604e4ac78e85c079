/*
 * Drives a PIN entry screen for confirming an incoming transaction. It reads a transaction time
 * and user from its arguments, starts the host's progress timer, and binds the PIN field to a
 * secure on-screen keyboard. A login tap or the keyboard's Done action checks the PIN, then either
 * passes it to the host through MessageListener or shows an error dialog whose dismissal
 * re-enables the button. On each resume it asks BiometricOperations for the fingerprint-enabled
 * user. When that user equals the transaction user, it shows the fingerprint icon and starts the
 * fingerprint flow at once.
 */
package com.selrira.ui.screen.transaction.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ui.R
import app.ui.binding2.TransactionPinBinding
import app.ui.callback.MessageListener
import com.selrira.securekeyboard.SecureKeyboardController
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.utils.biometric.BiometricOperations
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.widgets.LoginInputCheck
import com.selrira.ui.views.KsEditText
import com.selrira.ui.views.transactionprogressview.KsProgressView
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.launchTask
import com.selrira.uihelper.extensions.makeVisible

class TransactionPinFragment : BaseFragment(), BiometricOperations.UserIdentifierCallback {

    override fun getToolbarTitle(): Int? = titleResId
    override fun isToolbarBackEnabled() = backNavigationAllowed
    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    private lateinit var binding : TransactionPinBinding
    private var listener: MessageListener? = null
    private var progressView: KsProgressView? = null
    /**
     * Stays 0 when the time argument is absent, and is passed to startTimer unchanged.
     */
    private var transactionTime: Long = 0
    /**
     * Null when absent; a non-null fingerprint identifier then never equals it, so the fingerprint
     * option stays hidden.
     */
    private var transactionUser: KsUserIdentifier? = null
    private var optionsMenuEnabled = false

    private val titleResId = R.string.ks_ast_tms_008_incomingtms_view_title_login
    private val backNavigationAllowed = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement MessageListener; any other host makes attaching fail with a
        // RuntimeException.
        if (context is MessageListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement TransactionPinFragmentListener")
        }
        // The progress view is only looked up in a TransactionActivity host; for any other host it
        // stays null and onCreateView logs an error instead of starting the timer.
        if (context is TransactionActivity) {
            progressView = context.findViewById<KsProgressView>(R.id.ks_id_progress_view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            if (args.containsKey("NAVIGATOR_ARG_TRANSACTION_TIME")) {
                transactionTime = args.getLong("NAVIGATOR_ARG_TRANSACTION_TIME")
            }
            if (args.containsKey("NAVIGATOR_ARG_TRANSACTION_DATA")) {
                transactionUser = args.getParcelable("NAVIGATOR_ARG_TRANSACTION_DATA")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // Inflated without a container, so no parent layout params are applied here.
        binding = TransactionPinBinding.inflate(inflater)
        binding.pinField.typeface = Typeface.DEFAULT

        if (progressView != null) {
            progressView!!.startTimer(transactionTime)
            progressView!!.makeVisible()
        } else {
            error(this, "Progress timer is null", "onCreateView", "TransactionFragment")
        }

        binding.loginButton.setOnClickListener { v -> onLoginButtonClick(v) }

        // The controller is handed to the base class, and the focus listener and
        // hideSecureKeyboard read it back through secureKeyboard; paste is disabled for the PIN
        // field.
        setSecureKeyboard(
            registerSecureKeyboard(baseActivity, false, binding.pinField)
        )

        binding.pinField.setOnEditorActionListener { v, actionId, event ->
            onPinEditorAction(v, actionId, event)
        }
        binding.pinField.setOnFocusChangeListener { v, hasFocus ->
            onPinFocusChanged(v, hasFocus)
        }

        return binding.root
    }

    private fun onLoginButtonClick(v: View) {
        // Needed because the Done action reaches this through callOnClick, which runs the listener
        // even while the button is disabled; this stops a second submit until enableLoginButton is
        // called.
        if (!binding.loginButton.isEnabled) {
            return
        }

        runWithActivity {
            hideKeyboard()
            // Disabled before validation; it is enabled again only when the error dialog is
            // dismissed or the host calls enableLoginButton.
            binding.loginButton.isEnabled = false
            performLogin()
        }
    }

    private fun onPinEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.loginButton.callOnClick()
        }
        // Returning false leaves the field's default Done handling in place after the click is
        // triggered.
        return false
    }

    private fun onPinFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Shows the keyboard container that registerSecureKeyboard hid, so the keyboard
            // appears only once the PIN field gains focus.
            val secureLayout = baseActivity.findViewById<LinearLayout>(R.id.include_securekeyboard)
            secureLayout.makeVisible()
            secureKeyboard?.setKeyboardMode(1)
        }
    }

    private fun registerSecureKeyboard(
        activity: Activity,
        hasClipboardFunctionality: Boolean,
        vararg inputFields: KsEditText
    ): SecureKeyboardController {
        debug(this, "Called from ${activity.javaClass.simpleName}, hasClipboardFunctionality = $hasClipboardFunctionality", "registerSecureKeyboard", "KsFragment")

        val keyboardController = SecureKeyboardController(
            activity,
            R.id.include_securekeyboard,
            R.id.keyboardview
        )
        keyboardController.setLongClickPasteEnabled(hasClipboardFunctionality)

        // Each given field gets the same keypadspecial key layout.
        for (inputField in inputFields) {
            keyboardController.bindEditText(inputField, R.xml.keypadspecial)
        }

        // Starts hidden; onPinFocusChanged makes it visible on focus.
        keyboardController.hideKeyboard()

        return keyboardController
    }

    override fun onResume() {
        super.onResume()
        debug(this, "Called", "onResume", "TransactionPinFragment")

        // The result arrives asynchronously in onUserIdentifierReceived, so the check repeats on
        // every resume.
        BiometricOperations(baseActivity)
            .getFingerPrintEnabledUserId(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that safe calls on listener after detach do nothing.
        listener = null
    }

    // Returns true when the secure keyboard was visible and has been hidden
    override fun hideSecureKeyboard(): Boolean {
        val kbd = secureKeyboard
        if (kbd == null || !kbd.isKeyboardVisible()) {
            return false
        }

        kbd.hideKeyboard()
        return true
    }

    /**
     * Lets the host rebuild the keyboard binding; it must run after onCreateView, because binding
     * is lateinit and reading it earlier throws.
     */
    fun setupSecureKeyboard() {
        setSecureKeyboard(
            registerSecureKeyboard(baseActivity, false, binding.pinField)
        )
    }

    fun enableLoginButton() {
        binding.loginButton.isEnabled = true
    }

    private fun launchFingerprintDialog() {
        debug(this, "Launching fingerprint dialog", "launchFingerprintDialog", "TransactionPinFragment")
        // The fingerprint flow is handed to the host through onFingerprintChosen.
        listener?.onFingerprintChosen()
    }

    private fun performLogin() {
        val pin = binding.pinField.text.toString()

        // Only kValid forwards the PIN; every other result shows a message and waits for the user
        // to retry.
        val inputCheck = LoginInputCheck.checkInput(pin)
        verbose(this, "Try to perform login for transaction($inputCheck)", "loginClicked", "TransactionPinFragment")

        if (inputCheck == LoginInputCheck.LoginInputCheckResult.kValid) {
            listener?.onPinEntered(pin)
        } else {
            val inputCheckHelper = LoginInputCheck(requireActivity())
            val message = inputCheckHelper.getMessageForResult(inputCheck)
            val options = com.selrira.uihelper.widgets.dialog.MessageDialogOptions(
                baseActivity,
                message ?: ""
            ) {
                // Runs when the dialog is dismissed, re-enabling the button that
                // onLoginButtonClick disabled.
                enableLoginButton()
            }
            com.selrira.ui.utils.dialog.MessageDialog.show(options)
        }
    }


    override fun onUserIdentifierReceived(fingerPrintEnabledUserIdentifier: KsUserIdentifier?) {
        debug(this, "Called", "getFingerPrintEnabledUserId", "TransactionPinFragment")

        if (fingerPrintEnabledUserIdentifier != null) {

            // Relies on KsUserIdentifier equality, so the fingerprint option is offered only for
            // the user this transaction belongs to.
            if (fingerPrintEnabledUserIdentifier == transactionUser) {

                debug(this, "Enabling finger print options", "getFingerPrintEnabledUserId", "TransactionPinFragment")

                launchTask {

                    binding.fingerprintImage.makeVisible()

                    // Starts the fingerprint flow immediately on each matching resume; the click
                    // listener below lets the user start it again from the icon.
                    launchFingerprintDialog()

                    binding.fingerprintImage.setOnClickListener(View.OnClickListener { view: View -> launchFingerprintDialog() })
                }
            }
        }
    }

    companion object
}
