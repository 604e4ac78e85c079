/*
 * One menu slot: a tag plus its content, which is null until the slot is filled.
 */
package com.selrira.ui.screen.mid.adapter.model

class MIDModel(
    val tag: MIDItemTag,
    val item: MidAdapterItem? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false

        other as MIDModel

        // Equality and hashCode use the same two fields, so equal models hash alike; a null item
        // hashes as 0.
        return tag == other.tag && item == other.item
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + (item?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "MIDModel(tag=$tag, item=$item)"
}
