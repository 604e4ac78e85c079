/*
 * Holds a typed value or a failure reason; Failure extends ValueResult<Nothing>, so covariance
 * lets it stand for any T.
 */
package com.selrira.ui.wrappers.service.results

sealed class ValueResult<out T> {

    class Success<T>(val value: T) : ValueResult<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false

            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            // Null values hash to 0, keeping equal nulls consistent.
            return value?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Success(message=$value)"
        }
    }

    data class Failure(val reason: String) : ValueResult<Nothing>()
}
