/*
 * Builds the UiMasterController through App Startup by passing the context and a StartConfig made
 * from it to UiMasterController.initialize. App Startup runs the listed wrapper, config and
 * logging initializers before create, so the wrapper already exists when this one runs.
 */
package com.selrira.ui.api.mc.initializers

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.selrira.ui.api.StartConfig
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.startup.ConfigInitializer
import com.selrira.ui.api.startup.LoggingInitializer

@Keep
internal class UiMasterControllerInitializer : Initializer<UiMasterController> {

    override fun create(context: Context): UiMasterController =
        UiMasterController.initialize(context, StartConfig(context))

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(
            MasterControllerWrapperInitializer::class.java,
            ConfigInitializer::class.java,
            LoggingInitializer::class.java
        )
}
