package com.selrira.wrapper.events;

public enum PropertyType {
  UTF8_STRING
}
