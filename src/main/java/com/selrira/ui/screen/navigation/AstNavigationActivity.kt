package com.selrira.ui.screen.navigation

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.di.NavGraphIds
import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.StartActivationUserIdAndCodeOnlyEvent
import com.selrira.wrapper.events.StartLoginEvent
import kotlinx.coroutines.launch

/**
 * Hosts the log-in and activation screens (graph navigation_login). The core tells which one to
 * show: [StartLoginEvent] with the activated users opens the login, and
 * [StartActivationUserIdAndCodeOnlyEvent] the activation.
 */
class AstNavigationActivity : AstNavigationActivityBase() {

    override val navGraphId: Int = NavGraphIds.navigation_login

    /** The extras of a launch that carries a special command (IntentSpecialCommandType). */
    lateinit var specialCommandsParameters: Map<String, String>

    fun hasSpecialCommands() = this::specialCommandsParameters.isInitialized

    /** The contact picked on the account screen, shown by the login screen. */
    private var selectedContact: ContactInfo? = null

    /** The user the login is for, under the name the account screen uses. */
    var userIdentifier2: KsUserIdentifier?
        get() = userIdentifier
        set(value) {
            userIdentifier = value
        }

    fun getCurrentUserIdentifier() = userIdentifier

    fun setCurrentUserIdentifier(identifier: KsUserIdentifier?) {
        userIdentifier = identifier
    }

    fun getCurrentUser() = userIdentifier

    fun getSelectedContact() = selectedContact

    fun setSelectedContact(contact: ContactInfo?) {
        selectedContact = contact
    }

    fun clearSelectedContact() {
        selectedContact = null
    }

    fun getDeviceNamePrefix() = getString(R.string.app_name) + " "

    /** A device name within 32 characters: the prefix and model cut short, then the time. */
    fun buildDeviceNameFor(deviceName: String?, now: String): String {
        debug("Device name [$deviceName] is too long", "buildDeviceNameFor", "AstNavigationActivity")
        return (getDeviceNamePrefix() + Build.MODEL).take(32 - now.length - 1) + " " + now
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.extras?.let { extras ->
            if (extras.containsKey("IntentSpecialCommandType")) {
                specialCommandsParameters = extras.keySet()
                    .mapNotNull { key -> extras.getString(key)?.let { key to it } }
                    .toMap()
            }
        }
        showProgressDialog()
        // The core pushed its prompt when it started, maybe before this activity listened: ask
        // for it again.
        AstService.getInstance().sendGetStateEventEvent()
    }

    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        return when (event) {
            is StartLoginEvent -> {
                super.accept(abstractService, event)
                val user = event.userIdentifierList.firstOrNull()?.let { KsUserIdentifier(it) }
                lifecycleScope.launch { handleStartLoginEvent(user, this@AstNavigationActivity) }
                true
            }
            is StartActivationUserIdAndCodeOnlyEvent -> {
                debug("No activated user, opening the activation", "accept", "AstNavigationActivity")
                runOnUiThread {
                    hideProgressDialog()
                    navigator?.openActivation()
                }
                true
            }
            else -> super.accept(abstractService, event)
        }
    }

    /** Once logged in, the screen that the launch asked for opens (see InitialScreenManager). */
    override fun onLoginStatusChanged(loggedIn: Boolean) {
        if (loggedIn && intent?.getBooleanExtra("KEY_SHOULD_LAUNCH_ACTIVITY", false) == true) {
            runOnUiThread { InitialScreenManager.getInstance(this).startNextScreen() }
        }
    }

    companion object {
        /** Starts the login host with the given intent. */
        fun launch(from: String, activity: Activity, intent: Intent) {
            activity.debug("Launching from [$from]", "launch", "AstNavigationActivity")
            intent.setClass(activity, AstNavigationActivity::class.java)
            activity.startActivity(intent)
        }

        /** Starts the login host; with [clearTask] it replaces every other activity. */
        fun start(from: String, clearTask: Boolean, activity: Activity) {
            val intent = Intent(activity, AstNavigationActivity::class.java)
            if (clearTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            launch(from, activity, intent)
        }
    }
}
