/*
 * Open base for text entries; text and contact are private, so subclasses declare their own.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

open class ListDetailsTextItem(
    private val text:String,
    private val contact: BaseContactWrapper?,
    open val type: ListDetailsItemType?
) : ListDetailsItem
