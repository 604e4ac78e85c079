/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each incoming message first starts
 * KsFoundation. Only when startup reports success is the message passed, with the app name, to a
 * new KsNotificationManager, which answers through a NotificationListener. Of that listener's
 * callbacks, onNotify and onClear open UI through KsNotification, while onMessage and onDismiss
 * only log. A failed startup logs the reason and drops the message. A new token is not stored
 * here; it only sets the shared-preference flag that marks all push tokens as updated.
 */
package com.selrira.ui.utils.notification

import app.ui.resources.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selrira.ui.api.NotificationListener
import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.api.startup.listener.StartupListener
import com.selrira.ui.notification.KsNotification
import com.selrira.ui.notification.KsNotificationManager
import com.selrira.ui.notification.NotificationConfig as NotificationOptions
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.managers.KsSharedPreferences

/**
 * This service receives FCM (Firebase cloud messaging) messages and, once [KsFoundation]
 * has been initialized, hands them to [KsNotificationManager] for showing notifications.
 */
class KsFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        debug(this, "remoteMessage = [$remoteMessage]", "onMessageReceived", "KsFirebaseMessagingService")

        // Startup is requested for every message, and the message is handled only inside
        // onStarted, so handling waits until startup has finished.
        KsFoundation.instance.start(object : StartupListener {
            override fun onStarted() {
                // Inside these anonymous objects, this refers to the listener object rather than
                // the service, so the listener object is what gets passed to the log call.
                debug(
                    this,
                    "KsFoundation initialized successfully",
                    "onSuccess",
                    "KsFirebaseMessagingService"
                )

                // A fresh manager instance is built for each message.
                KsNotificationManager()
                    .setFcmMessage(
                        applicationContext,
                        applicationContext.getString(R.string.app_name),
                        remoteMessage,
                        messageListener = object : NotificationListener {

                            override fun onMessage(log: String) {
                                info(this, log, "notForSelrira", "KsFirebaseMessagingService")
                            }

                            override fun onNotify(
                                notificationType: Int,
                                notificationOptions: NotificationOptions,
                                withContactDetails: Boolean
                            ) {
                                debug(
                                    this,
                                    "Called notificationType = [$notificationType], withContactDetails = [$withContactDetails]",
                                    "showNotification",
                                    "KsFirebaseMessagingService"
                                )

                                // The options, type and contact-details flag are forwarded
                                // unchanged.
                                KsNotification.showNotification(
                                    notificationOptions, notificationType, withContactDetails
                                )
                            }

                            override fun onDismiss(log: String) {
                                info(this, log, "handled", "KsFirebaseMessagingService")
                            }

                            // onClear does not clear anything here; it opens the phone number
                            // access dialog.
                            override fun onClear() {
                                KsNotification.showPhoneNumberAccessDialog()
                            }
                        }
                    )
            }

            // This code neither retries nor queues the remoteMessage; it only logs the reason.
            override fun onFailed(reason: String) {
                error(
                    this,
                    "KsFoundation initialization has failed, reason: $reason",
                    "onMessageReceived | onError",
                    "KsFirebaseMessagingService"
                )
            }
        })
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token value is neither logged nor saved here; only the update flag is set below.
        debug(this, "Firebase new push token available", "onNewToken", "KsFirebaseMessagingService")

        //mark push token updated in SharedPref.
        KsSharedPreferences(application).markAllPushTokensUpdated()
    }
}
