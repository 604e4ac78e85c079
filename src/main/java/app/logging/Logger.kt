package app.logging

import android.util.Log
import com.selrira.uihelper.extensions.logMessage

/**
 * The mPay log calls (module "mPay"), written through the app's log callback like the other
 * modules' loggers.
 */
object Logger {
    fun log(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        write(Log.DEBUG, context, message, methodName, className)

    fun d(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        log(context, message, methodName, className)

    fun debug(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        log(context, message, methodName, className)

    fun logState(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        write(Log.INFO, context, message, methodName, className)

    fun info(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        write(Log.INFO, context, message, methodName, className)

    fun warn(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        write(Log.WARN, context, message, methodName, className)

    fun warning(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        warn(context, message, methodName, className)

    fun error(context: Any?, message: Any?, methodName: String? = null, className: String? = null) =
        write(Log.ERROR, context, message, methodName, className)

    private fun write(level: Int, context: Any?, message: Any?, methodName: String?, className: String?) =
        logMessage(context, "mPay", message, className, methodName, level)
}
