/*
 * Contract for handling events: execute incoming ones, forward or post outgoing ones, and suspend
 * or resume the master controller.
 */
package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.StatusType;

public interface ISynchronousEventHandler {

  void executeEvent(EventFrameworkEvent event);

  void forwardEvent(EventFrameworkEvent event);

  Future postEvent(EventFrameworkEvent event);

  StatusType resumeMasterController();

  void suspendMasterController();
}
