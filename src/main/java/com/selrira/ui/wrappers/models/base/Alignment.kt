/*
 * Two layout directions, each read from JSON by its exact uppercase name.
 */
package com.selrira.ui.wrappers.models.base

import com.google.gson.annotations.SerializedName

enum class Alignment {

    @SerializedName("HORIZONTAL")
    HORIZONTAL,

    @SerializedName("VERTICAL")
    VERTICAL
}
