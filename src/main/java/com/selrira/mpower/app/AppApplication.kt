package com.selrira.mpower.app

import app.di.BaseApplication2
import power.app.PowerAppLogger

class AppApplication : BaseApplication2() {

    override fun onCreate() {
        super.onCreate()
        // Logged after super.onCreate() so the base application's own setup has already run.
        PowerAppLogger.logPower(this, "Called", "onCreate", "AppApplication")
    }

}
