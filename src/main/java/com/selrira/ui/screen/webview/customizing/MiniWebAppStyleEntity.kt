/*
 * Holds the navigation-bar style a mini web app reports, with JSON keys bound by Gson
 * SerializedName annotations, and renders itself back as JSON in toString. The nested
 * NavigationBar carries the raw color string, a parsed color derived from it, and two enums for
 * bar style and color scheme.
 */
package com.selrira.ui.screen.webview.customizing

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.extensions.toJsonString
import com.selrira.uihelper.extensions.tryOrElse

/**
 * Information received from the mini webApp about the style
 * Will be used to show the tool bar at the top
 */
data class MiniWebAppStyleEntity(@SerializedName("navigationBar") val navigationBar: NavigationBar?) {

    override fun toString(): String = toJsonString()

    data class NavigationBar(@SerializedName("style") val style: Style?,
                                      @SerializedName("backButton") val backButton: Boolean?,
                                      @SerializedName("backgroundColor") val backgroundColor: String?,
                                      @SerializedName("titleText") var titleText: String?,
                                      @SerializedName("colorScheme") val colorScheme: ColorScheme?) {
        // Parsed background color, null when missing or not parseable
        var backgroundColorValue: Int? = null
            get() {
                // Recomputed on every read from backgroundColor. A null string gives null, and a
                // malformed one makes Color.parseColor throw, which tryOrElse also turns into
                // null.
                return tryOrElse({
                    backgroundColor?.let { Color.parseColor(it) }
                }, { null })
            }
            private set

        enum class Style(val style: String) {
            /**
             * Gson matches JSON values through these annotations, not through the constructor
             * strings.
             */
            @SerializedName("solid")
            SOLID("solid"),

            @SerializedName("transparent")
            TRANSPARENT("transparent")
        }

        enum class ColorScheme(val scheme: String) {
            @SerializedName("black")
            BLACK("black"),

            @SerializedName("white")
            WHITE("white")
        }
    }
}
