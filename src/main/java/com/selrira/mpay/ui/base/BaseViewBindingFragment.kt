package com.selrira.mpay.ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineDispatcher
import app.logging.Logger
import text.style.TextStyler
import com.selrira.mpower.app.R
import com.selrira.mpay.IdResources
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.EventBusMarker
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.securekeyboard.SecureKeyboardController
import com.selrira.uihelper.extensions.toReadableString
import com.selrira.uihelper.widgets.dialog.KsMessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

abstract class BaseViewBindingFragment<T : ViewBinding> : Fragment() {

    private var viewBinding: T? = null

    /** The view binding; throws before onCreateView has set it and after onDestroyView has cleared it. */
    val binding: T
        get() = viewBinding!!

    @JvmField
    var secureKeyboard: SecureKeyboardController? = null

    companion object {
        private fun handleFocusChange(
            fragment: BaseViewBindingFragment<*>,
            shouldHideKeyboard: Boolean,
            view: View?,
            hasFocus: Boolean
        ) {
            // Gaining focus always shows the keyboard; losing focus hides it only when
            // shouldHideKeyboard is true, otherwise it stays up.
            if (hasFocus) {
                fragment.showMPaySecureKeyboard()
            } else if (shouldHideKeyboard) {
                fragment.hideMPaySecureKeyboard()
            }
        }

        private fun ignoreDialogClick(d: DialogInterface, button: Int) {
        }
    }

    /**
     * Checks if the received transactionId is same with valid incoming transactionId
     */
    fun isSameTransaction(
        validTransactionId: String?,
        newTransactionId: String?
    ): Boolean {
        // Two null ids count as different, so a missing id never matches.
        return validTransactionId != null && newTransactionId != null &&
                newTransactionId == validTransactionId
    }

