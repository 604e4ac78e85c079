package com.selrira.wrapper.events;

public class ConfigurationEvent extends EventFrameworkEvent {

   /** The service url of the exporter endpoint. */
   private String exporterUrl;

   /** Name of the user. */
   private String userName;

   /** Password of the user. */
   private String password;

   /** Server certificate. */
   private byte[] serverCertificate;

   /**
    * The certificate array is stored by reference, not copied, so later writes by the caller show
    * through getServerCertificate.
    */
   public ConfigurationEvent(String exporterUrl, String userName, String password, byte[] serverCertificate) {
      this.exporterUrl = exporterUrl;
      this.userName = userName;
      this.password = password;
      this.serverCertificate = serverCertificate;
   }

   /** The service url of the exporter endpoint. */
   public String getExporterUrl() {
      return exporterUrl;
   }

   /** Password of the user. */
   public String getPassword() {
      return password;
   }

   /** Server certificate. */
   public byte[] getServerCertificate() {
      return serverCertificate;
   }

   /** Name of the user. */
   public String getUserName() {
      return userName;
   }

   @Override
   public String toString() {
      // Needs a non-null serverCertificate, because its length is read; only the length is
      // printed, not the bytes.
      return "ConfigurationEvent [exporterUrl=" + exporterUrl + ", userName=" + userName + ", password=****" +
      ", serverCertificate.length=" + serverCertificate.length + ", toString()=" + super.toString() + "]";
   }
}
