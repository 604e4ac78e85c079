/*
 * Gives Gson a concrete list type for a JSON array of CardUIDWrapper; each override just calls
 * ArrayList's own method, so lookups and removals behave exactly as in the base list.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep

@Keep
class CardUIDResponse: ArrayList<CardUIDWrapper>() {
    override fun remove(element: CardUIDWrapper): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): CardUIDWrapper {
        return super.removeAt(index)
    }

    override fun lastIndexOf(element: CardUIDWrapper): Int {
        return super.lastIndexOf(element)
    }

    override fun indexOf(element: CardUIDWrapper): Int {
        return super.indexOf(element)
    }

    override fun contains(element: CardUIDWrapper): Boolean {
        return super.contains(element)
    }
}
