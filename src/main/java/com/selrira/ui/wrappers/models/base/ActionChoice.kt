/*
 * Action choice type that passes its style and text unchanged to Choice.
 */
package com.selrira.ui.wrappers.models.base

class ActionChoice(style: Choice.Style, text: String) : Choice(style = style, text = text)
