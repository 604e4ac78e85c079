/*
 * Serializable description of a list: its ids, category, type, display name, logo bytes and
 * conversation id. Identity is the pair of listId and ecoId only. Two instances with the same pair
 * but different names, logos or conversations are equal and hash alike, which matters when they
 * are held in sets or used as map keys. toString reports the logo only by its length.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class ListDetails implements Serializable {

    private String listId;
    private String ecoId;
    private String category;
    private String type;
    private String displayName;
    /**
     * The constructor stores the given array reference and getLogo returns it unchanged; the logo
     * plays no part in equals or hashCode.
     */
    private byte[] logo;
    private String conversationId;

    public ListDetails(String listId, String ecoId, String category, String type, String displayName, byte[] logo, String conversationId) {
        this.listId = listId;
        this.ecoId = ecoId;
        this.category = category;
        this.type = type;
        this.displayName = displayName;
        this.logo = logo;
        this.conversationId = conversationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ListDetails other = (ListDetails) obj;
        // Each id check treats two nulls as equal and null against non-null as unequal.
        if (ecoId == null) {
            if (other.ecoId != null)
                return false;
        } else if (!ecoId.equals(other.ecoId))
            return false;
        if (listId == null) {
            if (other.listId != null)
                return false;
        } else if (!listId.equals(other.listId))
            return false;
        return true;
    }

    public String getCategory() {
        return category;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEcoId() {
        return ecoId;
    }

    public String getListId() {
        return listId;
    }

    public byte[] getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both ids null the result is 31 * 31 = 961; swapping these two lines would change
        // hash values but not equality.
        result = prime * result + ((ecoId == null) ? 0 : ecoId.hashCode());
        result = prime * result + ((listId == null) ? 0 : listId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ListDetails [listId=" + listId + ", ecoId=" + ecoId + ", category=" + category + ", type=" + type + ", displayName=" + displayName + ", logo.length=" + (logo != null ? logo.length : 0) + ", conversationId=" + conversationId + ", toString()=" + super.toString() + "]";
    }

}
