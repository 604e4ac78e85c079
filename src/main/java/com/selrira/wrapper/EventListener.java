/*
 * Single callback that receives each event delivered to the registered handler.
 */
package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;

public interface EventListener {

  void onEvent(EventFrameworkEvent event);
}
