package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Result of a posted event. Handlers given to then() run once the result is resolved, or at once
 * if it already is.
 */
public class Future {

  private final List<EventResultHandler> handlers = new ArrayList<>();
  private EventFrameworkEvent result;
  private boolean resolved;

  protected void resolve(EventFrameworkEvent result) {
    List<EventResultHandler> waiting;
    synchronized (this) {
      if (resolved) {
        return;
      }
      this.result = result;
      resolved = true;
      waiting = new ArrayList<>(handlers);
      handlers.clear();
      notifyAll();
    }
    for (EventResultHandler handler : waiting) {
      handler.handle(result);
    }
  }

  public Future then(EventResultHandler handler) {
    synchronized (this) {
      if (!resolved) {
        handlers.add(handler);
        return this;
      }
    }
    handler.handle(result);
    return this;
  }

  public Future then(final Function1<? super EventFrameworkEvent, Unit> handler) {
    return then((EventResultHandler) handler::invoke);
  }

  /**
   * Blocks until the result is there.
   */
  public synchronized EventFrameworkEvent waitResult() throws InterruptedException {
    while (!resolved) {
      wait();
    }
    return result;
  }
}
