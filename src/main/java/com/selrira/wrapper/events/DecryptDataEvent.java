/*
 * Event holding a byte array of encrypted input, stored by reference as given and returned the
 * same way.
 */
package com.selrira.wrapper.events;

public class DecryptDataEvent extends EventFrameworkEvent {

   /** Data to decrypt. */
   private byte[] encryptedData;

   public DecryptDataEvent(byte[] encryptedData) {
      this.encryptedData = encryptedData;
   }

   /** Data to decrypt. */
   public byte[] getEncryptedData() {
      return encryptedData;
   }

   @Override
   public String toString() {
      // Prints only the array's length, not its bytes; the array must be non-null when the event
      // is printed.
      return "DecryptDataEvent [encryptedData.length=" + encryptedData.length + ", toString()=" + super.toString() + "]";
   }
}
