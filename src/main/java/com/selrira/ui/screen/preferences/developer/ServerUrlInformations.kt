package com.selrira.ui.screen.preferences.developer

/**
 * Holds a set of server URLs
 */
data class ServerUrlInformations(
    val ssmsUrl: String,
    val tisUrl: String,
    val absUrl: String,
    val psUrl: String,
    val mrUrl: String
)
