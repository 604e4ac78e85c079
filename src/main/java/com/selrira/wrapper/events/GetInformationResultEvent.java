/*
 * Answers an information request with SDK and app details, a serial number, a locale, four service
 * URLs, the logged-in user and IAM configuration data. The constructor sets all twelve values
 * once, and they are read through getters, with no setters. A separate static entry point takes an
 * op code like the dispatch tables elsewhere in this package and hands a result object to the
 * native side under a Long handle.
 */
package com.selrira.wrapper.events;

import com.selrira.wrapper.NativeInterface;

public class GetInformationResultEvent extends EventFrameworkEvent {
  private String sdkVersion;
  private String serialNumber;
  private String locale;
  private AppVersion version;
  private String appName;
  private String appConfig;
  /**
   * The endpoint URLs are kept as plain strings; nothing here parses or validates them.
   */
  private String tokenIssuerServiceUrl;
  private String addressBookServerUrl;
  private String messageRouterUrl;
  private String presenceServerUrl;
  private UserIdentifier loggedInUserIdentifier;
  private IamConfigurationData iamConfigurationData;

  /**
   * Every argument is stored as given with no null checks, so any getter may return null.
   */
  public GetInformationResultEvent(
      String sdkVersion,
      String serialNumber,
      String locale,
      AppVersion version,
      String appName,
      String appConfig,
      String tokenIssuerServiceUrl,
      String addressBookServerUrl,
      String messageRouterUrl,
      String presenceServerUrl,
      UserIdentifier loggedInUserIdentifier,
      IamConfigurationData iamConfigurationData) {
    super();
    this.sdkVersion = sdkVersion;
    this.serialNumber = serialNumber;
    this.locale = locale;
    this.version = version;
    this.appName = appName;
    this.appConfig = appConfig;
    this.tokenIssuerServiceUrl = tokenIssuerServiceUrl;
    this.addressBookServerUrl = addressBookServerUrl;
    this.messageRouterUrl = messageRouterUrl;
    this.presenceServerUrl = presenceServerUrl;
    this.loggedInUserIdentifier = loggedInUserIdentifier;
    this.iamConfigurationData = iamConfigurationData;
  }

  // Indirect call: op code 0 passes a result to the native side; other op codes do nothing.
  public static Object setNativeResult(Object[] args, int op) {
    // args[0] is cast to Long, so another type throws ClassCastException before the native call;
    // args[1] is passed on as an untyped Object.
    if (op == 0) {
      NativeInterface.setResult((Long) args[0], args[1]);
    }
    // Returns null for every op code, so the result carries no sign of whether the native call was
    // made.
    return null;
  }

  public String getAddressBookServerUrl() {
    return addressBookServerUrl;
  }

  public String getAppConfig() {
    return appConfig;
  }

  public String getAppName() {
    return appName;
  }

  public IamConfigurationData getIamConfigurationData() {
    return iamConfigurationData;
  }

  public String getLocale() {
    return locale;
  }

  public UserIdentifier getLoggedInUserIdentifier() {
    return loggedInUserIdentifier;
  }

  public String getMessageRouterUrl() {
    return messageRouterUrl;
  }

  public String getPresenceServerUrl() {
    return presenceServerUrl;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getTokenIssuerServiceUrl() {
    return tokenIssuerServiceUrl;
  }

  public AppVersion getVersion() {
    return version;
  }

  @Override
  public String toString() {
    // Prints all twelve fields, the serial number and URLs included, relying on the toString of
    // AppVersion, UserIdentifier and IamConfigurationData for the object fields.
    return "GetInformationResultEvent ["
        + "sdkVersion="
        + sdkVersion
        + ", serialNumber="
        + serialNumber
        + ", locale="
        + locale
        + ", version="
        + version
        + ", appName="
        + appName
        + ", appConfig="
        + appConfig
        + ", tokenIssuerServiceUrl="
        + tokenIssuerServiceUrl
        + ", addressBookServerUrl="
        + addressBookServerUrl
        + ", messageRouterUrl="
        + messageRouterUrl
        + ", presenceServerUrl="
        + presenceServerUrl
        + ", loggedInUserIdentifier="
        + loggedInUserIdentifier
        + ", iamConfigurationData="
        + iamConfigurationData
        + ", toString()="
        + super.toString()
        + "]";
  }
}
