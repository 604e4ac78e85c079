package com.selrira.ui.screen.start.model

import android.view.View
import com.selrira.ui.screen.start.StartScreenItemType
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

/**
 * View data model of the contact item
 * @property itemType the type of the start screen item
 * @property labelId the string id of the title
 * @property content the contact item data to display
 * @property isDataLoading the flag to show whether the contact services are loading or not
 * @property contentClickListener the content item click listener
 * @property seeAllClickListener the "see all" click listener if needed
 *
 * @param[itemType] type of the start screen item
 * @param[labelId] string id of the title
 * @param[content] list of contact item data to display
 * @param[isDataLoading] determines whether the item is loading or not, as data can arrive dynamically
 * @param[contentClickListener] the layout content item click listener
 * @param[seeAllClickListener] "see all" heading button click listener
 */
data class KsStartScreenItemData(val itemType: StartScreenItemType,
                           val labelId: Int,
                           var content: List<BaseContactWrapper>? = null,
                           var isDataLoading: Boolean = true,
                           var contentClickListener:((BaseContactWrapper) -> Unit)? = null,
                           var seeAllClickListener: View.OnClickListener? = null)
