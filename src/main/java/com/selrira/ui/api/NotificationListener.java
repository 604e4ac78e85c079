package com.selrira.ui.api;

import com.selrira.ui.notification.NotificationConfig;

/**
 * Interface, which will be used for notifying on a status bar message
 */

public interface NotificationListener {


    /**
     * The message will be displayed as the text on a dialog
     * @param message the message text
     */
    void onMessage( String message);


    /**
     * The config will be used for adding a notification
     * @param id , will be used as a Android Notification's id
     * @param config, the configuration for the notification
     * @param bFromSD, should displayed from the SD BC or not
     */
    void onNotify(int id, NotificationConfig config, boolean bFromSD);

    /**
     * The id will be used for dismiss the given notification
     * @param id the id of the notification
     */
    void onDismiss(String id);

    /**
     * Invoked in order to cleanup all notification
     */
    void onClear();

}
