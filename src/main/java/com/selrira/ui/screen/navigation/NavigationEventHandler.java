/*
 * Contract for a handler that reports whether back navigation is possible and handles events,
 * returning a boolean result.
 */
package com.selrira.ui.screen.navigation;

import com.selrira.wrapper.events.EventFrameworkEvent;

public interface NavigationEventHandler {

    boolean canNavigateBack();
    boolean handleEvent(EventFrameworkEvent event);
}
