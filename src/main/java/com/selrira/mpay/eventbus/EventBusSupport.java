/*
 * Declares an empty, instantiable public class with no fields or methods.
 */
package com.selrira.mpay.eventbus;

public class EventBusSupport {}
