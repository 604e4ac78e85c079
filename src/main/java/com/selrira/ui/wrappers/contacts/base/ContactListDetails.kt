/*
 * Holds a contact list's ids, category, type, display name, optional logo and conversation id, and
 * can be built straight from a ListDetails event, with the event's raw category resolved through
 * KsListCategory.get. equals and hashCode are overridden so that the logo byte array plays no part
 * in comparison. The hash uses only fields that equals also checks. displayName is mutable and
 * feeds both title and equals, but it is left out of the hash, so renaming a stored entry does not
 * move its hash.
 */
package com.selrira.ui.wrappers.contacts.base

import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.ListDetails
import java.util.Objects

/**
 * Provides information about a contact list.
 *
 */
data class ContactListDetails(val listId: String,
                              val ecoId: String,
                              val category: KsListCategory,
                              val type: String,
                              var displayName: String,
                              val logo: ByteArray?,
                              val conversationId: String) {

    /**
     * Falls back to listId whenever hasContent rejects displayName, so a list with no usable name
     * still gets a title.
     */
    val title: String
        get() = if (hasContent(displayName)) displayName else listId

    override fun equals(other: Any?): Boolean {
        // Returns false for null and for any object whose runtime simple class name differs;
        // otherwise it matches six fields and ignores logo.
        return if (other == null || ContactListDetails::class.java.simpleName != other.javaClass.simpleName) {
            false
        } else other is ContactListDetails &&
                other.listId == listId &&
                other.ecoId == ecoId &&
                other.category == category &&
                other.conversationId == conversationId &&
                other.displayName == displayName &&
                other.type == type
    }

    override fun hashCode(): Int {
        // Hashes the concatenation of listId, ecoId and conversationId, so "a"+"bc"+"d" and
        // "ab"+"c"+"d" share a hash. Equal objects still hash alike because equals compares all
        // three.
        return Objects.hashCode(this.listId + this.ecoId + this.conversationId)
    }

    override fun toString(): String {
        val out = StringBuilder()
        out.appendLine("-")
        out.appendLine("=> listId\t\t: $listId")
        out.appendLine("=> conversationId\t: $conversationId")
        out.appendLine("=> type\t\t\t: $type")
        out.appendLine("=> category\t\t: $category")
        out.appendLine("=> ecoId\t\t\t: $ecoId")
        out.appendLine("=> displayName\t: $displayName")
        // Prints the logo's byte count, or -1 when there is no logo.
        out.appendLine("=> logo\t\t: ${ logo?.size ?: -1 }")
        out.appendLine("-")
        return out.toString()
    }

    /**
     * Creates the list details from the given event.
     *
     * @param listDetails list details event
     */
    constructor(listDetails: ListDetails) : this(
            listId = listDetails.listId,
            ecoId = listDetails.ecoId,
            category = KsListCategory.get(listDetails.category),
            type = listDetails.type,
            displayName = listDetails.displayName,
            logo = listDetails.logo,
            conversationId = listDetails.conversationId
    )

}
