/*
 * Holds one replaceable LogSink that the rest of the code logs through; by default it writes to
 * android.util.Log, and assigning logger changes the sink for every later call.
 */
package app.hardening

import android.util.Log

import ui.hardening.LogSink

object LoggerHolder {
    @JvmStatic
    var logger: LogSink = LogcatLogger()

    class LogcatLogger : LogSink {
        override fun logDebug(tag: String, message: String) {
            Log.d(tag, message)
        }

        override fun logInfo(tag: String, message: String) {
            Log.i(tag, message)
        }

        override fun logWarning(tag: String, message: String) {
            Log.i(tag, message)
        }

        override fun logError(tag: String, message: String, e: Throwable) {
            Log.e(tag, message, e)
        }
    }
}
