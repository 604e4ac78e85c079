/*
 * Holds the values a NotificationListener receives for one notification, filled through a fluent
 * builder and read back by a private constructor. The builder has setters only for context, title,
 * message, icon resource, conversation and thread ids, tag, category and message id. A config made
 * by the builder therefore always keeps the defaults for subtext, icon color, auto-cancel, sound,
 * ticker and timestamp. The builder can be built repeatedly, and each build reads its fields as
 * they are at that moment.
 */
package com.selrira.ui.notification

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.selrira.uihelper.extensions.toStringReflective

/**
 * The public constructor lets callers set every field, including those the builder cannot, and
 * starts from the same defaults the builder does.
 */
class NotificationConfig(
    val context: Context? = null,
    val title: String? = null,
    val message: String? = null,
    val subText: String? = null,
    val iconColor: Int? = null,
    val iconRes: Int? = null,
    val autoCancel: Boolean = true,
    val actions: MutableList<NotificationCompat.Action> = mutableListOf(),
    val tag: String? = null,
    val soundUri: String? = null,
    val ticker: String? = null,
    val conversationId: String? = null,
    val threadId: String? = null,
    val messageId: String? = null,
    val category: String? = null,
    val timestamp: Long = 0L
) {

    /**
     * Passes the builder's actions list itself, not a copy. A builder and every config built from
     * it share one MutableList, so adding through getActions after build also changes earlier
     * configs.
     */
    private constructor(builder: NotificationConfigBuilder) : this(
        builder.getContext(),
        builder.getTitle(),
        builder.getMessage(),
        builder.getSubText(),
        builder.getIconColor(),
        builder.getIconRes(),
        builder.isAutoCancel(),
        builder.getActions(),
        builder.getTag(),
        builder.getSoundUri(),
        builder.getTicker(),
        builder.getConversationId(),
        builder.getThreadId(),
        builder.getMessageId(),
        builder.getCategory(),
        builder.getTimestamp()
    )

    override fun toString(): String {
        return toStringReflective()
    }

    companion object

    /**
     * Holds mutable state and can be reused: setters called after a build do not change configs
     * already built, apart from the shared actions list.
     */
    class NotificationConfigBuilder {
        private var context: Context? = null

        private var title: String? = null

        private var message: String? = null

        private var subText: String? = null

        /**
         * Marked as a color int for lint; with no setter, it stays null in every built config.
         */
        @ColorInt
        private var iconColor: Int? = null

        @DrawableRes
        private var iconRes: Int? = null

        /**
         * Remains true in every config built this way, because no setter exists.
         */
        private var autoCancel: Boolean = true

        private var actions: MutableList<NotificationCompat.Action> = mutableListOf()

        private var tag: String? = null

        private var soundUri: String? = null

        private var ticker: String? = null

        private var conversationId: String? = null

        private var threadId: String? = null

        private var messageId: String? = null

        private var category: String? = null

        private var timestamp: Long = 0

        /**
         * Each call creates a new config through the private constructor.
         */
        fun build() = NotificationConfig(this)

        fun getContext() = context

        fun getTitle() = title

        fun getMessage() = message

        fun getSubText() = subText

        @ColorInt
        fun getIconColor() = this.iconColor

        @DrawableRes
        fun getIconRes() = this.iconRes

        fun isAutoCancel() = autoCancel

        fun getActions() = actions

        fun getTag() = tag

        fun getSoundUri() = soundUri

        fun getTicker() = ticker

        fun getConversationId() = conversationId

        fun getThreadId() = threadId

        fun getMessageId() = messageId

        fun getTimestamp() = timestamp

        fun getCategory() = category

        fun setCategory(category: String?): NotificationConfigBuilder {
            this.category = category
            return this
        }

        /**
         * This is the only setter that takes a non-null argument; a config can still carry a null
         * context if its builder never called this.
         */
        fun setContext(context: Context): NotificationConfigBuilder {
            this.context = context
            return this
        }

        fun setConversationId(convId: String?): NotificationConfigBuilder {
            this.conversationId = convId
            return this
        }

        fun setMessageId(messageId: String?): NotificationConfigBuilder {
            this.messageId = messageId
            return this
        }

        fun setTag(tag: String?): NotificationConfigBuilder {
            this.tag = tag
            return this
        }

        fun setIconRes(@DrawableRes iconRes: Int?): NotificationConfigBuilder {
            this.iconRes = iconRes
            return this
        }

        fun setMessage(message: String?): NotificationConfigBuilder {
            this.message = message
            return this
        }

        fun setThreadId(threadId: String?): NotificationConfigBuilder {
            this.threadId = threadId
            return this
        }

        fun setTitle(title: String?): NotificationConfigBuilder {
            this.title = title
            return this
        }
    }

}
