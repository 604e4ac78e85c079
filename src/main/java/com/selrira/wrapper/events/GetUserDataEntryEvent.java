/*
 * Request event naming a key, the UserIdentifier it belongs to and an Encryption setting; all
 * three are stored as passed, without checks, and read through getters.
 */
package com.selrira.wrapper.events;

public class GetUserDataEntryEvent extends EventFrameworkEvent
{
    private Encryption useEncryption;

    private UserIdentifier userIdentifier;

    private java.lang.String key;

    public GetUserDataEntryEvent(final Encryption useEncryption,
                                 final UserIdentifier userIdentifier,
                                 final java.lang.String key)
    {
        this.useEncryption = useEncryption;
        this.userIdentifier = userIdentifier;
        this.key = key;
    }

    public java.lang.String getKey()
    {
        return this.key;
    }

    public Encryption getUseEncryption()
    {
        return this.useEncryption;
    }

    public UserIdentifier getUserIdentifier()
    {
        return this.userIdentifier;
    }

    @Override
    public java.lang.String toString()
    {
        // Prints the key and the user identifier's own text in full, with nulls shown as "null".
        return "GetUserDataEntryEvent [useEncryption=" + this.useEncryption + ", userIdentifier=" + this.userIdentifier + ", key=" + this.key + ", toString()=" + super.toString() + "]";
    }
}
