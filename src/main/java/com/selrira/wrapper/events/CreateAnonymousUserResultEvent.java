/*
 * Result event holding three strings: a user id, a tenant id and an activation code, all fixed at
 * construction and read through getters.
 */
package com.selrira.wrapper.events;

public class CreateAnonymousUserResultEvent extends EventFrameworkEvent {

   private String userId;

   private String tenantId;

   private String activationCode;

   /**
    * All three parameters are Strings in the order userId, tenantId, activationCode, so the
    * compiler cannot catch a swapped pair.
    */
   public CreateAnonymousUserResultEvent(String userId, String tenantId, String activationCode) {
      this.userId = userId;
      this.tenantId = tenantId;
      this.activationCode = activationCode;
   }

   /** Returns the generated activation code. */
   public String getActivationCode() {
      return activationCode;
   }

   /** Returns the created tenant id. */
   public String getTenantId() {
      return tenantId;
   }

   /** Returns the created userId. */
   public String getUserId() {
      return userId;
   }

   @Override
   public String toString() {
      return "CreateAnonymousUserResultEvent [userId=" + userId + ", tenantId=" + tenantId + ", activationCode=" + activationCode + ", toString()=" + super.toString() + "]";
   }

}
