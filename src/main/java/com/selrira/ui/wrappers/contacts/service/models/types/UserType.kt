/*
 * Looks up a user type string among the constants by exact match; null or any unmatched string
 * yields Unknown.
 */
package com.selrira.ui.wrappers.contacts.service.models.types

import java.io.Serializable

enum class UserType(var type: String) : Serializable {
    Unknown("unknown"),
    Person("person"),
    Service("service"),
    ServiceProvider("serviceProvider");
    companion object {
        operator fun get(value: String?): UserType {
            return values().firstOrNull { (it.type) == (value ?: "") } ?: Unknown
        }
    }
}
