/*
 * Supplies the pages of a ViewPager2 in the forward flow. Page 0 is a conversation picker and any
 * later page is a contact picker, each created fresh with the same two arguments. The page count
 * is 1 or 2 depending on hasContactsTab, so the contact page exists only when that flag is set.
 */
package com.selrira.ui.screen.forward.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.selrira.ui.screen.forward.contact.ContactSelectionFragment
import com.selrira.ui.screen.forward.contract.SourceScreenType
import com.selrira.ui.screen.forward.conversation.ConversationSelectionFragment

internal class ForwardPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val multiSelectionEnabled: Boolean,
    private val hasContactsTab: Boolean,
    private val sourceScreenType: SourceScreenType,
) : FragmentStateAdapter(fm, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        val result: Fragment = if (position == 0) {
            ConversationSelectionFragment()
        } else {
            ContactSelectionFragment()
        }

        //set args
        val bundle = Bundle().apply {
            putBoolean("EXTRA_FORWARD_MULTI_SElECTION_ENABLED", multiSelectionEnabled)
            putSerializable("EXTRA_FORWARD_SOURCE_SCREEN_TYPE", sourceScreenType)
        }
        result.arguments = bundle
        return result
    }

    override fun getItemCount(): Int {
        // With the contacts tab there are two pages: conversations at position 0 and contacts at
        // position 1.
        return if (hasContactsTab) {
            2
        } else {
            1
        }
    }
}
