/*
 * Holds a single UserIdentifier that is set once in the constructor and returned by its getter;
 * toString appends the parent's string directly after the identifier.
 */
package com.selrira.wrapper.events;

public class ClearIamTokenCacheEvent extends EventFrameworkEvent {

   private UserIdentifier userIdentifier;

   public ClearIamTokenCacheEvent(UserIdentifier userIdentifier) {
      this.userIdentifier = userIdentifier;
   }

   /** User identifier. */
   public UserIdentifier getUserIdentifier() {
      return userIdentifier;
   }

   @Override
   public String toString() {
      return "ClearIamTokenCacheEvent [userIdentifier=" + userIdentifier + super.toString() + "]";
   }
}
