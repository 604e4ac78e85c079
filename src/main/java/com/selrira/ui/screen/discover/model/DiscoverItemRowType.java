/*
 * Lists the three row kinds a discover list item can take.
 */
package com.selrira.ui.screen.discover.model;

public enum DiscoverItemRowType {
    Header,
    Content,
    Footer
}
