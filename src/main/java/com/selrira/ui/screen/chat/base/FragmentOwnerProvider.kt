/*
 * Wraps one fixed Fragment as a function that returns it on every call.
 */
package com.selrira.ui.screen.chat.base

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
