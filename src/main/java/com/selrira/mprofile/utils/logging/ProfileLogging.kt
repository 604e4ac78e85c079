package com.selrira.mprofile.utils.logging

import com.selrira.mprofile.logging.ProfileLogger

/** Logs [message] at debug level through [ProfileLogger]. */
fun logDebug(message: Any?, method: String, className: String) = ProfileLogger.debug(null, message, method, className)

/** Logs [message] at error level through [ProfileLogger]. */
fun logError(message: Any?, method: String, className: String) = ProfileLogger.error(null, message, method, className)
