/*
 * Holds one shared, lazily created instance whose only state is a pending signature request
 * message, and logs the message each time it is set.
 */
package com.selrira.ui.data

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.uihelper.utilities.LazyValue

class DocumentDataHandler {

    companion object : LazyValue<DocumentDataHandler>(::DocumentDataHandler)

    var signatureRequestMessage: BaseMessage? = null
        set(value) {
            // Null is accepted and is logged as [null].
            debug("signatureRequestWrapper = [${value?.message}]", "setSignatureRequestMessage", "DocumentDataHandler")
            field = value
        }
}
