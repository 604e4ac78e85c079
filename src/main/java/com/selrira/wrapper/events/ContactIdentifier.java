/*
 * Serializable key made of ecoId and userId, with value equality over both fields so it can serve
 * in sets and maps; neither field changes after construction.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class ContactIdentifier implements Serializable {

   private String ecoId;

   private String userId;

   public ContactIdentifier(String ecoId, String userId) {
      this.ecoId = ecoId;
      this.userId = userId;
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
      // Both ids are compared null-safely in turn, and the first mismatch ends the check with
      // false.
      ContactIdentifier other = (ContactIdentifier) obj;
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

   /** EcoId of the contact. */
   public String getEcoId() {
      return ecoId;
   }

   /** UserId of the contact. */
   public String getUserId() {
      return userId;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      // Starting from 0 means an instance with both ids null hashes to 0; with ecoId "e" and
      // userId null the result is 31 * (31 * 0 + 101) + 0 = 3131.
      int result = 0;
      result = prime * result + ((ecoId == null) ? 0 : ecoId.hashCode());
      result = prime * result + ((userId == null) ? 0 : userId.hashCode());
      return result;
   }

   @Override
   public String toString() {
      // Unlike its sibling types, the text leaves out the parent's toString, so it depends only on
      // the two ids.
      return "ContactIdentifier [ecoId=" + ecoId + ", userId=" + userId + "]";
   }

}
