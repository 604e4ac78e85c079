/*
 * Maps a raw communication type string to its enum constant by exact, case-sensitive match on
 * type.
 */
package com.selrira.ui.wrappers.contacts.service.models.types

import java.io.Serializable

enum class CommunicationType(var type: String) : Serializable {
    Unknown("unknown"),
    Anonymous2Service("anonymous2service"),
    Service2Person("service2person"),
    Person2Service("person2service");
    companion object {
        operator fun get(value: String?): CommunicationType {
            // Null is compared as an empty string, and no match yields Unknown.
            return values().firstOrNull { (it.type) == (value ?: "") } ?: Unknown
        }
    }
}
