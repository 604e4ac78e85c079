/*
 * A Gson exclusion rule used by BaseResponse.build: it skips any field that carries the Exclude
 * annotation and never skips a whole class.
 */
package com.selrira.ui.wrappers.models.base

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class EntityExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        return f.getAnnotation(Exclude::class.java) != null
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}
