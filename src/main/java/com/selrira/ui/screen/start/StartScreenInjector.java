package com.selrira.ui.screen.start;

/**
 * The object returned by generatedComponent() is cast to this type, so it must implement it.
 */
public interface StartScreenInjector {

    void injectFragment(StartScreenFragment fragment);
}
