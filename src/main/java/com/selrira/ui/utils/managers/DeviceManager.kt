package com.selrira.ui.utils.managers

import android.os.Build
import android.os.Debug
import android.os.LocaleList
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.FileManager
import java.util.Locale

/**
 * Helper class for infos provided by the underlying device.
 */
object DeviceManager {

    /**
     * System locale.
     */
    @JvmStatic
    val systemLocale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the user's preferred locales come as a list; the first entry is
            // the top preference.
            val list = LocaleList.getDefault()
            list[0]
        } else {
            // Earlier releases expose only the single default locale.
            Locale.getDefault()
        }

    /**
     * App locale.
     */
    @JvmStatic
    val supportedLocale: Locale
        get() {
            // Only the language code is compared, so the region is dropped: "de-AT" becomes
            // Locale("de"). Any language not listed falls back to English.
            val supportedLanguages = listOf("de", "tr", "fr", "it", "pl")
            val language = systemLocale.language
            return when {
                supportedLanguages.contains(language) -> Locale(language)
                else -> Locale.ENGLISH
            }
        }

    /**
     * Gets the default system language.
     *
     * @return A string containing the default system language.
     */
    @JvmStatic
    val systemLanguage: String
        get() = systemLocale.language

    /**
     * Checks free memory against defined size of file.
     *
     * @param fileSizeBytes File size in bytes.
     *
     * @return True when enough memory is available otherwise false.
     */
    @JvmStatic
    fun isEnoughMemoryAvailable(fileSizeBytes: Long) : Boolean {
        val maxMemory = Runtime.getRuntime().maxMemory()
        val myMemory = Debug.MemoryInfo()
        Debug.getMemoryInfo(myMemory)
        val nativeHeapFreeSize = maxMemory - myMemory.totalPss.toLong() * 1024L
        debug("Available Memory = ${FileManager.formatFileSize(nativeHeapFreeSize)}, fileSize = ${FileManager.formatFileSize(fileSizeBytes)},  isEnoughMemoryAvailable = ${(nativeHeapFreeSize > fileSizeBytes)} ", "isEnoughMemoryAvailable", tag = "DeviceManager")
        // The comparison is strict, so a file exactly as large as the remaining size counts as not
        // enough.
        return nativeHeapFreeSize > fileSizeBytes
    }
}
