package common.logging

/**
 * The mPay log call in its tag-named form (classTag, message, methodTag, subTag), written through
 * app.logging.Logger.
 */
object Logger {
    fun log(classTag: Any?, message: Any?, methodTag: String? = null, subTag: String? = null) =
        app.logging.Logger.log(classTag, message, methodTag, subTag)
}
