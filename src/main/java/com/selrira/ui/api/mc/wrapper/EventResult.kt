/*
 * Typed reply of sendEventWithResult: Success holds the expected event (value and data both return
 * result), Warning the core's error details, Failure just a reason.
 */
package com.selrira.ui.api.mc.wrapper

import com.selrira.wrapper.events.ErrorType

sealed class EventResult<out T> {

    data class Success<out T>(val result: T) : EventResult<T>() {
        val value: T get() = result
        val data: T get() = result
    }
    data class Warning(
        val reason: String,
        val errorType: ErrorType?,
        val errorCode: Int
    ) : EventResult<Nothing>()
    data class Failure(val reason: String) : EventResult<Nothing>()
}
