/*
 * Configures native logging at app startup: it applies the stored log level, points the info
 * logger at a "log" folder in the cache directory, and registers a global callback that formats
 * each log call and routes it to the native logger. Error-level messages, and any message sent
 * while both fetch requests are in the Started state, are written on the calling thread. All other
 * messages are handed to asyncIO.
 */
package com.selrira.ui.api.startup

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.uihelper.extensions.LogCallbackHolder
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.truncate
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.logger.Logger
import java.io.File

@Keep
class LoggingInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Logger.setNativeLogLevel(KsSharedPreferences.getInstance().getLogLevel())
        Logger.setInfoLoggerPath("${context.cacheDir.absolutePath}${File.separator}log${File.separator}")
        LogCallbackHolder.setCallback({ logLevel: Int, moduleName: String, className: String, method: String, message: String ->
            if (logLevel == Log.ERROR || (
                (StateManager.getInstance().getState(AppState.ScpContactFetchRequest) == ActionState.Started)
                && (StateManager.getInstance().getState(AppState.ScpConversationFetchRequest) == ActionState.Started)
            )) {
                // Written directly for an error (a crash's line is in the log before its report zips it) and while
                // both fetch requests have started, otherwise on a background coroutine
                printLog(moduleName, className, method, message, logLevel, true)
            } else {
                asyncIO {
                    printLog(moduleName, className, method, message, logLevel, true)
                }
            }
        })
    }

    private fun printLog(
        moduleName: String,
        className: String,
        method: String,
        message: String,
        logLevel: Int,
        logToMC: Boolean
    ) {
        // An empty module name falls back to the class name as the tag, so moduleName "" with
        // className "Foo" gives the tag "Foo".
        val tag = moduleName.ifEmpty { className }
        // The message is built lazily, only in the branch that logs it. For example, moduleName
        // "Net", className "Api", method "get" and message "ok" yield "Api [-] [get] |> ok".
        val logMessage = {
            val prefix =
                if (moduleName.isEmpty()) {
                    "["
                } else {
                    "$className [-] ["
                }
            "$prefix$method] |> $message"
        }
        if (logToMC.not()) {
            // Levels with no matching case are logged at debug level.
            when (logLevel) {
                android.util.Log.VERBOSE -> Log.v(tag, logMessage())
                android.util.Log.DEBUG -> Log.d(tag, logMessage())
                android.util.Log.INFO -> Log.i(tag, logMessage())
                android.util.Log.WARN -> Log.w(tag, logMessage())
                android.util.Log.ERROR -> Log.e(tag, logMessage())
                else -> Log.d(tag, logMessage())
            }
        } else {
            when (logLevel) {
                // Warnings and errors both go to Logger.error, and every other level goes to
                // Logger.info, with the text cut to 1000 characters.
                android.util.Log.WARN, android.util.Log.ERROR -> Logger.error(
                    tag,
                    truncate(logMessage(), 1000)
                )
                else -> Logger.info(
                    tag,
                    truncate(logMessage(), 1000)
                )
            }
        }
    }

    /**
     * With an empty list, the startup library runs this initializer without first running any
     * other.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
