/*
 * Wraps an old and a new list for DiffUtil: list sizes come from them, and subclasses compare
 * entries fetched with getOldItem and getNewItem. getChangePayload returns the base result, null
 * by default, so changed items carry no payload.
 */
package com.selrira.ui.views.recylerview.base

import androidx.recyclerview.widget.DiffUtil

abstract class ListDiffCallback<out T>(private val oldItemsList: List<T>, private val newItemsList: List<T>) : DiffUtil.Callback() {
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    override fun getOldListSize(): Int {
        return oldItemsList.size
    }

    override fun getNewListSize(): Int {
        return newItemsList.size
    }


    fun getOldItem(position: Int): T {
        return oldItemsList[position]
    }

    fun getNewItem(position: Int): T {
        return newItemsList[position]
    }
}
