package com.selrira.ui.screen.base

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

/**
 * <h2> PriorityComparator </h2>
 *
 * @see [Comparator]
 */
class PriorityComparator<T> : Comparator<T> {

    /**
     * The compare of the generic class must extend BaseContactWrapper!
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as BaseContactWrapper).priority, (a as BaseContactWrapper).priority)
}
