/*
 * Identifies a user by a tenant ID and a user ID, with value equality over both fields, so two
 * instances holding the same pair act as one key in hash-based collections. The class is
 * Serializable.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class UserIdentifier implements Serializable {

    private String tenantId;
    private String userId;

    /**
     * Standard constructor
     *
     * @param tenantId ID of tenant
     * @param userId   user ID
     */
    public UserIdentifier(String tenantId, String userId) {
        this.tenantId = tenantId;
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
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a UserIdentifier.
        if (getClass() != obj.getClass()) {
            return false;
        }
        UserIdentifier other = (UserIdentifier) obj;
        // Two null tenant IDs count as equal, while null against non-null is unequal; the user ID
        // check below follows the same rule.
        if (tenantId == null) {
            if (other.tenantId != null) {
                return false;
            }
        } else if (!tenantId.equals(other.tenantId)) {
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

    public String getTenantId() {
        return tenantId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: with both fields null, result becomes 31*1+0 = 31, then 31*31+0 = 961.
        result = prime * result + ((tenantId == null) ? 0 : tenantId.hashCode());
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UserIdentifier [tenantId=" + tenantId + ", userId=" + userId + ", toString()=" + super.toString()
          + "]";
    }

}
