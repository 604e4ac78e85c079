/*
 * Resolves a service type string to its constant by exact, case-sensitive match, returning Unknown
 * for null or unmatched input.
 */
package com.selrira.ui.wrappers.contacts.service.models.types

import java.io.Serializable

enum class ServiceType(var type: String) : Serializable {
    Unknown("unknown"),
    WebView("webview_trusted"),
    ExternalApp("externalApp"),
    Chat("chat");
    companion object {
        operator fun get(value: String?): ServiceType {
            return values().firstOrNull { (it.type) == (value ?: "") } ?: Unknown
        }
    }
}
