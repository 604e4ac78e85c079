/*
 * Returns the fixed class-name string that keys the start screen ViewModel.
 */
package com.selrira.ui.screen.start;

public final class StartScreenViewModelKey {
    public static String getViewModelClassName() {
        return "com.selrira.ui.screen.start.StartScreenViewModel";
    }
}
