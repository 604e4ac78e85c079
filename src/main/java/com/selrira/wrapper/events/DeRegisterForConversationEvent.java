/*
 * Event carrying the id of one conversation, set once in the constructor and read through its
 * getter; toString prints the id followed by the parent's text.
 */
package com.selrira.wrapper.events;

public class DeRegisterForConversationEvent extends EventFrameworkEvent {

   private String conversationId;

   public DeRegisterForConversationEvent(String conversationId) {
      this.conversationId = conversationId;
   }

   /** Identifier of the Conversation. */
   public String getConversationId() {
      return conversationId;
   }

   @Override
   public String toString() {
      return "DeRegisterForConversationEvent [conversationId=" + conversationId + ", toString()=" + super.toString() + "]";
   }
}
