/*
 * Keeps a mutable contact plus the last sender and last message text, both of which start empty
 * rather than null.
 */
package com.selrira.ui.data

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.utilities.LazyValue

class LastMessageHandler private constructor(){

    companion object : LazyValue<LastMessageHandler>(::LastMessageHandler)

    var contact: BaseContactWrapper? = null
    var lastSender: String = ""
    var lastMessage : String = ""
}
