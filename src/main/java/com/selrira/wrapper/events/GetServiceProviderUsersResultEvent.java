/*
 * Result event wrapping a list of UserIdentifier values, stored and returned by reference.
 */
package com.selrira.wrapper.events;

public class GetServiceProviderUsersResultEvent extends EventFrameworkEvent
{
    private java.util.List<UserIdentifier> users;

    public GetServiceProviderUsersResultEvent(final java.util.List<UserIdentifier> users)
    {
        this.users = users;
    }

    public java.util.List<UserIdentifier> getUsers()
    {
        return this.users;
    }

    @Override
    public java.lang.String toString()
    {
        // Prints the whole list through its own toString rather than a size, so a null list prints
        // as "null" instead of throwing.
        return "GetServiceProviderUsersResultEvent [users=" + this.users + ", toString()=" + super.toString() + "]";
    }
}
