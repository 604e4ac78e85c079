/*
 * Section entry holding text, an optional contact and a type, all forwarded to
 * ListDetailsTextItem.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

data class ListDetailsSectionItem(val text:String, val contact: BaseContactWrapper?, override val type: ListDetailsItemType?) : ListDetailsTextItem(text, contact, type)
