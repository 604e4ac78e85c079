/*
 * Menu header for the signed-in user, with value equality that compares the avatar bytes by
 * content.
 */
package com.selrira.ui.screen.mid.adapter.model

class MIDUserSectionHeader(
    val avatar: ByteArray?,
    val userNameLastname: String,
    val userAndTenantId: String
) : MidAdapterItem {
    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false

        other as MIDUserSectionHeader

        // contentEquals makes two distinct arrays with the same bytes equal, and two null avatars
        // equal.
        if (avatar contentEquals other.avatar && userNameLastname == other.userNameLastname && userAndTenantId == other.userAndTenantId) return true
        return false
    }

    override fun hashCode(): Int {
        // A null avatar hashes as 0, matching equals for null.
        var result = avatar.contentHashCode()
        result = 31 * result + userNameLastname.hashCode()
        result = 31 * result + userAndTenantId.hashCode()
        return result
    }

    override fun toString(): String =
        "KsMIDUserSectionHeader(avatar=${avatar.contentToString()}, userNameLastname=$userNameLastname, userAndTenantId=$userAndTenantId)"
}
