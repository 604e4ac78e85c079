/*
 * Groups warning codes into two named sets; each check looks only at its own set, so a code from
 * the other set yields false.
 */
package com.selrira.ui.errorhandler.mc

enum class WarningEventCodeBlackList(private val errorCode:Array<Int>){
    TOKEN_WARNINGS(arrayOf(700000009,700000012,700000024,700000025,700000026,700000027,700000028)),
    TOKEN_SERVER_NOT_REACHABLE(arrayOf(700000003));

    fun getErrorCode():Array<Int> = errorCode



    companion object{
        /**
         * Scans TOKEN_WARNINGS only, returning true at the first match, for example 700000024.
         */
        fun isTokenWarning(errorCode:Int):Boolean {
            TOKEN_WARNINGS.getErrorCode().forEach {
                if (it == errorCode) return true
            }
           return false
        }
        /**
         * Scans TOKEN_SERVER_NOT_REACHABLE only, which holds the single code 700000003.
         */
        fun isTokenServerNotReachable(errorCode:Int):Boolean {
            TOKEN_SERVER_NOT_REACHABLE.getErrorCode().forEach {
                if (it == errorCode) return true
            }
           return false
        }
    }
}
