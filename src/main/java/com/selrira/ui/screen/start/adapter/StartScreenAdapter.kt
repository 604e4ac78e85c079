package com.selrira.ui.screen.start.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding2.StartScreenRowBinding
import com.selrira.ui.screen.start.model.KsStartScreenItemHolder
import com.selrira.ui.screen.start.model.KsStartScreenItemData
import com.selrira.uihelper.extensions.getLayoutInflater

/**
 * Adapter of the list of items of the start screen
 */
class StartScreenAdapter: ListAdapter<KsStartScreenItemData, KsStartScreenItemHolder>(object : DiffUtil.ItemCallback<KsStartScreenItemData> (){

    /**
     * Identity is the item type and label. Loading state, content and listeners do not
     * change which row an item is.
     */
    override fun areItemsTheSame(oldItem: KsStartScreenItemData, newItem: KsStartScreenItemData): Boolean {
        return oldItem.itemType == newItem.itemType
                && oldItem.labelId == newItem.labelId
    }

    /**
     * Compares only the four displayed fields. Listeners are not compared.
     */
    override fun areContentsTheSame(oldItem: KsStartScreenItemData, newItem: KsStartScreenItemData): Boolean {
        return oldItem.itemType == newItem.itemType
                && oldItem.isDataLoading == newItem.isDataLoading
                && oldItem.content == newItem.content
                && oldItem.labelId == newItem.labelId
    }
})  {

    /**
     * @see androidx.recyclerview.widget.ListAdapter
     * @param[position] Position in items list
     */
    override fun onBindViewHolder(holder: KsStartScreenItemHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * @see androidx.recyclerview.widget.ListAdapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KsStartScreenItemHolder {
        // attachToParent is false because RecyclerView attaches the view itself.
        return KsStartScreenItemHolder(parent.context, StartScreenRowBinding.inflate(parent.getLayoutInflater(), parent, false))
    }
}
