/*
 * Holds at most one nullable BaseMessage in memory, which callers store, read back and clear.
 */
package com.selrira.ui.data

import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.uihelper.utilities.LazyValue

class KsUiMessageMessageHandler {

    companion object : LazyValue<KsUiMessageMessageHandler>(::KsUiMessageMessageHandler)

    private var message: BaseMessage? = null

    fun setMessage(message: BaseMessage?) {
        this.message = message
    }

    /**
     * Clearing a holder that is already empty leaves it unchanged, so repeated calls do no harm.
     */
    fun clearMessage() {
        if(message!= null){
            message = null
        }
    }

    fun getMessage(): BaseMessage? {
        return message
    }
}
