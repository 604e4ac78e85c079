/*
 * Event pairing one ContactMetaData with the ListDetails it is assigned to; both references are
 * stored as given and returned by the getters.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class ContactMetaDataUpdateEvent extends EventFrameworkEvent {

   private ContactMetaData contact;

   private List<ListDetails> lists;

   public ContactMetaDataUpdateEvent(ContactMetaData contact, List<ListDetails> lists) {
      this.contact = contact;
      this.lists = lists;
   }

   /** Contact details. */
   public ContactMetaData getContact() {
      return contact;
   }

   /** Assigned lists. */
   public List<ListDetails> getLists() {
      return lists;
   }

   @Override
   public String toString() {
      // lists must be non-null when the event is printed, because its size is read without a
      // check.
      return "ContactMetaDataUpdateEvent [contact=" + contact + ", lists.size=" + lists.size() + ", toString()=" + super.toString() + "]";
   }
}
