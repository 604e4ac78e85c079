/*
 * Maps every Gson enum to and from lowercase strings. For each enum type it builds a map from each
 * constant's lowercased toString() to the constant; reading uses this map, and writing lowercases
 * the value again.
 */
package com.selrira.webappsdk

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.HashMap
import java.util.Locale

class LowercaseEnumAdapterFactory : TypeAdapterFactory {

    private fun toLowerKey(o: Any) = o.toString().lowercase(Locale.US)

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        if (!rawType.isEnum) return null

        // Locale.US keeps the case-folding independent of the device locale, so FOO_BAR becomes
        // "foo_bar" on every device.
        val lookup = HashMap<String, Any>()
        for (constant in rawType.enumConstants!!) {
            lookup[toLowerKey(constant!!)] = constant
        }

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(toLowerKey(value))
            }

            override fun read(reader: JsonReader): T {
                val value = if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull(); null
                } else {
                    // The lookup is exact, so "FOO_BAR" or an unknown string finds no key and
                    // yields null instead of throwing.
                    lookup[reader.nextString()]
                }
                @Suppress("UNCHECKED_CAST")
                return value as T
            }
        }
    }
}
