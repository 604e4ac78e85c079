/*
 * Shows a tabbed screen for picking where to forward or send content, set up from intent extras.
 * onCreate reads the screen type and a multi-selection flag, each falling back to a default, and
 * sets the toolbar title. It then counts contacts in a coroutine and only afterwards builds the
 * pager adapter and tab labels. The Up button closes the screen as cancelled.
 */
package com.selrira.ui.screen.forward

import android.os.Bundle
import android.view.MenuItem
import com.selrira.mpower.app.R
import app.ui.binding2.ActivityForwardBinding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.adapter.ForwardPagerAdapter
import com.selrira.ui.screen.forward.contract.SourceScreenType
import com.selrira.ui.utils.extensions.setActionBarHomeEnabled
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForwardActivity : BaseActivity() {

	private lateinit var binding: ActivityForwardBinding

	/**
	 * Counts on the IO dispatcher after applying ForwardHelper's filter: visible contacts for
	 * ADD_SIGNER, persons and groups only for every other type.
	 */
	private suspend fun getContactListCount(screenType: ScreenType) = withContext(lifecycleScope.coroutineContext + Dispatchers.IO) {
		val filterMethod = ForwardHelper.getFilterMethod(screenType)
		val contacts = ScpContactManager.getInstance().getAllContacts(
			filterFunction = filterMethod
		)

		contacts.size
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityForwardBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setSupportActionBar(binding.toolbar.toolbar)
		supportActionBar?.elevation = 0f
		setActionBarHomeEnabled(true)

		/**
		 * ScreenType read from the intent extras.
		 * Defaults to [ScreenType.FORWARD]
		 */
		val forwardScreenType: ScreenType = when {
			// A missing key, a value that is not a ScreenType, or an exception while reading all
			// fall back to FORWARD.
			intent.extras?.containsKey("EXTRA_FORWARD_SCREEN_TYPE") == true -> try {
				intent.extras!!.get("EXTRA_FORWARD_SCREEN_TYPE")
					.let { it as? ScreenType ?: ScreenType.FORWARD }
			} catch (e: Exception) {
				ScreenType.FORWARD
			}

			else -> ScreenType.FORWARD
		}

		var multiSelectionEnabled = false
		// The key must match the sender's spelling exactly, including the lowercase "l"; otherwise
		// the flag stays false.
		if (intent.extras?.containsKey("EXTRA_FORWARD_MULTI_SElECTION_ENABLED") == true) {
			multiSelectionEnabled = try {
				intent.extras?.get("EXTRA_FORWARD_MULTI_SElECTION_ENABLED")
					.let { it as? Boolean ?: false }
			} catch (e: Exception) {
				false
			}
		}

		// Set title
		supportActionBar?.setTitle(
			when (forwardScreenType) {
				ScreenType.FORWARD -> R.string.ks_sc_chat_008_forward_toolbar_title
				ScreenType.IMPORT -> R.string.ks_sc_chat_008_send_toolbar_title
				else -> 0
			}
		)

		// The pager gets no adapter until the contact count returns, so it stays empty briefly
		// after onCreate.
		lifecycleScope.launch {
			val listCount = getContactListCount(forwardScreenType)
			val showContactsTab = listCount > 0

			when {
				showContactsTab -> binding.tabs.makeVisible()
				else -> binding.tabs.makeGone()
			}

			// hasContactsTab reuses the value that decided tab visibility, so the adapter's pages
			// and the shown tabs agree.
			binding.pager.adapter = ForwardPagerAdapter(
				supportFragmentManager,
				lifecycle,
				multiSelectionEnabled = multiSelectionEnabled,
				hasContactsTab = showContactsTab,
				sourceScreenType = SourceScreenType.ACTIVITY,
			)

			// The arguments turn off auto-refresh and turn on smooth scroll; position 0 is
			// labelled chats and any other position contacts.
			TabLayoutMediator(binding.tabs, binding.pager, false, true) { tab, position ->
				tab.text = when (position) {
					0 -> getString(R.string.ks_sc_chat_008_forward_tab_chats)
					else -> getString(R.string.ks_sc_chat_008_forward_tab_contacts)
				}
			}.attach()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
		android.R.id.home -> {
			// Up navigation reports RESULT_CANCELED to the caller before the activity finishes.
			setResult(RESULT_CANCELED)
			finish()
			true
		}

		else -> super.onOptionsItemSelected(item)
	}
}
