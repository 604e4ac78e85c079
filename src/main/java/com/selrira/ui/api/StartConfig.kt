/*
 * Holds the app's name, locale and version. The secondary constructor reads them from resources
 * and the default locale, using a fixed test name when Espresso is detected. init builds the
 * dotted version string, and equality and hashing use only the three constructor values.
 */
package com.selrira.ui.api

import android.content.Context

import app.di.BuildInfo
import com.selrira.mpower.app.R

import com.selrira.uihelper.utilities.testing.EspressoDetector
import com.selrira.wrapper.events.AppVersion

import java.util.Locale

class StartConfig(val appName: String, val appLocale: String, val appVersion: AppVersion) {

    private val versionString: String

    val version: String
        get() = versionString

    /**
     * Each version resource must hold an integer, or toInt throws NumberFormatException.
     */
    constructor(context: Context) : this(
        if (EspressoDetector.isEspressoPresent())
            "mPowerOneAppForAllTest"
        else
            context.resources.getString(R.string.ssms_app_name),
        Locale.getDefault().language.lowercase(Locale.getDefault()).trim { it <= ' ' },
        AppVersion(
            context.resources.getString(R.string.app_version_major).toInt(),
            context.resources.getString(R.string.app_version_minor).toInt(),
            context.resources.getString(R.string.app_version_build).toInt()
        )
    ) {}

    init {
        // Example: AppVersion(3, 2, 15) gives "3.2.15".
        this.versionString = "${appVersion.major}.${appVersion.minor}.${appVersion.build}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartConfig) return false
        if (appName != other.appName) return false
        if (appLocale != other.appLocale) return false
        if (appVersion != other.appVersion) return false
        return true
    }

    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + appLocale.hashCode()
        result = 31 * result + appVersion.hashCode()
        return result
    }

    override fun toString(): String {
        // Build date appears only here and takes no part in equality.
        return "\nApp Name = $appName\nVersion = $appVersion\nLocale = $appLocale\nBuild Time = [${BuildInfo.BUILD_DATE}]"
    }
}
