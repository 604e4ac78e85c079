/*
 * A single-instance logger that builds a message in a per-thread builder through chained append
 * calls; flush passes the accumulated text to PinningProxy.logMessagesFromNative and then removes
 * this thread's builder. Throwables are written in stack-trace form, each cause listing only the
 * frames it does not share with its parent and a "... N more" count.
 */
package com.selrira.proxy.logging

import android.net.http.SslError

import com.selrira.webviewproxy.PinningProxy

/**
 *
 * A logging appender which collects messages per thread and hands them to the proxy's native log on flush.
 */
internal enum class ConsoleLogging : ProxyLogger {
    LOG;

    private val mThreadLocalStringBuilder = ThreadLocalStringBuilder()

    override fun flush() {
        // Everything appended on this thread before flush goes out as one message.
        val msg: String = mThreadLocalStringBuilder.get()!!.toString()
        PinningProxy.logMessagesFromNative(msg)
        mThreadLocalStringBuilder.remove()
    }

    override fun appendLine(msg: String): ConsoleLogging {
        // No newline is added; this is the same as appendText.
        return appendText(msg)
    }

    fun beginTag(tag: String): ProxyLogger {
        appendText(tag + " - ")
        return this
    }

    override fun appendText(msg: String): ConsoleLogging {
        mThreadLocalStringBuilder.get()!!.append(msg)
        return this
    }

    override fun appendThrowable(t: Throwable): ProxyLogger {
        appendText(formatThrowable(t))
        return this
    }

    fun formatThrowable(t: Throwable): String {
        val stackTrace = StringBuilder()
        // Holds the throwable's lock while its trace and cause chain are read.
        synchronized(t) {
            stackTrace.append(t.toString())
            val stackTraceElements: Array<StackTraceElement> = t.getStackTrace()
            for (entry in stackTraceElements) {
                stackTrace.append("\n").append("\tat " + entry)
            }
            // Append the chain of causes
            val cause = t.cause
            if (cause != null) {
                appendCause(stackTrace, cause, stackTraceElements)
            }
        }
        return stackTrace.toString()
    }

    private fun appendCause(builder: StringBuilder, t: Throwable, parentStack: Array<StackTraceElement>) {
        val causeStack: Array<StackTraceElement> = t.getStackTrace()
        // Look for duplicate frames
        var m = parentStack.size - 1
        var n = causeStack.size - 1
        // Find shared frames
        while (m >= 0 && n >= 0 && causeStack[n] == parentStack[m]) {
            m--
            n--
        }
        val framesInCommon = causeStack.size - 1 - n
        // Cause
        builder.append("\n").append("Caused by: $t")
        for (i in 0..n) {
            val entry: StackTraceElement = causeStack[i]
            builder.append("\n").append("\tat $entry")
        }
        if (framesInCommon != 0) {
            builder.append("\n").append("\t... " + framesInCommon + " more")
        }
        // Recurse if we have more cause
        val cause = t.cause
        if (cause != null) {
            // The cause's own stack becomes the parent for the next level.
            appendCause(builder, cause, causeStack)
        }
    }

    override fun appendSslError(error: SslError): ConsoleLogging {
        return appendText(error.toString())
    }

    override fun appendUrl(url: String): ConsoleLogging {
        return appendText(url)
    }
}
