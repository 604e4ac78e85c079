/*
 * Supplies the sort order that StartScreenRepository applies to freshly fetched information
 * service nodes.
 */
package com.selrira.ui.screen.start

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

// Orders services by descending priority.
internal class InformationServicesComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast, so sorting a list with a non-BaseContactWrapper element throws
        // ClassCastException.
        return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
    }
}
