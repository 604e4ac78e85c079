/*
 * Describes one selectable option: its label text and a Style that gives background and text
 * colors for each visual state. Gson reads both from JSON, and currentState records which state
 * applies now.
 */
package com.selrira.ui.wrappers.models.base

import com.google.gson.annotations.SerializedName

open class Choice(
        @SerializedName("style")
        val style: Style?,
        @SerializedName("text")
        val text: String
) {
    /**
     * Holds a State subclass such as Style.State.Pressed::class.java, not an instance, and is null
     * until something sets it.
     */
    var currentState: Class<out Choice.Style.State>? = null

    data class Style(
            @SerializedName("disabled")
            val disabled: State.Disabled?,
            @SerializedName("normal")
            val normal: State.Normal?,
            @SerializedName("pressed")
            val pressed: State.Pressed?,
            @SerializedName("selected")
            val selected: State.Selected?
    ) {

        /**
         * Being sealed, State has only the four subclasses below, and Gson builds each one from
         * its JSON key by the field's declared type.
         */
        sealed class State(
                @SerializedName("backgroundColor")
                val backgroundColor: String,
                @SerializedName("textColor")
                val textColor: String
        ) {
            class Disabled(backgroundColor: String, textColor: String) : State(backgroundColor, textColor)
            class Normal(backgroundColor: String, textColor: String) : State(backgroundColor, textColor)
            class Pressed(backgroundColor: String, textColor: String) : State(backgroundColor, textColor)
            class Selected(backgroundColor: String, textColor: String) : State(backgroundColor, textColor)
        }
    }
}
