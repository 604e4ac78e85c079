package com.selrira.wrapper.events;

public enum ConfirmationType {
}
