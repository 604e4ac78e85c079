package com.selrira.ui.api.mc.wrapper

import com.selrira.wrapper.events.ErrorType

/**
 * Only Success carries a value. Warning adds an error type and code, and Failure has just a
 * reason.
 */
sealed class Result2<out T> {

    data class Success<out T>(val result: T) : Result2<T>() {
        val value: T get() = result
        val data: T get() = result
    }
    data class Warning(
        val reason: String,
        val errorType: ErrorType?,
        val errorCode: Int
    ) : Result2<Nothing>()
    data class Failure(val reason: String) : Result2<Nothing>()
}
