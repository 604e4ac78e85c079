package com.selrira.ui.screen.chat.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.uihelper.extensions.hasContent
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Calculates the difference between two lists and outputs a DiffResult, which contains the list of updates that can be converted to notify events.
 *
 * @param oldList List of previously active messages in the adapter
 * @param newList List of new messages that have been added to the adapter
 */
class MessageDiffCallback(private var oldList: List<BaseMessage>, private var newList: List<BaseMessage>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity rests on hashCode alone, so two messages with equal hash codes count as the
        // same item.
        return oldList[oldItemPosition].hashCode() == newList[newItemPosition].hashCode()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val messageLocal = oldList[oldItemPosition]
        val messageBackend = newList[newItemPosition]

        // Only the local id is checked for UUID shape. The backend id just has to pass hasContent.
        if (messageLocal.messageId.hasContent() && messageBackend.messageId.hasContent()) {
            // Only lowercase hex fits, and matches() needs the whole id to fit the pattern.
            val matcher: Matcher = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$")
                .matcher(messageLocal.messageId.toString())
            return if (matcher.matches()) {
                /**
                 * id in UUID form: compare content and timestamp
                 *
                 * */
                (messageLocal.message == messageBackend.message && messageLocal.timestamp == messageBackend.timestamp)
            } else {
                /**
                 * any other id: compare messageId
                 *
                 * */
                messageLocal.messageId == messageBackend.messageId
            }
        } else {
            return messageLocal.messageId == messageBackend.messageId
        }
    }

    /**
     * A Bundle is always returned, and it is empty when none of the checked fields differ. Status,
     * load state and box info are written together whenever any one of them differs.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val diff = Bundle()

        val messageOld = oldList[oldItemPosition]
        val messageNew = newList[newItemPosition]

        if (messageOld.messageId != messageNew.messageId) {
            diff.putString("messageId", messageNew.messageId)
        }

        if (messageOld.messageStatus != messageNew.messageStatus || messageOld.loadState != messageNew.loadState || messageOld.boxInfo != messageNew.boxInfo) {
            diff.run {
                putSerializable("messageStatus", messageNew.messageStatus)
                putSerializable("messageLoadState", messageNew.loadState)
                putSerializable("messageBoxInfo", messageNew.boxInfo)
            }
        }

        return diff
    }
}
