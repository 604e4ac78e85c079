package com.selrira.ui.screen.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import androidx.fragment.app.Fragment
import app.di.MiscIds
import com.selrira.securekeyboard.SecureKeyboardController
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.setToolbarBackEnabled
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.utils.navigation.KsNavigator
import com.selrira.ui.views.KsEditText
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.EventFrameworkEvent

/**
 * Base of the app's screens: reaches the hosting [BaseActivity] and its [KsNavigator], sets up the
 * toolbar from the hooks below, and binds the secure keyboard of the [NavigationActivity] to the
 * screen's input fields.
 */
abstract class BaseFragment : Fragment(), NavigationEventHandler {

    private var hostActivity: BaseActivity? = null

    private var keyboard: SecureKeyboardController? = null

    /** The hosting activity; after a detach, the one it was attached to. */
    val baseActivity: BaseActivity
        @JvmName("baseActivity") get() = hostActivity ?: requireActivity() as BaseActivity

    fun getBaseActivity() = baseActivity

    fun setBaseActivity(activity: BaseActivity) {
        hostActivity = activity
    }

    val navigator: KsNavigator?
        @JvmName("navigatorValue") get() = (activity as? BaseActivity)?.navigator

    fun navigator() = navigator

    fun getNavigator() = navigator

    var secureKeyboard: SecureKeyboardController?
        @JvmName("secureKeyboardValue") get() = getSecureKeyboard()
        @JvmName("secureKeyboardValue") set(value) = setSecureKeyboard(value)

    open fun getSecureKeyboard() = keyboard

    open fun setSecureKeyboard(secureKeyboard: SecureKeyboardController?) {
        keyboard = secureKeyboard
    }

    // ---------------- Toolbar hooks: a screen overrides these functions ----------------

    /** The toolbar title: a string resource, or the text itself; null for no title. */
    open fun getToolbarTitle(): Any? = null

    /** Whether the toolbar shows the back arrow. */
    open fun isToolbarBackEnabled(): Boolean = true

    /** Whether the screen adds its options menu. */
    open fun isOptionsMenuEnabled(): Boolean = false

    /** The orientation the activity takes while this screen shows. */
    open fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /** Sets title, back arrow and options menu from the hooks; a menu the screen asked for itself stays. */
    fun setupToolbar() {
        setToolbarTitle(getToolbarTitle())
        setToolbarBackEnabled(isToolbarBackEnabled())
        if (isOptionsMenuEnabled()) setHasOptionsMenu(true)
    }

    /** Back was pressed: true when the host may go back. */
    open fun onBackPressed(): Boolean = false

    /** A user for this screen is known, for example the one whose fingerprint is enrolled. */
    open fun onUserIdentifierReceived(userIdentifier: KsUserIdentifier?) {}

    override fun canNavigateBack() = onBackPressed()

    override fun handleEvent(event: EventFrameworkEvent) = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? BaseActivity)?.let { setBaseActivity(it) }
    }

    override fun onStart() {
        super.onStart()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        debug("Screen appeared: ${javaClass.simpleName}", "onResume", "BaseFragment")
        activity?.requestedOrientation = getRequestedOrientation()
    }

    // ---------------- Actions ----------------

    /** Runs [action] with the hosting activity while the screen is attached to one. */
    fun runWithActivity(action: BaseActivity.() -> Unit) {
        (activity as? BaseActivity)?.let { if (!it.isFinishing) it.action() }
    }

    /** Runs a click's [action] unless it follows the previous one too fast (see isActionAllowed). */
    fun runClickAction(action: () -> Unit) {
        if ((activity as? BaseActivity)?.isActionAllowed() == true) {
            action()
        }
    }

    fun showOptionsDialog(options: MessageDialogOptions) {
        runWithActivity { QueuedMessageDialogBuilder(this).setOptions(options).show() }
    }

    // ---------------- Secure keyboard ----------------

    /** Registers the activity's secure keyboard for the fields and returns it; null outside a NavigationActivity. */
    fun resolveSecureKeyboard(enable: Boolean, vararg editTexts: KsEditText): SecureKeyboardController? {
        val host = activity as? NavigationActivity ?: return null
        host.registerSecureKeyboard(enable, *editTexts)
        return host.secureKeyboard
    }

    /** Binds the fields to the given keyboard, or to a new one when there is none; returns the keyboard in use. */
    fun attachSecureKeyboard(
        secureKeyboard: SecureKeyboardController?,
        pasteEnabled: Boolean,
        scrollView: View,
        vararg editTexts: KsEditText
    ): SecureKeyboardController? {
        val keyboard = secureKeyboard?.also { kb ->
            kb.setLongClickPasteEnabled(pasteEnabled)
            editTexts.forEach { kb.bindEditText(it, MiscIds.keypadspecial) }
        } ?: resolveSecureKeyboard(pasteEnabled, *editTexts)
        keyboard?.let { bindFocusListeners(false, it, scrollView, *editTexts) }
        return keyboard
    }

    fun attachSecureKeyboard(
        pasteEnabled: Boolean,
        secureKeyboard: SecureKeyboardController,
        scrollView: View,
        vararg editTexts: KsEditText
    ) = attachSecureKeyboard(secureKeyboard, pasteEnabled, scrollView, *editTexts)

    fun reattachSecureKeyboard(
        secureKeyboard: SecureKeyboardController?,
        pasteEnabled: Boolean,
        scrollView: View,
        vararg editTexts: KsEditText
    ) = attachSecureKeyboard(secureKeyboard, pasteEnabled, scrollView, *editTexts)

    /** Drops the old keyboard and binds the fields to a new one. */
    fun recreateSecureKeyboard(
        secureKeyboard: SecureKeyboardController?,
        pasteEnabled: Boolean,
        scrollView: View,
        vararg editTexts: KsEditText
    ): SecureKeyboardController? {
        secureKeyboard?.hideKeyboard()
        return attachSecureKeyboard(null, pasteEnabled, scrollView, *editTexts)
    }

    /** A field that gains focus opens the keyboard and scrolls into view; losing focus hides it. */
    fun bindFocusListeners(
        setExtHeight: Boolean,
        secureKeyboard: SecureKeyboardController,
        scrollView: View,
        vararg editTexts: KsEditText
    ) {
        editTexts.forEach { editText ->
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    secureKeyboard.showKeyboard()
                    scrollToKeyboardLater(scrollView)
                } else if (!setExtHeight && editTexts.none { it.hasFocus() }) {
                    secureKeyboard.hideKeyboard()
                }
            }
        }
    }

    /** Scrolls to the bottom once the keyboard has been laid out. */
    fun scrollToKeyboardLater(scrollView: View) {
        scrollView.postDelayed({ scrollView.scrollTo(0, scrollView.height) }, 300L)
    }

    /** True when a visible secure keyboard was hidden. */
    open fun hideSecureKeyboard(): Boolean {
        val kb = getSecureKeyboard() ?: (activity as? NavigationActivity)?.secureKeyboard
        if (kb?.isKeyboardVisible == true) {
            kb.hideKeyboard()
            return true
        }
        return false
    }
}
