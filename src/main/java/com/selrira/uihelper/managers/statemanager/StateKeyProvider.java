/*
 * Lets implementors supply a String key through getKey.
 */
package com.selrira.uihelper.managers.statemanager;

public interface StateKeyProvider {
    String getKey();
}
