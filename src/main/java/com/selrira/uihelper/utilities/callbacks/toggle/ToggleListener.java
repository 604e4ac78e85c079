/*
 * Callback that hands implementors a boolean and an int toggle state.
 */
package com.selrira.uihelper.utilities.callbacks.toggle;

public interface ToggleListener {
    void onToggle(boolean tag, int toggleState);
}
