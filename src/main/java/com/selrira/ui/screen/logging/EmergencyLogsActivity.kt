/*
 * Hosts SupportOptionsFragment under a toolbar set as the action bar, titled with the start screen
 * title.
 */
package com.selrira.ui.screen.logging

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selrira.mpower.app.R
import app.di.ResourceIds
import com.selrira.ui.screen.preferences.support.SupportOptionsFragment

class EmergencyLogsActivity : AppCompatActivity(R.layout.ks_accounts_debug_options) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(ResourceIds.toolbar))
        setTitle(R.string.start_screen_title)
        val supportOptionsFragment = SupportOptionsFragment()

        // replace puts a new fragment in the container on every onCreate, including after
        // recreation, swapping out any restored one.
        supportFragmentManager.beginTransaction()
            .replace(ResourceIds.fragment_container_emergency, supportOptionsFragment)
            .commit()
    }
}
