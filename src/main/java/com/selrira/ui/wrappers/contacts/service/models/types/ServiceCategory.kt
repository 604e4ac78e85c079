/*
 * Resolves a category string to a ServiceCategory constant by exact match, falling back to
 * Unknown.
 */
package com.selrira.ui.wrappers.contacts.service.models.types

enum class ServiceCategory(val type: String) {
    Unknown(""),
    Information("information"),
    Partner("partner"),
    Service("services"),
    Operator("operator"),
    Recommended("recommended");
    companion object {
        operator fun get(value: String?): ServiceCategory{
            // Null becomes an empty string, which matches Unknown's own type.
            return ServiceCategory.values().firstOrNull { it.type == (value?:"") } ?: Unknown
        }
    }

}
