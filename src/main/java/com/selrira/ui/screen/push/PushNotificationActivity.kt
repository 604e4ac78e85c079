/*
 * Routes a tapped push notification to the right screen without showing any UI of its own.
 * onCreate first makes sure KsFoundation is STARTED and that UiMasterController can operate. If
 * not, it restarts AstService or starts the foundation, and the listener callback then calls
 * handlePushData. handlePushData reads the TYPE extra and branches: chat pushes go through
 * launchChatFromPush, and transaction pushes start TransactionActivity or AstNavigationActivity
 * depending on what BackStackManager holds. Every path through handlePushData ends in finish().
 */
package com.selrira.ui.screen.push

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.api.startup.listener.StartupListener
import com.selrira.ui.data.LastMessageHandler
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.uihelper.extensions.describeIntent
import com.selrira.uihelper.extensions.hasContent

class PushNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Push data is handled here only when the foundation already reports STARTED. Otherwise
        // startFoundation defers handlePushData to its onStarted callback.
        if (KsFoundation.getState() != KsFoundation.State.STARTED) {
            debug(this, "startFoundation", "onCreate", "KsPushNotificationActivity")
            startFoundation()
        } else {
            debug(this, "Foundation already started, checking for timeout status", "onCreate", "KsPushNotificationActivity")

            // With a started foundation, a false canOperate sends control through an AstService
            // restart, then startFoundation, then handlePushData. In that case handlePushData is
            // not called directly here.
            if (!UiMasterController.getInstance().canOperate()) {
                AstService.getInstance().restart {
                    debug(this, "[Restart] is done, calling startFoundation()", "onCreate", "KsPushNotificationActivity")
                    startFoundation()
                }
            } else {
                handlePushData()
            }
        }
    }

    private fun handlePushData() {
        debug(this, intent.describeIntent(), "handlePushData", "KsPushNotificationActivity")

        // The TYPE extra is checked with hasExtra because getIntExtra below falls back to 0. A
        // missing type would otherwise reach the invalid-type branch instead of being reported as
        // unset.
        if (!intent.hasExtra("TYPE")) {
            error(this,"Push type is not set!", "handlePushData", "KsPushNotificationActivity")
            finish()
            return
        }

        val pushChatId = intent.getStringExtra("EXTRA_CHAT_ID")
        val pushThreadId = intent.getStringExtra("EXTRA_THREAD_ID")
        val pushType = intent.getIntExtra("TYPE", 0)

        debug(this, "Push conversation id is: ($pushChatId)," +
                " thread id : ($pushThreadId) pushType is: ($pushType)", "handlePushData", "KsPushNotificationActivity")

        // TYPE is compared against the literal codes 1235 (chat) and 1234 (transaction). Any other
        // value is only logged before the activity finishes.
        when (pushType) {
            // chat push
            1235 -> {
                debug(this, "pushType is CHAT", "handlePushData", "KsPushNotificationActivity")
                // Only when AstNavigationActivity is somewhere on the back stack is the stack
                // cleared and the ids stored in LastMessageHandler. The chat id goes into
                // lastMessage and the message id into lastSender, with null stored as an empty
                // string.
                if (BackStackManager.getInstance()
                        .containsActivity(AstNavigationActivity::class.java)
                ) {
                    BackStackManager.getInstance().clearStack()
                    val pushMessageId = intent.getStringExtra("EXTRA_MESSAGE_ID")
                    debug(this, "KsLoginActivity is exists pushConversationId = $pushChatId, " +
                            "push message Id = $pushMessageId", "handlePushData", "KsPushNotificationActivity")

                    LastMessageHandler.getInstance().lastMessage = pushChatId.orEmpty()
                    LastMessageHandler.getInstance().lastSender = pushMessageId.orEmpty()
                }
                // finish is called before the chat launch. The return then skips the shared finish
                // at the end of the method, so it is not called a second time.
                finish()
                launchChatFromPush(intent)
                return
            }
            // transaction push
            1234 -> {
                debug(this, "pushType is TRANSACTION", "handlePushData", "KsPushNotificationActivity")

                val backStackManager = BackStackManager.getInstance()
                val previousActivity = backStackManager.previousActivity
                val pushDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID")

                debug(this, "previousActivity = $previousActivity, " +
                        "pushDeviceId = $pushDeviceId", "handlePushData", "KsPushNotificationActivity")

                // True only when a previous activity exists and it is not AstNavigationActivity.
                // For example, a previous TransactionActivity gives true, while null or
                // AstNavigationActivity gives false.
                val shouldStartTxMgr = previousActivity != null &&
                        previousActivity.javaClass != AstNavigationActivity::class.java
                if (shouldStartTxMgr) {
                    // Even with shouldStartTxMgr true, nothing is launched if
                    // AstNavigationActivity is anywhere in the back stack. In that case the
                    // activity simply finishes.
                    if (!backStackManager.containsActivity(AstNavigationActivity::class.java)) {
                        debug(this,
                            "Starting transaction intent from push notification",
                            "handlePushData",
                            "KsPushNotificationActivity"
                        )
                        val transactionIntent = Intent(this, TransactionActivity::class.java)
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running
                        // TransactionActivity to the front instead of stacking a new instance on
                        // top.
                        transactionIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        transactionIntent.putExtra("STARTED_FROM_PUSH", true)
                        if (pushDeviceId != null) {
                            transactionIntent.putExtra("EXTRA_DEVICE_ID", pushDeviceId)
                        }
                        startActivity(transactionIntent)
                    }
                } else {
                    val loginIntent = Intent(this, AstNavigationActivity::class.java)
                    if (pushDeviceId != null) {
                        loginIntent.putExtra("EXTRA_DEVICE_ID", pushDeviceId)
                    }
                    loginIntent.putExtra("StartChatAfterLogin", true)
                    loginIntent.putExtra("KEY_SHOULD_LAUNCH_ACTIVITY", true)

                    val startDestination = InitialScreenManager.getInstance(this)
                        .getStartDestination(loginIntent.javaClass.simpleName).resId
                    loginIntent.putExtra("KEY_LAUNCHER_ACTIVITY", startDestination)

                    // AstNavigationActivity is launched, after clearing the stack, only when
                    // hasContent accepts the device id or there is no previous activity. For
                    // example, a previous AstNavigationActivity with no device id launches
                    // nothing.
                    if (hasContent(pushDeviceId) || previousActivity == null) {
                        debug(this, "Finishing previous activities and starting " +
                                "AstNavigationActivity with extras = " + loginIntent.extras, "handlePushData", "KsPushNotificationActivity")
                        backStackManager.clearStack()
                        startActivity(loginIntent)
                    }
                }
            }
            else -> {
                error(this,"Invalid push type($pushType)", "handlePushData", "KsPushNotificationActivity")
            }
        }
        // Only the transaction and invalid-type branches reach this finish. The chat branch has
        // already finished and returned.
        finish()
    }

    /**
     * Chooses a chat entry point from the intent extras. Each extra is turned into an empty string
     * when absent, so the emptiness checks below treat missing and empty values alike.
     */
    private fun launchChatFromPush(intent: Intent) {
        debug(this, intent.describeIntent(), "startCorrespondingActivity", "KsPushNotificationActivity")
        val chatId = intent.getStringExtra("EXTRA_CHAT_ID").orEmpty()
        val pushMessageId = intent.getStringExtra("EXTRA_MESSAGE_ID").orEmpty()
        val threadId = intent.getStringExtra("EXTRA_THREAD_ID").orEmpty()
        val serviceProviderId = intent.getStringExtra("EXTRA_SERVICE_PROVIDER_UUID").orEmpty()
        val serviceVersionId = intent.getStringExtra("EXTRA_SERVICE_VERSION_UUID").orEmpty()

        when {
            // A thread id is used only if both service provider and service version ids are also
            // present. For example, a thread id with no version id falls through to the message-id
            // check.
            threadId.isNotEmpty() && serviceProviderId.isNotEmpty() && serviceVersionId.isNotEmpty() -> {
                debug(this,"threadId was not null, " +
                        "startExistingServiceChat with threadId = $threadId", "startCorrespondingActivity", "KsPushNotificationActivity")

                ChatLaunchHelper.startExistingServiceChat(
                    this,
                    threadId,
                    null,
                    serviceProviderId,
                    serviceVersionId,
                    chatId
                )
            }
            pushMessageId.isNotEmpty() -> {
                debug(this,"pushMessageId was not null, " +
                        "startExistingServiceChat with pushMessageId = $pushMessageId",
                    "startCorrespondingActivity", "KsPushNotificationActivity")

                ChatLaunchHelper.startChatFromMessage(this, null, chatId, pushMessageId)
            }
            else -> {
                // Neither a usable thread nor a message id was found, so nothing is launched. The
                // calling activity has already finished by this point.
                debug(this,"Both threadId and pushMessageId were null", "startCorrespondingActivity", "KsPushNotificationActivity")
            }
        }
    }

    /**
     * Starts Foundation and handles the push data once it has started.
     */
    private fun startFoundation() {
        // onStarted hands control to handlePushData. onFailed only logs the error, so
        // handlePushData and its finish calls are not reached on that path.
        KsFoundation.getInstance().start(object : StartupListener {
            override fun onStarted() {
                debug(this,"starting Foundation", "onSuccess", "KsPushNotificationActivity")
                handlePushData()
            }

            override fun onFailed(error: String) {
                error(this, error, "startFoundation | onError", "KsPushNotificationActivity")
            }
        })
    }
}
