package com.selrira.ui.wrappers.contacts.base

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Static attributes of a wrapper contact entry.
 *
 */
data class StaticAttributeEntity(
        @SerializedName("email")
        val email: String,
        @SerializedName("firstName")
        val firstName: String,
        @SerializedName("lastName")
        val lastName: String,
        @SerializedName("username")
        val username: String) {

    companion object {

        /**
         * Wraps the given JSON object as a StaticAttributeEntity.
         *
         * @param content JSON object as string
         *
         * @return a newly created StaticAttributeEntity instance
         */
        @JvmStatic
        fun wrap(content: String): StaticAttributeEntity {
            // create a gson instance to wrap the given JSON object
            val wrapper = Gson()

            // Wrap the static attribute into the object
            return wrapper.fromJson(content, StaticAttributeEntity::class.java)
        }

    }

}
