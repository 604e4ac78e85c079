package com.selrira.wrapper.events;

/**
 * Base of the result events that carry a {@link StatusType}.
 */
public abstract class AbstractStatusEvent extends EventFrameworkEvent {

  private StatusType status;

  public AbstractStatusEvent(StatusType status) {
    this.status = status;
  }

  public StatusType getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "AbstractStatusEvent [status=" + status + ", toString()=" + super.toString() + "]";
  }
}
