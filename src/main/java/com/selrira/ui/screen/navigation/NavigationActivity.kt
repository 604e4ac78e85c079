/*
 * Hosts a navigation-graph screen. The layout is set up, and a toolbar is installed as the action
 * bar. A KsNavigator is created lazily over the nav host fragment. It can open a start screen
 * named in the launching intent. New intents go to the current fragment only when that fragment is
 * a WebAppTrustedWebViewFragment. Framework events go first to the base activity and then to an
 * optional NavigationEventHandler. Back presses go through the same handler. A secure keyboard
 * controller can be rebuilt for a given set of edit texts and hidden on demand.
 */
package com.selrira.ui.screen.navigation

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.selrira.mpower.app.R
import app.di.MiscIds
import app.di.ResourceIds
import com.selrira.securekeyboard.SecureKeyboardController
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.webview.WebAppTrustedWebViewFragment
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.navigation.KsNavigator
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.views.KsEditText
import com.selrira.uihelper.extensions.bundleToString
import com.selrira.uihelper.extensions.intentToString
import com.selrira.wrapper.events.EventFrameworkEvent

abstract class NavigationActivity : BaseActivity() {

    /**
     * Subclasses may supply another layout. It still has to contain the views that onCreate and
     * initNavigator look up through ResourceIds.
     */
    open val layoutResId: Int = R.layout.ks_activity_navigation_main

    /**
     * Passed to KsNavigator when the navigator is first built.
     */
    abstract val navGraphId: Int

    /**
     * Stays null until registerSecureKeyboard runs. Until then, both hide methods do nothing.
     */
    var secureKeyboard: SecureKeyboardController? = null
        private set

    /**
     * Set and cleared by the two listener methods below. Both accept and onBackPressed read it.
     */
    private var navigationListener: NavigationEventHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Must come before the toolbar lookup and findNavController, because both need views from
        // this layout.
        setContentView(layoutResId)
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.toolbar))
        initNavigator()

        // A missing start-destination key returns KsNavigatorScreen.Unknown's id, so nothing is
        // opened. Any other id opens that screen, with the bundle stored under Intent.EXTRA_STREAM
        // as its arguments.
        intent?.extras?.let { args ->
            args.getInt("NAVIGATOR_ARG_START_DESTINATION", KsNavigatorScreen.Unknown.resId).
            let { destinationId ->
                if (destinationId != KsNavigatorScreen.Unknown.resId) {
                    navigator?.openScreenById(destinationId, args.getBundle(Intent.EXTRA_STREAM))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Builds a navigator only if none exists yet, so calling it again after onCreate has no
        // effect.
        initNavigator()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        debug(this, "new intent received ${intent.intentToString()}", "onNewIntent", "BaseNavigationActivity")
        // Intents that arrive while any other fragment is on top are only logged.
        if (navigator?.currentFragment is WebAppTrustedWebViewFragment)
        {
            val fragment = navigator?.currentFragment as WebAppTrustedWebViewFragment?
            fragment?.handleNfcIntent(intent)
        }

    }

    /**
     * Returns true only when this call created the navigator, and false when one already existed.
     */
    open fun initNavigator(): Boolean {
        if (navigator == null) {
            navigator = KsNavigator(this, this.findNavController(ResourceIds.nav_host_fragment), navGraphId)
            return true
        }
        return false
    }

    /**
     * Returns true only if a visible keyboard was hidden. It returns false when no controller
     * exists or the keyboard was already hidden.
     */
    fun hideSecureKeyboardIfShown(): Boolean {

        var ret = false
        if (secureKeyboard != null) {
            if (secureKeyboard!!.isKeyboardVisible) {
                secureKeyboard!!.hideKeyboard()
                ret = true
            }
        }

        return ret
    }

    fun registerSecureKeyboard(pasteEnabled: Boolean,
                               vararg editTexts: KsEditText) {

        debug(this, "Secure keyboard registered", "registerSecureKeyboard", "BaseNavigationActivity")

        if (secureKeyboard != null) {
            secureKeyboard = null
        }

        // Each call builds a new controller that is bound only to the edit texts passed in. It
        // replaces the previous one.
        secureKeyboard = SecureKeyboardController(this, ResourceIds.include_securekeyboard, ResourceIds.keyboardview)
        secureKeyboard!!.setLongClickPasteEnabled(pasteEnabled)

        editTexts.forEach { editText ->
            secureKeyboard!!.bindEditText(editText, MiscIds.keypadspecial)
        }

        // The new controller always starts hidden.
        secureKeyboard!!.hideKeyboard()
    }

    fun removeNavigationCallbackListener() {
        debug(this, "Navigation call back has been removed", "removeNavigationCallbackListener", "ScpNavigationActivity")

        navigationListener = null
    }

    fun setNavigationCallbackListener(eventListener: NavigationEventHandler) {
        debug(this, "Navigation call back has been set", "setNavigationCallbackListener", "ScpNavigationActivity")

        navigationListener = eventListener
    }

    fun hideSecureKeyboard() {
        debug(this, "Secure keyboard is hidden", "hideSecureKeyboard", "BaseNavigationActivity")

        secureKeyboard?.let {
            if (it.isKeyboardVisible) {
                it.hideKeyboard()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow takes the same back path as the system back button. The result
        // still comes from super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        debug(this, "Received event ${event::class.simpleName}", "onMasterControllerEventReceived", "KsActivity")
        // The base activity handles the event first. The listener is asked only when super
        // declines. With no listener, the result stays false.
        var ret = super.accept(abstractService, event)

        if (!ret) {
          navigationListener?.let {
                ret = navigationListener?.handleEvent(event)!!
            }
        }

        return ret
    }


    override fun onBackPressed() {

        debug(this, "navigationCallback null? = [${navigationListener == null}], [${intent.extras?.bundleToString()}]", "onBackPressed", "BaseNavigationActivity")
        // Set to true whenever a listener exists, so the default back handling at the end is
        // skipped in that case.
        var goBack = false

        navigationListener?.let {
            // When the extra "ShowProgressSpinner" is present, every tracked activity is finished
            // instead of going back one step.
            if (intent.extras?.containsKey("ShowProgressSpinner") == true) {
                debug(this, "Activity has opened from notification, so finishing it.", "onBackPressed", "BaseNavigationActivity")
                BackStackManager.getInstance().finishAllActivities()
            } else {

                val canGoBack = it.canNavigateBack()
                debug(this, "canGoBack = [$canGoBack]", "onBackPressed", "BaseNavigationActivity")

                // If the listener refuses, the back press is swallowed entirely.
                if (canGoBack) {
                    super.onBackPressed()
                }
            }
            goBack = true
        }


        // With no listener registered, the back press falls through to normal activity handling.
        if (!goBack) {
            super.onBackPressed()
        }
    }

    companion object
}
