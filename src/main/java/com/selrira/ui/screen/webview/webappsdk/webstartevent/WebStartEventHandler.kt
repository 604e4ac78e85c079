package com.selrira.ui.screen.webview.webappsdk.webstartevent

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

class WebStartEventHandler {

    /**
     * Sorts highest priority first by passing o2 before o1. Every element must be a
     * BaseContactWrapper, or the cast throws ClassCastException.
     */
    internal class PriorityDescendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // compareValues ranks null lowest, so null priorities land last in this descending
            // order.
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }


    internal class ContactPriorityDescendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }


    internal class WrapperPriorityDescendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }


    companion object {
        const val LOG_TAG = "WebStartEventHandler"
    }
}
