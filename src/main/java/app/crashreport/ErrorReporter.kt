/*
 * Turns a plain message into an Exception so Crashlytics records it as non-fatal.
 */
package app.crashreport

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports app errors to crashlytics.
 */
class ErrorReporter {

    fun report(exceptionMessage: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception(exceptionMessage))
    }
}
