/*
 * Lists individual error codes; containsErrorCode reports whether a raw code equals any entry's
 * code, false otherwise.
 */
package com.selrira.ui.errorhandler.mc

enum class RuntimeErrorBlackList(private val errorCode:Int) {
    MC_SESSION_PRESUMABLY_CLOSED(500000038),
    MC_HTTP_REQUEST_ABORT_NO_CONNECTION(31000254);

    fun getErrorCode():Int = errorCode

    companion object{
        fun containsErrorCode(errorCode: Int):Boolean{
            return values().find { it.getErrorCode() == errorCode} != null || false
        }
    }
}
