/*
 * Reads typed values from loosely typed payload maps and formats maps for logs; lookups fall back
 * to an empty string or false instead of failing.
 */
package com.selrira.webappsdk.util

object MapUtils {

    @JvmStatic
    fun toPayloadLog(map: Map<Any, *>?): String {
        val logBuilder = StringBuilder()
        logBuilder.append("============================ Begin Payload ============================").appendLine()
        if (map != null) {
            if (map.isNotEmpty()) {
                for (key in map.keys) {
                    // A null value prints as empty brackets, so it looks the same as an empty
                    // string.
                    logBuilder.append("""=> key = [$key], value = [${map[key] ?: ""}]""").appendLine()
                }
            } else {
                logBuilder.append("empty").appendLine()
            }
        } else {
            logBuilder.append("null").appendLine()
        }
        logBuilder.append("============================ End Payload ============================").appendLine()
        return logBuilder.toString()
    }

    //region valid key check
    @JvmStatic
    fun hasValidKey(map: Map<Any,*>, key: String): Boolean{
        // A key that is present with a null value counts as missing.
        return map.containsKey(key) && (map[key] != null)
    }

    @JvmStatic
    fun getString(map: Map<Any,*>, key: String): String{
        // A value that is not a String, such as a number, gives "" rather than its text.
        return if(hasValidKey(map, key) && map[key] is String) map.get(key).toString() else ""
    }

    @JvmStatic
    fun getBoolean(map: Map<Any,*>, key: String): Boolean{
        // A Boolean stored as the string "true" still gives false.
        return if(hasValidKey(map, key) && map[key] is Boolean) map.get(key) as Boolean else false
    }
}
