package com.selrira.mpower.app

import android.content.Intent
import app.di.StatusBarColorActivity
import app.di.StartupNavigator
import com.selrira.mprofile.EditProfileActivity
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.uihelper.bus.BusEvent
import com.selrira.uihelper.bus.BusEventMarker
import com.selrira.uihelper.bus.KsBus
import android.os.Bundle

class MainActivity : StatusBarColorActivity() {

    private var busListenerRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartupNavigator.showInitialScreen(this)

        // After the marker event, open the URL of every further bus event and show the profile editor
        KsBus.registerContext(BusEventMarker::class.java) {
            // Registered only after a marker event arrives, so bus events sent before the first
            // marker open no web view.
            if (!busListenerRegistered) KsBus.registerContext(BusEvent::class.java) {
                WebViewActivity.start(
                    context = this,
                    url = it.message,
                    hideUrlBar = false
                )
            }
            busListenerRegistered = true
            // Opened again for each marker event, after the URL listener is registered.
            startActivity(Intent(this, EditProfileActivity::class.java))
        }
    }

}
