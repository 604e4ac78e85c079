/*
 * Holds one user's profile. Its equality, hash and text form are written by hand and cover all six
 * constructor properties.
 */
package com.selrira.mprofile.model

class UserProfile(

    val tckn: String,
    val name: String,
    var email: String,
    var phoneNumber: String,
    var profilePhotoB64: String? = null,
    var isEmailVerified: Boolean

) {

    /**
     * Compares every property, including the mutable ones, so editing an instance's email or photo
     * makes it stop equalling a copy taken earlier.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is UserProfile) return false

        return this.tckn == other.tckn &&
                this.name == other.name &&
                this.email == other.email &&
                this.phoneNumber == other.phoneNumber &&
                this.profilePhotoB64 == other.profilePhotoB64 &&
                this.isEmailVerified == other.isEmailVerified
    }

    /**
     * Combines the same six fields that equals uses, so equal objects get equal hashes. Changing a
     * var field changes the hash, so an instance used as a map key can no longer be found after it
     * is edited.
     */
    override fun hashCode(): Int {
        var result = tckn.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + (profilePhotoB64?.hashCode() ?: 0)
        // true adds 1 and false adds 0. For example, a running result of 5 becomes 156 or 155.
        result = 31 * result + (if (isEmailVerified) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "UserProfile(tckn=$tckn, name=$name, email=$email, phoneNumber=$phoneNumber, profile_photo_b64=$profilePhotoB64, email_verified=$isEmailVerified)"
    }
}
