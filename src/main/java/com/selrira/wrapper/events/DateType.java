package com.selrira.wrapper.events;

public enum DateType {
  NEWER, OLDER
}
