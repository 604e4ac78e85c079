/*
 * Maps groups of error codes to the string resource of a message, where one entry may cover
 * several codes.
 */
package com.selrira.ui.errorhandler.mc

import com.selrira.mpower.app.R

enum class RuntimeErrorEventHandler(private val errorCode:Array<Int>,private val resourceId:Int){
    APP_DISABLED(arrayOf(500000029,500000030),R.string.ks_ast_015_login_view_alert_text_appdisabled),
    BLOCKED_WHILE_TRANSACTION(arrayOf(500000033), R.string.ks_sc_ast_tms_008a_verification_failed_app_blocked_message);

    fun getErrorCode():Array<Int> = errorCode
    fun getResourceId():Int = resourceId


    companion object{
        /**
         * Returns the first entry in declaration order whose code array holds the code, or null
         * when none does.
         */
        fun findByErrorCode(errorCode:Int):RuntimeErrorEventHandler?{
            return values().find {
                it.getErrorCode().contains(errorCode)
            }
        }
    }
}
