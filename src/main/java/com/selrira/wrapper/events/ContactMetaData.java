/*
 * Serializable value describing a contact by userId and ecoId, with a conversation id, optional
 * icon bytes and a Member, all set once in the constructor. Equality and hashing use only ecoId
 * and userId, so instances that differ only in icon, member or conversation id are the same key in
 * a set or map.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class ContactMetaData implements Serializable {

   private String userId;

   private String ecoId;

   private String conversationId;

   private byte[] displayIcon;

   private Member member;

   public ContactMetaData(String userId, String ecoId, String conversationId, byte[] displayIcon, Member member) {
      this.userId = userId;
      this.ecoId = ecoId;
      this.conversationId = conversationId;
      this.displayIcon = displayIcon;
      this.member = member;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // Comparing getClass instead of using instanceof means an instance of a subclass is never
      // equal to a plain ContactMetaData.
      if (getClass() != obj.getClass()) {
         return false;
      }
      ContactMetaData other = (ContactMetaData) obj;
      // Each identifier is compared null-safely: two nulls match, while a null against a value
      // does not.
      if (ecoId == null) {
         if (other.ecoId != null) {
            return false;
         }
      } else if (!ecoId.equals(other.ecoId)) {
         return false;
      }
      if (userId == null) {
         if (other.userId != null) {
            return false;
         }
      } else if (!userId.equals(other.userId)) {
         return false;
      }
      return true;
   }

   /** Conversation id. */
   public String getConversationId() {
      return conversationId;
   }

   /** Display Icon of the contact. */
   public byte[] getDisplayIcon() {
      return displayIcon;
   }

   /** EcoId of the contact. */
   public String getEcoId() {
      return ecoId;
   }

   public Member getMember() {
      return member;
   }

   /** UserId of the contact. */
   public String getUserId() {
      return userId;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Mirrors equals so equal objects hash alike; for example ecoId "a" and userId null give 31
      // * (31 * 1 + 97) + 0 = 31 * 128 = 3968.
      result = prime * result + ((ecoId == null) ? 0 : ecoId.hashCode());
      result = prime * result + ((userId == null) ? 0 : userId.hashCode());
      return result;
   }

   @Override
   public String toString() {
      // displayIcon may be null, and its length then prints as 0, so in this text a null icon and
      // an empty icon look the same.
      return "ContactMetaData [userId=" + userId + ", ecoId=" + ecoId + ", conversationId=" + conversationId +
      ", displayIcon.length=" + (displayIcon != null ? displayIcon.length : 0) + ", member=" + member +
      ", toString()=" + super.toString() + "]";
   }

}
