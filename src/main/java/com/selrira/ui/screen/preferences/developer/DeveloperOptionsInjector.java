package com.selrira.ui.screen.preferences.developer;

/**
 * The object returned by generatedComponent() is cast to this type, so it must implement it.
 */
public interface DeveloperOptionsInjector {

    void injectFragment(DeveloperOptionsFragment fragment);
}
