/*
 * Shares one lazily created Gson for serializing any object.
 */
package com.selrira.uihelper.extensions

import com.google.gson.Gson

val gson by lazy { Gson() }

val Any.toJson: String
    get() = gson.toJson(this)
