/*
 * Serializable summary of a conversation: its id, last Message, unread count and first unread
 * message id, type, ecoId, an id, the UserIdentifiers it is assigned to and its ListDetails.
 * Identity rests on conversationId alone, since equals and hashCode ignore every other field. So a
 * copy with a new unread count or last message still matches the older instance in a set or map,
 * and replacing one requires removing the old entry first.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;
import java.util.List;

public class ConversationMetaData implements Serializable {

   private String conversationId;

   private Message lastMessage;

   private int unreadMessages;

   private String firstUnreadMessageId;

   private ConversationType type;

   private String ecoId;

   private String id;

   private List<UserIdentifier> contacts;

   private ListDetails listDetails;

   /**
    * Argument order matters: firstUnreadMessageId comes last, after listDetails, not next to
    * unreadMessages as it does among the fields.
    */
   public ConversationMetaData(String conversationId, Message lastMessage, int unreadMessages, ConversationType type, String ecoId, String id, List<UserIdentifier> contacts, ListDetails listDetails, String firstUnreadMessageId) {
      this.conversationId = conversationId;
      this.lastMessage = lastMessage;
      this.unreadMessages = unreadMessages;
      this.type = type;
      this.ecoId = ecoId;
      this.id = id;
      this.contacts = contacts;
      this.listDetails = listDetails;
      this.firstUnreadMessageId = firstUnreadMessageId;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      ConversationMetaData other = (ConversationMetaData) obj;
      // A null conversationId is equal only to another null conversationId.
      if (conversationId == null) {
         if (other.conversationId != null) {
            return false;
         }
      } else if (!conversationId.equals(other.conversationId)) {
         return false;
      }
      return true;
   }

   /** Contacts where this conversation is assigned. */
   public List<UserIdentifier> getContacts() {
      return contacts;
   }

   /** Conversation id. */
   public String getConversationId() {
      return conversationId;
   }

   /** EcoId. */
   public String getEcoId() {
      return ecoId;
   }

   /** First unread messageId. */
   public String getFirstUnreadMessageId() {
      return firstUnreadMessageId;
   }

   public String getId() {
      return id;
   }

   /** The last message of the conversation */
   public Message getLastMessage() {
      return lastMessage;
   }

   /** ListDetails of this conversation. */
   public ListDetails getListDetails() {
      return listDetails;
   }

   /** ConversationType. */
   public ConversationType getType() {
      return type;
   }

   /** Returns the number of unread messages. */
   public int getUnreadMessages() {
      return unreadMessages;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Only conversationId is hashed, matching equals; for example "c" gives 31 * 1 + 99 = 130.
      result = prime * result + ((conversationId == null) ? 0 : conversationId.hashCode());
      return result;
   }

   @Override
   public String toString() {
      // contacts may be null here and then prints as size 0; lastMessage and listDetails are
      // printed through their own toString.
      return "ConversationMetaData [conversationId=" + conversationId + ", lastMessage=" + lastMessage + ", unreadMessages=" + unreadMessages + ", firstUnreadMessageId=" + firstUnreadMessageId + ", type=" + type + ", ecoId=" + ecoId + ", id=" + id + ", contacts.size=" + (contacts != null ? contacts.size() : 0) + ", listDetails=" + listDetails + ", toString()=" + super.toString() + "]";
   }

}
