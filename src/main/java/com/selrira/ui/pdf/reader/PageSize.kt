package com.selrira.ui.pdf.reader

/**
 * Helper class to put the width and the height of a page in a HashMap
 */
class PageSize (private var w:Double, private  var h:Double){
        /**
         * The backing values are private and set only through the constructor, so these getters
         * expose them read-only.
         */
        val width:Double
        get() = w
        val height:Double
        get() = h
}
