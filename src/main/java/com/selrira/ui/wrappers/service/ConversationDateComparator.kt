/*
 * Sorts conversation wrappers by last-message timestamp, newest first.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper

class ConversationDateComparator: Comparator<BaseConversationWrapper> {
    override fun compare(o1: BaseConversationWrapper, o2: BaseConversationWrapper): Int {
        // Swapped operands give descending order; compareValues ranks null lowest, so
        // conversations without messages sort last.
        val d1 = o2.lastMessage?.timestamp
        val d2 = o1.lastMessage?.timestamp
        return compareValues(d1, d2)
    }
}
