/*
 * Three start-screen choices, each tied to a fixed string read through value or getValue().
 */
package com.selrira.ui.utils.navigation.startup

enum class InitialScreen (@get:JvmName("valueString") val value : String) {
    START_SCREEN_WEB("webStartScreen"),
    START_SCREEN_NATIVE("IntelligentStartScreen"),
    CONVERSATIONS("mChat");

    fun getValue(): String {
        return this.value
    }

    companion object {}
}