    /**
     * Creates the view binding for the fragment.
     * @param inflater used to inflate the view
     * @param container root view that can be used to generate appropriate `LayoutParams`
     */
    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): T

    /**
     * Extracts transactionId from the received bundle
     * It may be a regular or digitalCard transaction
     */
    fun getTransactionId(args: Bundle?, transactionId: String?): String? {
        // A null bundle yields null even when a transactionId was passed in.
        return if (args == null) {
            null
        } else {
            // For digital card payments the bundle's id wins over the passed transactionId, and
            // the result is null if that key is absent.
            if (args.getBoolean("isDigitalCardPayment", false)) {
                args.getString("digitalCardPaymentTransactionId")
            } else {
                transactionId
            }
        }
    }

    abstract fun getTitleResId(): Int

    abstract fun isDisplayHomeAsUpEnabled(): Boolean

    fun setupSecureKeyboard(
        hasClipboardFunctionality: Boolean, vararg editTexts: EditText
    ): SecureKeyboardController? {
        registerSecureKeyboard(hasClipboardFunctionality, *editTexts)
        // Returns the controller that registerSecureKeyboard just stored.
        return getKeyboard()
    }

    /**
     * Attaches FocusChange listener to given EditText.
     * secureKeyboard appears and disappears according to fields' focus status.
     */
    fun attachFocusListeners(
        shouldHideKeyboard: Boolean,
        vararg textFields: EditText?
    ) {
        for (textField in textFields) {
            // Null fields are skipped, so callers may pass views that are not present.
            if (textField == null) continue
            // Replaces any focus listener already set on the field.
            textField.onFocusChangeListener =
                View.OnFocusChangeListener { v2: View?, hasFocus: Boolean ->
                    handleFocusChange(
                        this,
                        shouldHideKeyboard,
                        v2,
                        hasFocus
                    )
                }
        }
    }

    fun getKeyboard(): SecureKeyboardController? {
        return getSecureKeyboard()
    }

    fun getNavController(): NavController? {
        var navController: NavController? = null
        try {
            // findNavController throws IllegalStateException when no NavController can be found;
            // this returns null instead, so callers must handle null.
            navController = NavHostFragment.findNavController(this)
        } catch (e: IllegalStateException) {
            Logger.warning(
                this,
                "Multiple navigation attempts handled",
                "getNavController",
                "BaseViewBindingFragment"
            )
        }
        return navController
    }

    open fun getSecureKeyboard(): SecureKeyboardController? {
        return secureKeyboard
    }

    open fun setSecureKeyboard(secureKeyboard: SecureKeyboardController?) {
        this.secureKeyboard = secureKeyboard
    }

    /**
     * Navigates to the given destinationID if it exists in the current graph
     */
    fun navigate(resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        val navController = getNavController()
        // Navigation is silently skipped when there is no controller or neither the current
        // destination has such an action nor the graph such a destination.
        if (navController != null &&
            (navController.currentDestination?.getAction(resId) != null || navController.graph.findNode(resId) != null)) {
            navController.navigate(resId, args, navOptions)
        }
    }

    /**
     * Posts an [EventBusMarker] on MPayBus
     */
    fun postEvent(event: EventBusMarker) {
        Logger.debug(
            this,
            "Event [${event.javaClass.simpleName}] is sent",
            "postEvent",
            "BaseViewBindingFragment"
        )
        MPayBus.post(event)
    }

    /**
     * Shows an error message on a dialog
     */
    fun showErrorDialog(
        @StringRes title: Int? = null,
        @StringRes message: Int? = null,
        debugMessage: String? = null,
        errorCodeMessage: String? = null,
        @StringRes positiveButtonText: Int? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        @StringRes negativeButtonText: Int? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        titleText: String? = null
    ) {
        Logger.debug(
            this,
            "debugMessage = [${debugMessage ?: ""}]",
            "showErrorDialog",
            "BaseViewBindingFragment"
        )
        val ctx = activity
        // Nothing is shown when the fragment is not attached to an activity.
        if (ctx != null) {
            // A non-null errorCodeMessage takes precedence over the message resource; with neither
            // given, the dialog shows an empty string.
            var messageToDisplay: String? = errorCodeMessage
            if (messageToDisplay == null) {
                messageToDisplay = message?.let {
                    ctx.getString(it)
                        ?: ctx.getString(R.string.mpay_error)
                }
            }
            messageToDisplay = messageToDisplay ?: ""

            val dialog = MessageDialogOptions(ctx, messageToDisplay)
            // Buttons given without their own listener get this one, which does nothing.
            val cancel = DialogInterface.OnClickListener(Companion::ignoreDialogClick)
            // A title resource wins over a plain title text.
            (title?.let { ctx.getString(it) } ?: titleText)?.let { dialog.setTitle(it) }
            // A button is added only when its text resource is given.
            if (positiveButtonText != null) {
                dialog.setOkButton(ctx.getString(positiveButtonText), positiveListener ?: cancel)
            }
            if (negativeButtonText != null) {
                dialog.setCancelButton(ctx.getString(negativeButtonText), negativeListener ?: cancel)
            }
            KsMessageDialog.show(dialog)
        }
    }

    fun navigateTo(resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) = navigate(resId, args, navOptions)

    fun sendEvent(event: EventBusMarker) = postEvent(event)

    fun logEvent(event: FirebaseAnalyticsLogEvent) = postEvent(event)

    /** The forms in which the add card steps keep the controller that setupSecureKeyboard returns. */
    fun attachSecureKeyboard(keyboard: SecureKeyboardController?) = setSecureKeyboard(keyboard)

    fun registerSecureKeyboard(keyboard: SecureKeyboardController?) = setSecureKeyboard(keyboard)

    /** Registers [callback] on [MPayBus] under this class's simple name, unregistered in onDestroyView. */
    fun <E> registerEvent(event: Class<E>, dispatcher: CoroutineDispatcher = CoroutineDispatchers.main(), callback: (E) -> Unit) =
        MPayBus.register(javaClass.simpleName, dispatcher, event, callback)

    inline fun <reified E> registerEvent(noinline callback: (E) -> Unit) = registerEvent(E::class.java, callback = callback)

    /**
     * The message dialog in the argument forms the screens use: the texts are string resources or
     * strings, the message lines are joined, and the log texts are only logged.
     */
    fun showDialog(
        titleResId: Int? = null, messageResId: Int? = null,
        title: Any? = null, titleResourceId: Int? = null, titleId: Int? = null,
        message: Any? = null, contentResId: Int? = null, contentId: Int? = null, messageResourceId: Int? = null,
        description: Any? = null, messageText: String? = null, messageString: String? = null, message1: String? = null,
        subtitleString: String? = null, errorCodeText: String? = null,
        failureMessage: String? = null, logText: String? = null, eventText: String? = null,
        positiveButtonTextResId: Int? = null, positiveTextResId: Int? = null, positiveTextResourceId: Int? = null,
        positiveButtonResId: Int? = null, positiveButtonId: Int? = null, positiveButtonText: Int? = null,
        positiveText: Int? = null, rightButtonText: Int? = null,
        positiveButtonClickListener: DialogInterface.OnClickListener? = null, positiveButtonListener: DialogInterface.OnClickListener? = null,
        positiveOnClickListener: DialogInterface.OnClickListener? = null, positiveListener: DialogInterface.OnClickListener? = null,
        positiveCallback: DialogInterface.OnClickListener? = null, rightListener: DialogInterface.OnClickListener? = null,
        negativeButtonTextResId: Int? = null, negativeTextResId: Int? = null, negativeButtonResId: Int? = null,
        negativeButtonId: Int? = null, negativeButtonText: Int? = null, negativeText: Int? = null,
        negativeButtonClickListener: DialogInterface.OnClickListener? = null, negativeButtonListener: DialogInterface.OnClickListener? = null,
        negativeCallback: DialogInterface.OnClickListener? = null
    ) {
        val ctx = context ?: return
        fun text(value: Any?) = if (value is Int) ctx.getString(value) else value?.toString()
        val lines = listOf(messageResId, message, contentResId, contentId, messageResourceId, description, messageText,
            messageString, message1, errorCodeText, subtitleString).mapNotNull { text(it) }.distinct()
        showErrorDialog(
            title = titleResId ?: titleResourceId ?: titleId ?: (title as? Int),
            debugMessage = listOfNotNull(failureMessage, logText, eventText, title as? String).joinToString(),
            errorCodeMessage = lines.joinToString("\n"),
            positiveButtonText = positiveButtonTextResId ?: positiveTextResId ?: positiveTextResourceId ?: positiveButtonResId
                ?: positiveButtonId ?: positiveButtonText ?: positiveText ?: rightButtonText,
            positiveListener = positiveButtonClickListener ?: positiveButtonListener ?: positiveOnClickListener
                ?: positiveListener ?: positiveCallback ?: rightListener,
            negativeButtonText = negativeButtonTextResId ?: negativeTextResId ?: negativeButtonResId ?: negativeButtonId
                ?: negativeButtonText ?: negativeText,
            negativeListener = negativeButtonClickListener ?: negativeButtonListener ?: negativeCallback,
            titleText = title as? String
        )
    }

    fun showConfirmationDialog(
        titleId: Int, contentId: Int, positiveButtonId: Int, positiveListener: DialogInterface.OnClickListener?,
        negativeButtonId: Int, negativeListener: DialogInterface.OnClickListener?
    ) = showErrorDialog(titleId, contentId, null, null, positiveButtonId, positiveListener, negativeButtonId, negativeListener)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be set before it is read below.
        viewBinding = createBinding(inflater, container)
        Logger.debug(
            this,
            "Called with arguments = ${arguments?.toReadableString()}",
            "onCreateView",
            "BaseViewBindingFragment"
        )
        return binding.root
    }

    /**
     * Unregisters this fragment's class name from [MPayBus] and releases the binding
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug(this, "Called", "onDestroyView", "BaseViewBindingFragment")
        // The key is the simple class name, so every instance of the same subclass uses the same
        // key.
        val key = javaClass.simpleName
        MPayBus.unregister(key)
        // Cleared after super.onDestroyView so the binding does not outlive the view; the fragment
        // itself may live on without a view.
        viewBinding = null
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(this, "Called", "onPause", "BaseViewBindingFragment")
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(this, "Called", "onResume", "BaseViewBindingFragment")
        // Null when the host is not an AppCompatActivity or has no action bar, and then the title
        // and up button are left alone.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled())
            // -1 means the title is left unchanged
            if (getTitleResId() != -1) {
                actionBar.setTitle(getTitleResId())
            }
        }
    }

    /**
     * Retrieves the ActionBar of the current container Activity.
     */
    val supportActionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    override fun onStart() {
        super.onStart()
        Logger.debug(this, "Called", "onStart", "BaseViewBindingFragment")
    }

    override fun onStop() {
        super.onStop()
        Logger.debug(this, "Called", "onStop", "BaseViewBindingFragment")
    }

    /**
     * mPay application specific text styling applied here by default
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(this, "Called", "onViewCreated", "BaseViewBindingFragment")
        // Runs after super so the styling covers the whole created view tree.
        TextStyler.applyStyle(view, true)
    }

    /**
     * Checks if the SecureKeyboard is visible.
     * If kb is visible, returns true and hides it immediately
     */
    fun hideKeyboardIfVisible(): Boolean {
        val kb = getSecureKeyboard()
        // Returns true only when the keyboard was actually hidden here, letting callers treat it
        // as consumed.
        if (kb != null && kb.isKeyboardVisible) {
            kb.hideKeyboard()
            return true
        }
        return false
    }

    fun hideMPaySecureKeyboard() {
        Logger.debug(
            this,
            "Trying to hide MPaySecureKeyboard",
            "hideMPaySecureKeyboard",
            "BaseViewBindingFragment"
        )
        val kb = getSecureKeyboard()
        if (kb != null && kb.isKeyboardVisible) {
            kb.hideKeyboard()
        }
    }

    fun showMPaySecureKeyboard() {
        Logger.debug(
            this,
            "Trying to show MPaySecureKeyboard",
            "showMPaySecureKeyboard",
            "BaseViewBindingFragment"
        )
        val kb = getSecureKeyboard()
        if (kb != null && !kb.isKeyboardVisible) {
            kb.showKeyboard()
        }
    }

    fun registerSecureKeyboard(
        hasClipboardFunctionality: Boolean,
        vararg editTexts: EditText
    ) {
        Logger.debug(
            this,
            "Secure keyboard registered",
            "registerSecureKeyboard",
            "BaseViewBindingFragment"
        )
        // Each call creates a new controller and replaces the previous one.
        setSecureKeyboard(
            SecureKeyboardController(
                activity,
                ViewIds.include_securekeyboard,
                ViewIds.keyboardview
            )
        )
        // Relies on getSecureKeyboard returning what setSecureKeyboard just stored; an override
        // that breaks this throws here.
        getSecureKeyboard()!!.setLongClickPasteEnabled(hasClipboardFunctionality)
        for (editText in editTexts) {
            getSecureKeyboard()!!.bindEditText(editText, IdResources.keypadnumber)
        }
        // The keyboard starts hidden after registration until a bound field gains focus.
        getSecureKeyboard()!!.hideKeyboard()
    }
}
