package com.selrira.ui.pdf.reader

/**
 * Helper class to put the width and the height of a page in a HashMap
 *
 * Page sizes in pdf: the first value is reported as the width, the second one as the height
 */
class PageSize (private var w:Double = 0.0, private  var h:Double = 0.0){
        /**
         * The backing values are private and set only through the constructor, so these getters
         * expose them read-only.
         */
        @get:JvmName("width")
        val width:Double
        get() = w
        @get:JvmName("height")
        val height:Double
        get() = h

    fun getHeight(): Double {
        return this.h
    }

    fun getWidth(): Double {
        return this.w
    }
}
