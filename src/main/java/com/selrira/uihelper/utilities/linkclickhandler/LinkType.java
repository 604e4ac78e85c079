package com.selrira.uihelper.utilities.linkclickhandler;

/**
 * Types of links that are supported.
 */
public enum LinkType {
    /**
     * Phone Link.
     */
    PHONE,
    /**
     * Web URL .
     */
    WEB_URL,
    /**
     * Email Link.
     */
    EMAIL_ADDRESS,
    /**
     * The default empty Link Type.
     */
    NONE
}
