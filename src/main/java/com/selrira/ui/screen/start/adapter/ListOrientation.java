/*
 * Two layout directions, horizontal or vertical, for lists in the start screen adapter.
 */
package com.selrira.ui.screen.start.adapter;

public enum ListOrientation {
    Horizontal, Vertical;
}
