package com.selrira.ui.screen.navigation;

/**
 * The object returned by generatedComponent() is cast to this type, so it must implement it.
 */
public interface ScpNavigationInjector {

    void injectActivity(ScpNavigationActivity activity);
}
