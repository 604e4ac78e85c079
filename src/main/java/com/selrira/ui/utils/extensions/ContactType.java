/*
 * Enumerates four contact kinds: unknown, person, group and service.
 */
package com.selrira.ui.utils.extensions;

public enum ContactType {
    UNKNOWN,
    PERSON,
    GROUP,
    SERVICE
}
