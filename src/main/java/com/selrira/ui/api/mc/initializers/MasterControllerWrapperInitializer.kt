/*
 * Hands AndroidX App Startup the MasterControllerWrapper obtained through getInstance(context);
 * its empty dependency list means no other initializer has to run first.
 */
package com.selrira.ui.api.mc.initializers

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper

@Keep
internal class MasterControllerWrapperInitializer : Initializer<MasterControllerWrapper> {

    override fun create(context: Context): MasterControllerWrapper =
        MasterControllerWrapper.getInstance(context)

    override fun dependencies() = mutableListOf<Class<out Initializer<*>>>()
}
