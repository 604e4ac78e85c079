/*
 * List header entry whose text is optional and defaults to null when omitted.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model

data class ListDetailsHeaderItem(
   val text: String? = null
):ListDetailsItem
