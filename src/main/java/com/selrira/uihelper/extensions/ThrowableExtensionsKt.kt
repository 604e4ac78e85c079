package com.selrira.uihelper.extensions

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Gives the stack trace of the throwable as a string.
 */
fun Throwable.stackTraceToString(): String {
    // PrintWriter is closed by use before toString, so its buffered output reaches the
    // StringWriter first.
    return StringWriter().also { sw -> PrintWriter(sw).use { printStackTrace(it) } }.toString()
}

/**
 * Tries to execute the tryBlock, if an exception is thrown, the catchBlock is executed and the thrown [Throwable] is passed
 * to the catchBlock as parameter
 */
inline fun <R> tryOrElse(tryBlock: () -> R, catchBlock: (Throwable) -> R): R {
    return try {
        tryBlock()
    } catch (e: Throwable) {
        catchBlock(e)
    }
}
