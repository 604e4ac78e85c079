/*
 * Serializable value describing a contact: two identifiers, a conversation id, avatar bytes, a
 * last-seen string and a Member, all set once in the constructor. Equality and hashing use only
 * ecoId and userId, so two instances with the same pair count as the same contact in sets and maps
 * even when their avatar, member or conversation differ.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class ContactData implements Serializable {

   private String userId;

   private String ecoId;

   private String conversationId;

   private byte[] avatar;

   private String lastSeenOnline;

   private Member member;

   public ContactData(String userId, String ecoId, String conversationId, byte[] avatar, String lastSeenOnline, Member member) {
      this.userId = userId;
      this.ecoId = ecoId;
      this.conversationId = conversationId;
      this.avatar = avatar;
      this.lastSeenOnline = lastSeenOnline;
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
      // equal to a plain ContactData.
      if (getClass() != obj.getClass()) {
         return false;
      }
      ContactData other = (ContactData) obj;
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

   /** Contact avatar. */
   public byte[] getAvatar() {
      return avatar;
   }

   /** Conversation id. */
   public String getConversationId() {
      return conversationId;
   }

   /** EcoId of the contact. */
   public String getEcoId() {
      return ecoId;
   }

   /** Contact last seen online time. */
   public String getLastSeenOnline() {
      return lastSeenOnline;
   }

   /** Corresponding member. */
   public Member getMember() {
      return member;
   }

   /** UserId of the contact. */
   public String getUserId() {
      return userId;
   }

   @Override
   public int hashCode() {
      // Uses the same two fields as equals, so equal objects get equal hashes; for example ecoId
      // null and userId "u" give 31 * (31 * 1 + 0) + 117 = 961 + 117 = 1078.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((ecoId == null) ? 0 : ecoId.hashCode());
      result = prime * result + ((userId == null) ? 0 : userId.hashCode());
      return result;
   }

   @Override
   public String toString() {
      // The avatar bytes are left out of the text, and member is printed through its own toString.
      return "ContactData [userId=" + userId + ", ecoId=" + ecoId + ", conversationId=" + conversationId + ", member=" + member +
      ", lastSeenOnline=" + lastSeenOnline + ", toString()=" + super.toString() + "]";
   }

}
