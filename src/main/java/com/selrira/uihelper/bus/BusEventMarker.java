/*
 * Empty final class with no members beyond its implicit constructor.
 */
package com.selrira.uihelper.bus;

public final class BusEventMarker {
}
