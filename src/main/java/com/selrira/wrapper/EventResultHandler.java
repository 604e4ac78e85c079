package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;

/**
 * Receives the result event of a {@link Future}.
 */
public interface EventResultHandler {

  void handle(EventFrameworkEvent result);
}
