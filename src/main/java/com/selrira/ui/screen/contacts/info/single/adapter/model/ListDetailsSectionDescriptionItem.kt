/*
 * Section text item that also carries a description; text, contact and type are forwarded to
 * ListDetailsTextItem.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

data class ListDetailsSectionDescriptionItem(val text:String, val contact: BaseContactWrapper?, val description: String, override val type: ListDetailsItemType?) : ListDetailsTextItem(text, contact, type)
