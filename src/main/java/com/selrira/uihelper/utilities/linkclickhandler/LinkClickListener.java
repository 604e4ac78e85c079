package com.selrira.uihelper.utilities.linkclickhandler;

/**
 *  Simple Listener which when called gives the call-back which can handle any type of {@link LinkType}
 */
public interface LinkClickListener {

    /**
     * @param value Clicked Link String
     * @param type  Link Type of the clicked link
     */
    void onLinkClick(String value, LinkType type);
}
