/*
 * Result event wrapping a list of SmartScreenSectionObject entries, plus a static helper that
 * routes an event to a SynchronousEventHandler chosen by an integer index.
 */
package com.selrira.wrapper.events;

import com.selrira.wrapper.SynchronousEventHandler;

public class GetSmartScreenSectionsResultEvent extends EventFrameworkEvent
{
    private java.util.List<SmartScreenSectionObject> sections;

    public GetSmartScreenSectionsResultEvent(final java.util.List<SmartScreenSectionObject> sections)
    {
        this.sections = sections;
    }

    public java.util.List<SmartScreenSectionObject> getSections()
    {
        return this.sections;
    }

    // For index 0, hands the event in args[1] to the handler in args[0].
    public static Object dispatchSynchronously(final java.lang.Object[] args,
                                               final int eventIndex)
    {
        switch (eventIndex)
        {
            // args needs at least two elements, a handler first and an event second; otherwise
            // this throws ArrayIndexOutOfBoundsException or ClassCastException.
            case 0:
                ((SynchronousEventHandler)args[0]).executeEvent((EventFrameworkEvent)args[1]);
        }
        // Every index returns null, and any index other than 0 does nothing.
        return null;
    }

    @Override
    public java.lang.String toString()
    {
        // Needs a non-null list, since it prints the size.
        return "GetSmartScreenSectionsResultEvent [sections.size=" + this.sections.size() + ", toString()=" + super.toString() + "]";
    }
}
