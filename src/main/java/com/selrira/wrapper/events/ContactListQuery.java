/*
 * Groups int constants: one filter value for contacts with an encryption certificate and three
 * user-type codes numbered 1 to 3.
 */
package com.selrira.wrapper.events;

public class ContactListQuery {

   public static final int ONLY_WITH_ENCRYPTION_CERTIFICATE = 0;

   public static final int USER_TYPE_PERSON = 1;

   public static final int USER_TYPE_SERVICE = 2;

   public static final int USER_TYPe_SERVICE_PROVIDER = 3;

}
