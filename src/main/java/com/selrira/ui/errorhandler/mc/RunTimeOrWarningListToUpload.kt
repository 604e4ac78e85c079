/*
 * Lists the error codes that this enum marks; containsErrorCode reports whether a raw code equals
 * any entry's code.
 */
package com.selrira.ui.errorhandler.mc

enum class RunTimeOrWarningListToUpload(private val errorCode:Int) {
    SERVER_ERROR_MISSING_GIVE_DIRECTION(102000261);

    fun getErrorCode():Int = errorCode

    companion object{
        fun containsErrorCode(errorCode: Int):Boolean{
            return values().find { it.getErrorCode() == errorCode} != null || false
        }
    }
}
