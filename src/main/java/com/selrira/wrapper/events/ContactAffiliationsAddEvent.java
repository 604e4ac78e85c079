/*
 * Carries a UserType, a target ListDetails and a list of ContactMetaData, all set once in the
 * constructor. The getters return the same references that were passed in, so changes a caller
 * makes to the list show up in the event.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class ContactAffiliationsAddEvent extends EventFrameworkEvent {

   private UserType userType;

   private ListDetails listDetails;

   private List<ContactMetaData> contacts;

   public ContactAffiliationsAddEvent(UserType userType, ListDetails listDetails, List<ContactMetaData> contacts) {
      this.userType = userType;
      this.listDetails = listDetails;
      this.contacts = contacts;
   }

   /** Contacts to be added to the list. */
   public List<ContactMetaData> getContacts() {
      return contacts;
   }

   /** The assigned list to add the contacts. */
   public ListDetails getListDetails() {
      return listDetails;
   }

   /** User type. */
   public UserType getUserType() {
      return userType;
   }

   @Override
   public String toString() {
      // Prints the number of contacts rather than each entry; the list must be non-null here
      // because size() is called on it without a check.
      return "ContactAffiliationsAddEvent [userType=" + userType + ", listDetails=" + listDetails + ", contacts.size=" + contacts.size()
            + ", toString()=" + super.toString() + "]";
   }
}
