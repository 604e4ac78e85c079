/*
 * Payload-free event whose type alone signals a service usage result.
 */
package com.selrira.wrapper.events;

public class SetServiceUsageResultEvent extends EventFrameworkEvent
{
}
