/*
 * Holds the info screen's entries: the init block creates one InfoModel per InfoItemTag value, in
 * enum declaration order. loadItems then uses addItem, which matches by tag, to attach a section
 * header (icon and label resources) to four tags. It then hands the list to its callback
 * synchronously. List order therefore follows the enum, not the order of the addItem calls.
 */
package com.selrira.ui.screen.info.repository

import com.selrira.mpower.app.R
import app.info.section.InfoSection
import app.info.section.InfoSectionHeader
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.screen.info.tag.InfoItemTag

class InfoItemRepository {

    private val mutableItems = mutableListOf<InfoModel<InfoItemTag>>()
    /**
     * Returns the backing list itself under a read-only type, so callers see any later addItem
     * changes.
     */
    val items: List<InfoModel<InfoItemTag>>
        get() = mutableItems

    init {
        InfoItemTag.values().forEach { itemTag ->
            mutableItems.add(InfoModel(itemTag))
        }
    }

    fun loadItems(onDoneAction: (List<InfoModel<InfoItemTag>>) -> Unit) {
        addItem(
            InfoItemTag.HELP_INFO,
            InfoSectionHeader(
                R.drawable.ks_info_help_icon,
                R.string.ks_ast_005_infoscreen_view_button_help
            )
        )

        addItem(
            InfoItemTag.APP_INFO,
            InfoSectionHeader(
                R.drawable.ic_mid_info_icon,
                R.string.ks_ast_005_infoscreen_view_label_app_info
            )
        )
        addItem(
            InfoItemTag.LEGAL_ENTITY,
            InfoSectionHeader(
                R.drawable.ks_info_legal_entity,
                R.string.ks_ast_005_infoscreen_view_label_legalentity
            )
        )
        addItem(
            InfoItemTag.CONTACT_INFO,
            InfoSectionHeader(
                R.drawable.ks_info_contact_information,
                R.string.ks_ast_005_infoscreen_view_label_contactinformation
            )
        )

        onDoneAction(items)
    }

    fun addItem(tag: InfoItemTag, item: InfoSection) {
        // Updates the first model with a matching tag in place. An unmatched tag changes nothing,
        // and repeated calls just overwrite the header, so running loadItems twice adds no
        // duplicates.
        mutableItems.find { it.tag == tag }.let {
            it?.item = item
        }
    }
}
