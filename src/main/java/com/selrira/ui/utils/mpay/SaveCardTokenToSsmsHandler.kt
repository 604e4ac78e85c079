/*
 * Handles SaveCardTokenToSSMSEvent. invoke delegates to onSaveCardTokenToSsms, which logs the
 * event and passes event.item to MPayManager's saveCardPropertyToSSMSFor.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.SaveCardTokenToSSMSEvent
import com.selrira.ui.utils.extensions.debug

internal object SaveCardTokenToSsmsHandler: (SaveCardTokenToSSMSEvent) -> Unit {

    fun onSaveCardTokenToSsms(event: SaveCardTokenToSSMSEvent) {
        MPayManager.instance.run {
            debug("Event received", "SaveCardTokenToSSMSEvent", "MPayManager")
            saveCardPropertyToSSMSFor(event.item)
        }
    }

    override fun invoke(event: SaveCardTokenToSSMSEvent) {
        onSaveCardTokenToSsms(event)
    }
}
