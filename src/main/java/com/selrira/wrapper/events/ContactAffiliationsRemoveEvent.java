/*
 * Has the same three fields and shape as ContactAffiliationsAddEvent, but as a separate type a
 * receiver can tell a removal from an addition by class alone. The getters return the references
 * passed to the constructor.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class ContactAffiliationsRemoveEvent extends EventFrameworkEvent {

   private UserType userType;

   private ListDetails listDetails;

   private List<ContactMetaData> contacts;

   public ContactAffiliationsRemoveEvent(UserType userType, ListDetails listDetails, List<ContactMetaData> contacts) {
      this.userType = userType;
      this.listDetails = listDetails;
      this.contacts = contacts;
   }

   /** Contacts to be removed from the list. */
   public List<ContactMetaData> getContacts() {
      return contacts;
   }

   /** The list, from which the contacts will be removed. */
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
      return "ContactAffiliationsRemoveEvent [userType=" + userType + ", listDetails=" + listDetails + ", contacts.size=" + contacts.size()
            + ", toString()=" + super.toString() + "]";
   }
}
