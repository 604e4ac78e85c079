/*
 * Launches and hosts a service chat in its own activity. The launcher functions build an intent
 * holding the conversation id, process name, service provider and version UUIDs, a newly made
 * thread id and the NOT_INSTANCIATED thread state. They then start the activity for a result under
 * the caller's request code. On first creation the activity hands those extras, plus a flag to
 * send INIT, to the service chat fragment through the navigator. startChatForUser also carries the
 * previous user and device ids when they are given.
 */
package com.selrira.ui.screen.chat.anonymous

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.selrira.ui.R
import com.selrira.ui.screen.chat.servicechat.ServiceChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.navigation.KsNavigatorScreen

import java.util.UUID

/** Hosts the service chat of a user who is not logged in; the launcher's extras are the chat's arguments. */
class AnonymousChatActivity : NavigationActivity() {
    override val navGraphId: Int = R.navigation.navigation_chat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after a recreation from saved state no new chat screen is
        // opened, and no second INIT flag is sent.
        if (savedInstanceState == null) {
            // A new thread: the chat sends its INIT (with the previous user and device ids the launcher put).
            navigator?.openScreen(KsNavigatorScreen.SERVICE_CHAT_FRAGMENT,
                (intent.extras ?: Bundle()).apply { putBoolean("EXTRA_CHAT_SHOULD_SEND_INIT", true) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object Launcher {

        /**
         * Returns the companion itself, so callers can write
         * AnonymousChatActivity.launcher.startChat(...).
         */
        val launcher: Launcher
            get() = this

        /**
         * Starts a chat with no previous user or device id; otherwise the extras match
         * startChatForUser.
         */
        fun startChat(
                sourceActivity: AppCompatActivity,
                conversationId: String,
                processName: String,
                requestCode: Int,
                serviceProviderUUID: String,
                serviceVersionUUID: String
        ) {
            // Thread id is made unique per launch by a random UUID
            val threadID = "$serviceProviderUUID|$serviceVersionUUID|${UUID.randomUUID()}"
            debug(this, "sourceActivity = " + sourceActivity.javaClass.simpleName + " threadId = " + threadID, "startForResult", "KsAnonymousChatActivity")
            val intent = Intent(sourceActivity, AnonymousChatActivity::class.java)
            intent.putExtra("EXTRA_CHAT_ID", conversationId)
            intent.putExtra("EXTRA_PROCESS_NAME", processName)
            intent.putExtra("EXTRA_SERVICE_PROVIDER_UUID", serviceProviderUUID)
            intent.putExtra("EXTRA_SERVICE_VERSION_UUID", serviceVersionUUID)
            // For provider "p1" and version "v2" the id is "p1|v2|" plus a fresh UUID, so repeated
            // launches for one service do not share a thread id.
            intent.putExtra("EXTRA_THREAD_ID", threadID)
            intent.putExtra("EXTRA_THREAD_STATE", ServiceChatFragment.THREAD_STATE.NOT_INSTANCIATED)
            // The outcome comes back to sourceActivity's onActivityResult with this requestCode.
            sourceActivity.startActivityForResult(intent, requestCode)
        }

        fun startChatForUser(
                sourceActivity: AppCompatActivity,
                conversationId: String,
                processName: String,
                prevLoggedInUserId: String?,
                deviceId: String?,
                requestCode: Int,
                serviceProviderUUID: String,
                serviceVersionUUID: String
        ) {
            // Thread id is made unique per launch by a random UUID
            val threadID = "$serviceProviderUUID|$serviceVersionUUID|${UUID.randomUUID()}"
            debug(this, "sourceActivity = " + sourceActivity.javaClass.simpleName + " threadId = " + threadID, "startForResult", "KsAnonymousChatActivity")
            val intent = Intent(sourceActivity, AnonymousChatActivity::class.java)
            intent.putExtra("EXTRA_CHAT_ID", conversationId)
            intent.putExtra("EXTRA_PROCESS_NAME", processName)
            intent.putExtra("EXTRA_SERVICE_PROVIDER_UUID", serviceProviderUUID)
            intent.putExtra("EXTRA_SERVICE_VERSION_UUID", serviceVersionUUID)
            intent.putExtra("EXTRA_THREAD_ID", threadID)
            intent.putExtra("EXTRA_THREAD_STATE", ServiceChatFragment.THREAD_STATE.NOT_INSTANCIATED)
            // Null ids are not put, so these extras are absent rather than null in the chat's
            // arguments.
            if (prevLoggedInUserId != null) {
                intent.putExtra("EXTRA_PREV_LOGGED_IN_USER_ID", prevLoggedInUserId)
            }
            if (deviceId != null) {
                intent.putExtra("EXTRA_DEVICE_ID", deviceId)
            }
            sourceActivity.startActivityForResult(intent, requestCode)
        }

    }
}
