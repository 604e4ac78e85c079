/*
 * Carries a byte array together with a list of ContactIdentifier values as one event; both are
 * stored and returned by reference.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class UploadMediaEvent extends EventFrameworkEvent {

    private byte[] data;
    private List<ContactIdentifier> permissionTo;

    public UploadMediaEvent(byte[] data, List<ContactIdentifier> permissionTo) {
        this.data = data;
        this.permissionTo = permissionTo;
    }

    public byte[] getData() {
        return data;
    }

    public List<ContactIdentifier> getPermissionTo() {
        return permissionTo;
    }

    @Override
    public String toString() {
        // Prints the data only as its length, 0 for null, but prints the contact list in full.
        return "UploadMediaEvent [data.length=" + (data != null
          ? data.length
          : 0) + ", permissionTo=" + permissionTo + ", toString()=" + super.toString() + "]";
    }

}
