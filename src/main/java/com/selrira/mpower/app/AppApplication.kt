/*
 * Runs the parent application's startup first, then logs that onCreate was called.
 */
package com.selrira.mpower.app

import app.di.KsApplication
import power.app.PowerAppLogger

class AppApplication : KsApplication() {

    override fun onCreate() {
        super.onCreate()
        PowerAppLogger.logPower(this, "Called", "onCreate", "AppApplication")
    }

}
