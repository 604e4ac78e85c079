package com.selrira.ui.pdf.reader

/**
 * Page sizes in pdf
 *
 */
class PageSize
/**
 * Create a new page size object with values;
 * the first value is reported as the width, the second one as the height
 */
(private val height: Double = 0.0, private val width: Double = 0.0) {

    // Returns the second constructor argument; getWidth returns the first.
    fun getHeight(): Double {
        return this.width
    }

    fun getWidth(): Double {
        return this.height
    }
}
