/*
 * Event naming a conversation by id together with a category string; both are set in the
 * constructor and only read afterwards.
 */
package com.selrira.wrapper.events;

public class ConversationMetaDataUpdateEvent extends EventFrameworkEvent {

   /** Id of the conversation. */
   private String conversationId;

   /** Category. */
   private String category;

   /**
    * Both parameters are Strings taken as conversationId then category, so passing them the other
    * way round still compiles.
    */
   public ConversationMetaDataUpdateEvent(String conversationId, String category) {
      this.conversationId = conversationId;
      this.category = category;
   }

   /** Category. */
   public String getCategory() {
      return category;
   }

   /** Id of the conversation. */
   public String getConversationId() {
      return conversationId;
   }

   @Override
   public String toString() {
      return "ConversationMetaDataUpdateEvent [conversationId=" + conversationId + ", category=" + category + ", toString()=" +
      super.toString() + "]";
   }
}
