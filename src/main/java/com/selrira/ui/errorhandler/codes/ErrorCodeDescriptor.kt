/*
 * Holds an error code string and its description as an ErrorCodeInfo, with equality and hashing
 * built from both values read through their getters.
 */
package com.selrira.ui.errorhandler.codes

import com.selrira.uihelper.errorhandling.ErrorCodeInfo

class ErrorCodeDescriptor(private val errorCode: String,private val description:String):ErrorCodeInfo{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorCodeDescriptor) return false

        if (getErrorCode() != other.getErrorCode()) return false
        if (getDescription() != other.getDescription()) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both hashes with the factor 31, so equal code and description pairs always hash
        // alike.
        var result = getErrorCode().hashCode()
        result = 31 * result + getDescription().hashCode()
        return result
    }

    override fun getDescription(): String = description

    override fun getErrorCode(): String = errorCode

    override fun toString(): String {
        return "WebViewHttpErrorCodes(errorCode=${getErrorCode()}, description=${getDescription()})"
    }


}
