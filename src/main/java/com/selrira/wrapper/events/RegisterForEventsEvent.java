package com.selrira.wrapper.events;

public class RegisterForEventsEvent extends EventFrameworkEvent {
  private String category;

  public RegisterForEventsEvent(String category) {
    this.category = category;
  }

  public String getCategory() {
    return category;
  }

  @Override
  public String toString() {
    return "RegisterForEventsEvent [category=" + category + ", toString()=" + super.toString() + "]";
  }
}
