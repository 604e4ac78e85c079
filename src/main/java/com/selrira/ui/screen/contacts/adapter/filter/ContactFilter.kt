/*
 * Narrows a list of contact wrappers to those whose title contains the typed text, ignoring case,
 * and hands the result to a ContactsFilterListener. As an Android Filter, performFiltering builds
 * the list on a worker thread and publishResults passes it to the callback on the UI thread.
 */
package com.selrira.ui.screen.contacts.adapter.filter

import android.annotation.SuppressLint
import android.widget.Filter
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import java.util.Locale

class ContactFilter(private var originalList: List<BaseContactWrapper>, private val callback: ContactsFilterListener) : Filter() {

    @SuppressLint("DefaultLocale")
    private fun filterContacts(sequence: CharSequence): List<BaseContactWrapper> {
        // An empty constraint returns originalList itself rather than a copy, so every contact is
        // shown.
        if (sequence.isEmpty()) {
            return originalList
        }

        val lowercaseSequence = sequence.toString().lowercase(Locale.getDefault())

        val filteredList = ArrayList<BaseContactWrapper>()

        // A contact is kept only if its title contains the text. A null title never matches, and
        // wrapper types not named here are always dropped. For example, "an" matches "Hannah" and
        // "ANNA", but not a service whose title is null.
        for (contact in originalList) {
            when (contact) {
                is PersonContactWrapper,
                is ServiceContactWrapper -> contact.title?.lowercase(Locale.getDefault())?.contains(lowercaseSequence) == true
                is GroupContactWrapper -> contact.title.lowercase(Locale.getDefault())
                    .contains(lowercaseSequence)
                is ServiceVersionNode -> contact.title?.lowercase(Locale.getDefault())
                    ?.contains(lowercaseSequence) == true
                else -> false
            }.takeIf { it }?.let { filteredList.add(contact) }
        }

        return filteredList
    }

    override fun performFiltering(constraint: CharSequence) = FilterResults().apply {
        values = filterContacts(constraint)
    }

    override fun publishResults(charSequence: CharSequence, results: FilterResults) {
        // The values are copied into a new list before the callback gets them, so the listener
        // never holds the filter's own result object.
        @Suppress("UNCHECKED_CAST") val filteredList = (results.values as List<BaseContactWrapper>).toList()

        callback.onFilterApplied(filteredList)
    }
}
