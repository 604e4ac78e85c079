/*
 * Posts and cancels the app's system notifications, optionally showing a sender contact that is
 * looked up in the background. showNotification is the entry point: it either calls
 * createNotification directly or first runs a coroutine that loads the contacts, takes the first
 * match by thread or conversation id, and then calls createNotification. createNotification gets
 * the manager, which also registers the channel on Android O and later. It then cancels the
 * earlier notification for the same key, fills a builder from NotificationConfig and the sender,
 * and passes it to notify. notify and cancelPreviousNotifications pick the key by the same order
 * of checks, so a new notification usually replaces its earlier one.
 */
package com.selrira.ui.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import com.selrira.mpower.app.R
import contacts.filter.ContactFilter
import app.ui.res.initials.InitialsDrawable
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.push.PushNotificationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.dumpIntentData
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.uihelper.extensions.toBitmap
import com.selrira.uihelper.extensions.toCircle
import com.selrira.uihelper.widgets.dialog.KsMessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

/**
 * Holds no fields, so each call works only from its arguments and from the activity that
 * BackStackManager currently reports.
 */
internal object KsNotification {

    /**
     * Needs options.context; when it is null the error is logged and nothing is posted or
     * cancelled. The earlier notification is cancelled before the builder is filled, so the new
     * one replaces it instead of stacking next to it.
     */
    private fun createNotification(
            sender: BaseContactWrapper?,
            options: NotificationConfig,
            notificationId: Int
    ) {
        debug("context = ${options.context}, sender = $sender", "createNotification", "KsNotification")

        options.context?.let {
            val manager = getNotificationManager(it)
            // The channel id must be the same string that getNotificationManager registers,
            // otherwise on Android O and later the notification has no channel to post to.
            val builder = NotificationCompat.Builder(it, it.getString(R.string.general_notification_channel_id))
            cancelPreviousNotifications(sender, options, notificationId, manager)
            options.iconRes?.let { iconId -> builder.setSmallIcon(iconId) }
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.priority = NotificationCompat.PRIORITY_MAX
            builder.setAutoCancel(true)
            builder.setWhen(System.currentTimeMillis())
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            builder.setContentIntent(getPendingIntent(it, options, notificationId))

            // The check is strictly greater than LOLLIPOP, so devices on API 21 itself get no
            // message category and no empty vibration pattern.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                builder.setVibrate(LongArray(0))
            }

            // A positive value is passed to setTimeoutAfter, which reads it as milliseconds after
            // which the system removes the notification, and ongoing is forced off. With zero or
            // less, ongoing is the inverse of autoCancel, so autoCancel = false makes the
            // notification sticky.
            if (options.timestamp > 0L) {
                builder.setTimeoutAfter(options.timestamp)
                builder.setOngoing(false)
            } else {
                builder.setOngoing(!options.autoCancel)
            }

            // The title is also the ticker text; with an empty title neither is set.
            if (!options.title.isNullOrEmpty()) {
                builder.setContentTitle(options.title)
                builder.setTicker(options.title)
            }

            if (!options.message.isNullOrEmpty()) {
                builder.setContentText(options.message)
            }

            // Subtext comes from the first source that applies: options.subText, then the sender's
            // title, then ticker and soundUri joined by "@" only when both are present. For
            // example, ticker "a" and soundUri "b" give "a@b". When a sender exists but has no
            // title, no subtext is set.
            if (!options.subText.isNullOrEmpty()) {
                builder.setSubText(options.subText)
            } else if (sender != null) {
                if (!sender.title.isNullOrEmpty()) {
                    builder.setSubText(sender.title)
                }
            } else {
                if (!options.ticker.isNullOrEmpty() && !options.soundUri.isNullOrEmpty()) {
                    builder.setSubText("${options.ticker}@${options.soundUri}")
                }
            }

            // setLargeIcon returns the builder, so the run block executes only when iconColor is
            // null. In that case the sender avatar, if one can be made, is cropped to a circle.
            options.iconColor?.let { iconId ->
                val icon = BitmapFactory.decodeResource(it.resources, iconId)
                builder.setLargeIcon(icon)
            } ?: kotlin.run {
                createAvatarIfExists(sender)?.let { avatar ->
                    builder.debug("Set avatar for the notification", "createNotification", "KsNotification")

                    val circle = avatar.toCircle()
                    builder.setLargeIcon(circle)
                }
            }

            // Actions are added in list order; a null or empty list adds none.
            options.actions?.let { actions ->
                if (actions.isNotEmpty()) {
                    for (action in actions) {
                        builder.addAction(action)
                    }

                }
            }

            builder.debug("Notification details : $options", "createNotification", "KsNotification")
            notify(sender, options, notificationId, manager, builder)
        } ?: kotlin.run {
            error("context object was null", "createNotification", "KsNotification")
        }
    }

    /**
     * Picks the system key for the post, in this order: the transaction id, then the sender's
     * conversation id as tag plus the hash of the userId as id, then the hash of
     * options.conversationId, then the hash of options.tag, then notificationId. For example, a
     * sender with conversationId "c1" and userId "u1" posts under tag "c1" and id "u1".hashCode().
     */
    private fun notify(
            sender: BaseContactWrapper?,
            options: NotificationConfig,
            notificationId: Int,
            manager: NotificationManager,
            builder: NotificationCompat.Builder
    ) {
        // 1234 is the id of transaction notifications
        if (notificationId == 1234) {
            debug("Create notification for KsNotification.TRANSACTION", "notify", "KsNotification")
            manager.notify(1234, builder.build())
            return
        }

        // A sender needs both a userId and a conversationId to be used; otherwise the options
        // decide the key.
        if (sender != null && !sender.userId.isNullOrEmpty() && !sender.conversationId.isNullOrEmpty()) {
            debug("Create notification with conversationId = ${sender.conversationId}, getUserId = ${sender.userId}", "notify", "KsNotification")
            manager.notify(sender.conversationId, sender.userId.hashCode(), builder.build())
            return
        }

        // conversationId takes precedence over tag. Since ids are hash codes, two different
        // strings with the same hashCode share one slot and replace each other.
        if (options.conversationId.isNullOrEmpty()) {
            if (options.tag.isNullOrEmpty()) {
                debug("Create notification for KsNotification.CHAT", "notify", "KsNotification")
                manager.notify(notificationId, builder.build())
                return
            } else {
                debug("Create notification with getMessageId = ${options.tag}", "notify", "KsNotification")
                manager.notify(options.tag.hashCode(), builder.build())
                return
            }
        } else {
            debug("Create notification with getConversationId = ${options.conversationId}", "notify", "KsNotification")
            manager.notify(options.conversationId.hashCode(), builder.build())
            return
        }
    }

    /**
     * Uses the same order of checks as notify, so the notification it cancels is the one the new
     * post would overwrite. With a null incomingManager the manager is fetched from
     * options.context, and the !! throws if that is null as well.
     */
    private fun cancelPreviousNotifications(
            sender: BaseContactWrapper?,
            options: NotificationConfig,
            notificationId: Int,
            incomingManager: NotificationManager?
    ) {
        val manager = incomingManager ?: getNotificationManager(options.context!!)

        if (notificationId == 1234) {
            debug("Cancel all notifications. Id was KsNotification.TRANSACTION", "cancelPreviousNotifications", "KsNotification")
            manager.cancelAll()
            return
        }

        if (sender != null && !sender.userId.isNullOrEmpty() && !sender.conversationId.isNullOrEmpty()) {
            debug("Cancel notification with conversationId = ${sender.conversationId}, getUserId = ${sender.userId}", "cancelPreviousNotifications", "KsNotification")
            manager.cancel(sender.conversationId, sender.userId.hashCode())
            return
        }

        // When neither conversationId nor tag is set, every notification of the app is cancelled,
        // while notify then posts under notificationId.
        if (options.conversationId.isNullOrEmpty()) {
            if (options.tag.isNullOrEmpty()) {
                debug("Cancel all notifications. Id was KsNotification.CHAT", "cancelPreviousNotifications", "KsNotification")
                manager.cancelAll()
                return
            } else {
                debug("Cancel notification with getMessageId = ${options.tag}", "cancelPreviousNotifications", "KsNotification")
                manager.cancel(options.tag.hashCode())
                return
            }
        } else {
            debug("Cancel notification with conversationId = ${options.conversationId}", "cancelPreviousNotifications", "KsNotification")
            manager.cancel(options.conversationId.hashCode())
            return
        }
    }

    /**
     * Handles only the transaction case and the sender case. A call that matches neither, for
     * example a null sender, leaves all notifications in place.
     */
    fun cancelNotifications(context: Context, sender: BaseContactWrapper?, notificationId: Int) {
        if (notificationId == 1234) {
            debug("Cancel all notifications. Id was KsNotification.TRANSACTION", "cancelPreviousNotifications", "KsNotification")
            getNotificationManager(context).cancelAll()
            return
        }

        if (sender != null && !sender.userId.isNullOrEmpty() && !sender.conversationId.isNullOrEmpty()) {
            debug("Cancel notification with conversationId = ${sender.conversationId}, getUserId = ${sender.userId}", "cancelPreviousNotifications", "KsNotification")
            getNotificationManager(context).cancel(sender.conversationId, sender.userId.hashCode())
            return
        }
    }

    /**
     * Returns a bitmap decoded from the sender's avatar bytes when they are non-empty. When the
     * byte array is empty but the sender has a title, it returns an 80 by 80 initials image on
     * gray. A null sender, a null byte array, or an empty array with no title gives null.
     * decodeByteArray also gives null for bytes it cannot decode.
     */
    private fun createAvatarIfExists(sender: BaseContactWrapper?): Bitmap? {
        var avatar: Bitmap? = null

        if (sender != null) {
            debug("Create bitmap avatar for notification for user ${sender.title}", "createAvatarIfExists", "KsNotification")

            sender.avatar?.let {
                if (it.isNotEmpty()) {
                    debug("Create bitmap avatar for notification", "createAvatarIfExists", "KsNotification")
                    avatar = BitmapFactory.decodeByteArray(it, 0, it.size)
                } else {
                    if (!sender.title.isNullOrEmpty()) {
                        debug("Create initials avatar for notification", "createAvatarIfExists", "KsNotification")
                        val initials = InitialsDrawable.Factory.builder()
                                .typeface(Typeface.SANS_SERIF)
                                .textColor(Color.WHITE)
                                .fontSize(20)
                                .width(80)
                                .height(80)
                                .build(getInitials(sender.title), Color.GRAY)
                        avatar = initials.toBitmap()
                    }
                }
            }
        } else {
            debug("Sender information was null, there won't be any avatar for notification", "createAvatarIfExists", "KsNotification")
        }

        return avatar
    }

    /**
     * Registers the channel on every call with high importance and no badge. Creating a channel
     * whose id already exists does not change its importance, so settings the user chose for the
     * channel stay in force.
     */
    fun getNotificationManager(context: Context): NotificationManager {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    context.getString(R.string.general_notification_channel_id),
                    context.getString(R.string.ks_notification_category_general_notifications_title),
                    NotificationManager.IMPORTANCE_HIGH
            )
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }

        return manager
    }

    /**
     * With withContactDetails true, the notification is posted later from a coroutine, after this
     * method has returned.
     */
    fun showNotification(options: NotificationConfig, notificationId: Int, withContactDetails: Boolean) {
        debug("notificationType = $notificationId\n" + "withContactDetails = $withContactDetails", "showNotification", "KsNotification")

        if (withContactDetails) {
            getSenderDetailsAndCreateNotification(options, notificationId)
        } else {
            createNotification(null, options, notificationId)
        }
    }

    /**
     * Builds the intent that opens PushNotificationActivity when the notification is tapped,
     * passing the type and the ids as extras.
     */
    private fun getPendingIntent(context: Context, options: NotificationConfig, notificationId: Int): PendingIntent {
        val intent = Intent(context, PushNotificationActivity::class.java)
        val backStackManager = BackStackManager.getInstance()
        val currentActivity = backStackManager.currentActivity

        // Returns false when the current activity is not a NavigationActivity or has no navigator.
        val currentScreen: (screen: KsNavigatorScreen) -> Boolean = { screen ->
            (currentActivity as? NavigationActivity)?.navigator?.isScreenVisible(screen) ?: false
        }

        debug("currentActivity = ${currentActivity?.javaClass?.simpleName ?: ""}", "getPendingIntent", "KsNotification")

        // Only when some activity is in front, that activity is not an AstNavigationActivity, and
        // the trusted web view is not visible, does a non-transaction tap start a new task and
        // clear the old one. In every other case no flags are set.
        if (currentActivity != null && currentActivity !is AstNavigationActivity && !currentScreen(KsNavigatorScreen.TRUSTED_WEB_VIEW)) {
            debug("Current activity is the instance of ${currentActivity::class.java.simpleName}", "getPendingIntent", "KsNotification")

            if (notificationId != 1234) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }

        intent.putExtra("TYPE", notificationId)

        // The message id extra comes from options.tag and is sent only together with a non-empty
        // conversationId.
        if (!options.conversationId.isNullOrEmpty()) {

            intent.putExtra("EXTRA_CHAT_ID", options.conversationId)
            intent.putExtra("EXTRA_MESSAGE_ID", options.tag)

        }

        // Part 0 of messageId is sent as the provider uuid, part 1 as the version uuid, and the
        // whole value as the thread id.
        if (!options.messageId.isNullOrEmpty()) {

            val serviceVersionUuid = options.messageId?.splitThreadIdByIndex(1)
            val serviceProviderUuid = options.messageId?.splitThreadIdByIndex(0)

            intent.putExtra("EXTRA_SERVICE_VERSION_UUID", serviceVersionUuid)
            intent.putExtra("EXTRA_SERVICE_PROVIDER_UUID", serviceProviderUuid)
            intent.putExtra("EXTRA_THREAD_ID", options.messageId)

            debug("serviceVersionUuid = $serviceVersionUuid serviceProviderUuid = $serviceProviderUuid threadId = ${options.messageId}", "getPendingIntent", "KsNotification")
        }

        // The category value is sent under the device id extra.
        if(options.category.hasContent()) {
            intent.putExtra("EXTRA_DEVICE_ID", options.category)
        }

        debug("Intent data = ${intent.dumpIntentData()}", "getPendingIntent", "KsNotification")
        // The request code is derived from the type, conversation and thread, because extras do
        // not make intents distinct. FLAG_UPDATE_CURRENT rewrites only the pending intent of the
        // same target. FLAG_ONE_SHOT lets the intent fire only once.
        val requestCode = java.util.Objects.hash(notificationId, options.conversationId, options.messageId)
        // Objects.hash accepts null ids, and the same triple of type, conversation and thread
        // always gives the same request code. So a newer notification for the same chat and thread
        // updates the extras of the older pending intent.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Every path ends in exactly one createNotification call. Paths that find no sender, including
     * a thrown exception, post the notification without contact details.
     */
    private fun getSenderDetailsAndCreateNotification(options: NotificationConfig, notificationId: Int) {
        debug("Started", "getSenderDetailsAndCreateNotification", "KsNotification")

        launchCoroutine {
            try {
                if (ContactDataHandler.getInstance().loggedInUser == null) {
                    error("Logged in user was null", "getSenderDetailsAndCreateNotification", "KsNotification")
                    createNotification(null, options, notificationId)
                    return@launchCoroutine
                } else {
                    debug("User was logged in, contact fetching is started", "getSenderDetailsAndCreateNotification", "KsNotification")
                }

                // An empty contact list skips filtering and posts without a sender.
                val contacts = ScpContactManager.getInstance().getAllContacts()

                if (contacts.isEmpty()) {
                    warn("contactWrapperList was null", "call", "KsNotification")
                    createNotification(null, options, notificationId)
                    return@launchCoroutine
                }

                val threadId = options.messageId
                val conversationId = options.conversationId

                // A non-empty threadId is preferred. Otherwise conversationId is used, and if it
                // is null as well the !! throws, which the catch below turns into a post without a
                // sender.
                val contactWrapperList: List<BaseContactWrapper>? =
                        if (threadId != null && threadId != "") {
                            ContactFilter.filterByThreadId(contacts, threadId)
                        } else {
                            ContactFilter.filterByConversationId(contacts, conversationId!!)
                        }

                // When several contacts match, the first in the filtered list is taken as the
                // sender.
                contactWrapperList?.let {
                    if (contactWrapperList.isNotEmpty()) {
                        debug("notificationId: $notificationId, options = $options, sender = ${contactWrapperList[0]}", "getSenderDetailsAndCreateNotification | call\"", "KsNotification")
                        createNotification(contactWrapperList[0], options, notificationId)
                        return@launchCoroutine
                    }
                }
                debug("notificationId: $notificationId, options = $options, sender =  null", "getSenderDetailsAndCreateNotification | call", "KsNotification")
                createNotification(null, options, notificationId)
                return@launchCoroutine
            } catch (e: Exception) {
                error(e, "getSenderDetailsAndCreateNotification", "KsNotification")
                createNotification(null, options, notificationId)
            }
        }
    }

    /**
     * Shows nothing when no activity is current. The app name is filled into both the title and
     * the body, and the OK button only closes the dialog.
     */
    fun showPhoneNumberAccessDialog() {
        debug("Showing phone number access dialog", "showPhoneNumberAccessDialog", "KsNotification")

        val currentActivity = BackStackManager.getInstance().currentActivity

        currentActivity?.let {
            val dialog = MessageDialogOptions(it)
            val title = it.getString(R.string.ks_registration_code_requested_title, it.getString(R.string.app_name))
            dialog.setTitle(title)
            val message = it.getString(R.string.ks_registration_code_requested_body, it.getString(R.string.app_name))
            dialog.setMessage(message)
            dialog.setOkButton(R.string.ks_chat_alert_button_ok) { _, _ -> }
            KsMessageDialog.show(dialog)
        }
    }
}
