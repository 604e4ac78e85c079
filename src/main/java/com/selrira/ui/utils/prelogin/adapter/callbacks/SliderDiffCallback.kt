/*
 * Tells the diff which slider tiles are the same tile and which of them changed between the old
 * and new lists.
 */
package com.selrira.ui.utils.prelogin.adapter.callbacks

import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.views.recylerview.base.ListDiffCallback

class SliderDiffCallback(
    private val oldSelriraSliderViewPageItemList: List<SelriraSliderViewPageModel.ServiceInfo>,
    private val newSelriraSliderViewPageItemList: List<SelriraSliderViewPageModel.ServiceInfo>
) : ListDiffCallback<SelriraSliderViewPageModel.ServiceInfo>(oldSelriraSliderViewPageItemList, newSelriraSliderViewPageItemList) {

    /**
     * Compares the whole ServiceInfo with ==, so a difference in any field marks a matched tile as
     * changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldSelriraSliderViewPageItemList[oldItemPosition] == newSelriraSliderViewPageItemList[newItemPosition]

    /**
     * Identity is the pair (openUrl, informationPictureUrl). A tile with the same openUrl but a
     * new picture URL is diffed as one removal plus one insertion, not as a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        (oldSelriraSliderViewPageItemList[oldItemPosition].let { Pair(it.openUrl, it.informationPictureUrl) } ==
                newSelriraSliderViewPageItemList[newItemPosition].let { Pair(it.openUrl, it.informationPictureUrl) })
}
