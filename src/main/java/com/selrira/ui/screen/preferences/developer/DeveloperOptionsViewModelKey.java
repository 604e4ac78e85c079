/*
 * Returns the fixed class-name string that keys the developer options ViewModel.
 */
package com.selrira.ui.screen.preferences.developer;

public final class DeveloperOptionsViewModelKey {
    public static String getViewModelClassName() {
        return "com.selrira.ui.screen.preferences.developer.DeveloperOptionsViewModel";
    }
}
