/*
 * Keeps the full item list apart from the list the ListAdapter shows, so filtering always starts
 * from the complete set. submitItems stores a list and shows a copy of it, setItems only stores
 * it, and filterItems returns a filtered copy that callers must submit themselves.
 */
package com.selrira.ui.utils.widgets

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selrira.uihelper.extensions.isTrue

abstract class FilterableAdapter<T, VH : RecyclerView.ViewHolder>(
    private val filterPredicate: ((CharSequence?, T) -> Boolean)?,
    diffUtilCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffUtilCallback) {

    private var items: List<T> = ArrayList()

    fun filterItems(search: CharSequence?): List<T> {
        val filteredItems: MutableList<T> = mutableListOf()
        // A null or empty search returns a copy of every stored item.
        if (search.isNullOrEmpty()) {
            filteredItems.addAll(items)
            return filteredItems
        }

        filteredItems.addAll(items.filter { filterPredicate?.invoke(search, it).isTrue() })

        return filteredItems
    }

    fun submitItems(apps: List<T>){
        this.items = apps
        submitList(items.toList())
    }

    fun setItems(apps: List<T>){
        this.items = apps
    }

}
