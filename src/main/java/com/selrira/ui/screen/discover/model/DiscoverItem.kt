/*
 * Models the three kinds of discover rows. Each subclass fixes its row type, and the adapter uses
 * that type's ordinal as the view type.
 */
package com.selrira.ui.screen.discover.model

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

sealed class DiscoverItem(val type: DiscoverItemRowType) {

    data class Header(
        val title: Int
    ): DiscoverItem(type = DiscoverItemRowType.Header)

    class FooterItem: DiscoverItem(type = DiscoverItemRowType.Footer)

    data class Content(
        val item: BaseContactWrapper
    ): DiscoverItem(type = DiscoverItemRowType.Content)

}
