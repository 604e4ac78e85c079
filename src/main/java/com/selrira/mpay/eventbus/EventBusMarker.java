package com.selrira.mpay.eventbus;

/**
 * Marker interface.
 */
public interface EventBusMarker {}
