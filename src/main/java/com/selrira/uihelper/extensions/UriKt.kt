/*
 * Reads query parameters from a Uri: it collects all but the excluded keys into a map, or tests
 * whether a key is present.
 */
package com.selrira.uihelper.extensions

import android.net.Uri

fun Uri.getQueryParametersExcept(vararg keys: String): Map<String, String> {
    val result = mutableMapOf<String, String>()
    queryParameterNames.forEach { query ->
        if (!keys.contains(query)) {
            result[query] = getQueryParameter(query) ?: ""
        }
    }
    return result
}

fun Uri.hasQueryParameter(key: String): Boolean{
   return  (getQueryParameter(key) != null)
}
