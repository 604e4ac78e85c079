/*
 * Turns a list of ServiceInfo tiles into slider pages. replaceItems diffs the current items
 * against the new list with SliderDiffCallback. Each created view holder gets the item binding,
 * the shared click listener and an image loader that can load ByteArray data. Once a
 * SliderListUpdateCallback is set, diff results go to it, so inserts and removals also refresh the
 * slider position; until then the two-argument updateItems is used.
 */
package com.selrira.ui.utils.prelogin.adapter

import android.content.Context
import android.view.ViewGroup
import app.ui.binding2.AdvertisingItemBinding
import coil.ImageLoader
import com.selrira.ui.utils.prelogin.adapter.callbacks.SliderDiffCallback
import com.selrira.ui.utils.prelogin.adapter.callbacks.SliderListUpdateCallback
import com.selrira.ui.utils.prelogin.slideritems.SliderItemCallback
import com.selrira.ui.utils.prelogin.slideritems.SliderViewHolder
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.uihelper.extensions.layoutInflater
import com.selrira.uihelper.utilities.ByteArrayFetcher

class SelriraSliderAdapter(
    private val context: Context,
    private val clickListener: SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo>
) :
    KsBaseRecyclerViewAdapter<SelriraSliderViewPageModel.ServiceInfo, SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo>, SliderViewHolder>() {

    /**
     * Both branches diff getItems() against newItems with the same callback. They differ only in
     * whether the set update callback receives the changes.
     */
    override fun replaceItems(newItems: List<SelriraSliderViewPageModel.ServiceInfo>) {
        updateCallback?.let { listUpdateCallback ->
            super.updateItems(
                newItems,
                SliderDiffCallback(getItems(), newItems),
                listUpdateCallback
            )
        } ?: super.updateItems(
            newItems,
            SliderDiffCallback(getItems(), newItems)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val itemBinding = AdvertisingItemBinding.inflate(parent.layoutInflater, parent, false)
        // Avatars arrive as raw bytes, so the loader needs a fetcher for ByteArray data
        val imageLoader = ImageLoader.Builder(context).componentRegistry {
            add(ByteArrayFetcher(), ByteArray::class.java)
        }.build()
        return SliderViewHolder(
            binding = itemBinding,
            listener = clickListener,
            imageLoader = imageLoader
        )
    }

    /**
     * Null until setUpdateCallback is called. Setting it back to null sends replaceItems to the
     * two-argument updateItems again.
     */
    private var updateCallback: SliderListUpdateCallback? = null

    fun setUpdateCallback(updateCallback: SliderListUpdateCallback?) {
        this.updateCallback = updateCallback
    }
}
