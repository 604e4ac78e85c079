/*
 * Starts with one empty slot per MIDItemTag, in enum order.
 */
package com.selrira.ui.screen.mid.adapter.model

class MIDModelRepository {
    val items = mutableListOf<MIDModel>().apply {
        MIDItemTag.values().forEach { add(MIDModel(it)) }
    }

    fun removeItem(tag: MIDItemTag) {
        items.firstOrNull { it.tag == tag }?.let {
            items.remove(it)
        }
    }

    fun replaceItem(tag: MIDItemTag, item: MidAdapterItem) {
        // Keeps the slot's position: a match at index 2 is removed and its new model inserted at
        // 2; an unknown tag changes nothing.
        items.indexOfFirst { it.tag == tag }.takeIf { it > -1 }?.let {
            items.removeAt(it)
            items.add(it, MIDModel(tag, item))
        }
    }
}
