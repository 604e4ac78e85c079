package com.selrira.uihelper.utilities.linkclickhandler

/**
 * This is LinkClickListener interface which handles all the clicks on the links.
 */
fun interface LinkClickListener {
    /**
     * Returns to the *LinkClickListener* implementer the clicked link's text & it's type.
     * @param linkText String, the link text.
     * @param linkType LinkType, the detected type of the link.
     */
    fun onLinkClick(linkText: String, linkType: LinkType)
}
