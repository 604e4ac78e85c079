/*
 * Serializable message record with a type, conversation and sender ids, a JSON body, timestamp,
 * box info, status, nested responses, category and an optional media id. Equality and hash depend
 * only on messageId. Two instances with the same id but a different status or body are equal, and
 * all instances with a null id equal each other. A HashSet of messages keeps the first instance it
 * received and does not replace it when a later one with the same id is added.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {

    private ConversationMessageType messageType;
    private String conversationId;
    private String messageId;
    private String messageIdOfRequest;
    private String messageJson;
    private String fromEcoId;
    private String fromUserId;
    private String timestamp;
    private BoxInfo boxInfo;
    private MessageStatus messageStatus;
    /**
     * Held by reference as passed; entries are Message objects, so a message can nest replies.
     */
    private List<Message> responses;
    private String category;
    private String mediaId;

    /**
     * Leaves mediaId null; category is the last argument of this overload.
     */
    public Message(ConversationMessageType messageType, String conversationId, String messageId, String messageIdOfRequest, String messageJson, String fromEcoId, String fromUserId, String timestamp, BoxInfo boxInfo, MessageStatus messageStatus, List<Message> responses, String category) {
        this.messageType = messageType;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.messageIdOfRequest = messageIdOfRequest;
        this.messageJson = messageJson;
        this.fromEcoId = fromEcoId;
        this.fromUserId = fromUserId;
        this.timestamp = timestamp;
        this.boxInfo = boxInfo;
        this.messageStatus = messageStatus;
        this.responses = responses;
        this.category = category;
    }

    /**
     * The two constructors differ only by this extra String, so a twelve-argument call picks the
     * first and a thirteen-argument call picks this one. Here mediaId comes before category, and
     * because both are String, passing them in swapped order still compiles.
     */
    public Message(ConversationMessageType messageType, String conversationId, String messageId, String messageIdOfRequest, String messageJson, String fromEcoId, String fromUserId, String timestamp, BoxInfo boxInfo, MessageStatus messageStatus, List<Message> responses, String mediaId, String category) {
        this.messageType = messageType;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.messageIdOfRequest = messageIdOfRequest;
        this.messageJson = messageJson;
        this.fromEcoId = fromEcoId;
        this.fromUserId = fromUserId;
        this.timestamp = timestamp;
        this.boxInfo = boxInfo;
        this.messageStatus = messageStatus;
        this.responses = responses;
        this.mediaId = mediaId;
        this.category = category;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Message other = (Message) obj;
        // Same null rule as elsewhere in the package: two null ids are equal, and null against
        // non-null is unequal.
        if (messageId == null) {
            if (other.messageId != null)
                return false;
        } else if (!messageId.equals(other.messageId))
            return false;
        return true;
    }

    public BoxInfo getBoxInfo() {
        return boxInfo;
    }

    public String getCategory() {
        return category;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFromEcoId() {
        return fromEcoId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageIdOfRequest() {
        return messageIdOfRequest;
    }

    public String getMessageJson() {
        return messageJson;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public ConversationMessageType getMessageType() {
        return messageType;
    }

    public List<Message> getResponses() {
        return responses;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null messageId gives 31 * 1 + 0 = 31 for every message without an id, consistent with
        // equals treating them as equal.
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints messageJson in full but reports responses only by count, 0 for a null list, so
        // nested messages' toString is not called.
        return "Message [messageType=" + messageType + ", conversationId=" + conversationId + ", messageId=" + messageId + ", messageIdOfRequest=" + messageIdOfRequest + ", messageJson=" + messageJson + ", fromEcoId=" + fromEcoId + ", fromUserId=" + fromUserId + ", timestamp=" + timestamp + ", boxInfo=" + boxInfo + ", messageStatus=" + messageStatus + ", responses.size=" + (responses != null ? responses.size() : 0) + ", mediaId=" + mediaId + ", category=" + category + ", toString()=" + super.toString() + "]";
    }

}
