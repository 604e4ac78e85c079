package com.selrira.ui.screen.start

import com.selrira.mpower.app.R
import com.selrira.ui.screen.start.model.KsStartScreenItemData

/**
 * The list order is the display order, and each index is the position reported to callers.
 */
internal class StartScreenSections {

    @JvmSynthetic
    private val sections: MutableList<KsStartScreenItemData> = mutableListOf(
        KsStartScreenItemData(StartScreenItemType.RECENTLY_USED_SERVICES, R.string.ks_start_screen_section_recently_used_services),
        KsStartScreenItemData(StartScreenItemType.RECOMMENDED_SERVICES, R.string.ks_start_screen_section_recommended_services),
    )

    @JvmSynthetic
    fun getSections(): List<KsStartScreenItemData> {
        // The live mutable list is returned, so callers see later replacements.
        return sections
    }

    // Replaces the section of the given type with a fresh item configured by block.
    @JvmSynthetic
    fun updateSection(
        itemType: StartScreenItemType,
        block: KsStartScreenItemData.() -> Unit,
        affectedPosition: (position: Int) -> Unit
    ) {
        // Throws NullPointerException if no section of this type exists.
        val section = sections.find { it.itemType == itemType }!!
        val position = sections.indexOf(section)
        // Only itemType and labelId carry over; anything an earlier block set is lost.
        sections[position] = KsStartScreenItemData(section.itemType, section.labelId).apply(block)
        affectedPosition(position)
    }
}
