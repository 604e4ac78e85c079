package com.selrira.mprofile.phone.logging

import com.selrira.mprofile.logging.ProfileLogger

/** Logs [message] at debug level through [ProfileLogger]. */
fun logDebug(message: Any?, method: String, className: String) = ProfileLogger.debug(null, message, method, className)
