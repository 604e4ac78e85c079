/*
 * Turns one titled group of contacts into rows: a header, one content row for each contact, then a
 * footer. An empty group gives no rows, so it shows neither header nor footer.
 */
package com.selrira.ui.screen.discover.repository

import com.selrira.ui.screen.discover.model.DiscoverItem
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

class DiscoverItemFactory {

    fun buildItems(title: Int, items: List<BaseContactWrapper>): List<DiscoverItem> {
        return if (items.isEmpty()) {
            mutableListOf()
        } else {
            listOf<DiscoverItem>(
                DiscoverItem.Header(title = title),
                *items.map { DiscoverItem.Content(it) }.toTypedArray(),
                DiscoverItem.FooterItem()
            )
        }
    }

}
