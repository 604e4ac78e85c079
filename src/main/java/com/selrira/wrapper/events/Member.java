/*
 * Serializable member record with a user type, first and last name, two strings holding attribute
 * JSON, and an activation flag. Message and ListDetails compare only ids, but equals and hashCode
 * here compare every field. Any difference in name, attribute text or flag makes two members
 * unequal. The JSON strings are compared as raw text, so the same content with different spacing
 * or key order counts as different.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class Member implements Serializable{

	private String userType;
	private String firstName;
	private String lastName;
	private String staticAttributesJson;
	private String personalAttributesJson;
	private boolean activated;

	public Member(String userType, String firstName, String lastName, String staticAttributesJson, String personalAttributesJson, boolean activated) {
		this.userType = userType;
		this.firstName = firstName;
		this.lastName = lastName;
		this.staticAttributesJson = staticAttributesJson;
		this.personalAttributesJson = personalAttributesJson;
		this.activated = activated;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final Member member = (Member) o;

		// The boolean comparison runs first; each ternary below treats two nulls as equal and null
		// against non-null as unequal.
		if (activated != member.activated) return false;
		if (firstName != null ? !firstName.equals(member.firstName) : member.firstName != null) return false;
		if (lastName != null ? !lastName.equals(member.lastName) : member.lastName != null) return false;
		if (personalAttributesJson != null ? !personalAttributesJson.equals(member.personalAttributesJson) : member.personalAttributesJson != null)
			return false;
		if (staticAttributesJson != null ? !staticAttributesJson.equals(member.staticAttributesJson) : member.staticAttributesJson != null)
			return false;
		if (userType != null ? !userType.equals(member.userType) : member.userType != null) return false;

		return true;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPersonalAttributesJson() {
		return personalAttributesJson;
	}

	public String getStaticAttributesJson() {
		return staticAttributesJson;
	}

	public String getUserType() {
		return userType;
	}

	@Override
	public int hashCode() {
		// Starts from the userType hash instead of 1; with all strings null the result is 0 for an
		// inactive member and 1 for an active one, because the last step adds 1 for true.
		int result = userType != null ? userType.hashCode() : 0;
		result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
		result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
		result = 31 * result + (staticAttributesJson != null ? staticAttributesJson.hashCode() : 0);
		result = 31 * result + (personalAttributesJson != null ? personalAttributesJson.hashCode() : 0);
		result = 31 * result + (activated ? 1 : 0);
		return result;
	}

	public boolean isActivated() {
		return activated;
	}

	@Override
	public String toString() {
		return "Member [userType=" + userType + ", firstName=" + firstName + ", lastName=" + lastName + ", staticAttributesJson=" + staticAttributesJson + ", personalAttributesJson=" + personalAttributesJson + ", activated=" + activated + ", toString()=" + super.toString() + "]";
	}

}
