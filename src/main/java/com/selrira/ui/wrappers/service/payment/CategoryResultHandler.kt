/*
 * Handles the master controller's reply to a sent event. It logs both event class names, then
 * resumes the waiting continuation with the reply when that reply is a
 * GetMessagesByCategoryResultEvent, or with null after a warning.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetMessagesByCategoryResultEvent
import kotlin.coroutines.resume

internal class CategoryResultHandler(
    private val sentEvent: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetMessagesByCategoryResultEvent?>,
) : (EventFrameworkEvent) -> Unit {

    override fun invoke(resultEvent: EventFrameworkEvent) {
        this
            .debug(
                "Sent event = [${sentEvent.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )

        // A reply of any other type is not raised as an exception. The suspended caller resumes
        // with null and must treat that as no result.
        if (resultEvent is GetMessagesByCategoryResultEvent) {
            continuation.resume(resultEvent)
        } else {
            this
                .warn(
                    "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                    "invoke",
                    "MasterControllerWrapper"
                )
            continuation.resume(null)
        }
    }
}
