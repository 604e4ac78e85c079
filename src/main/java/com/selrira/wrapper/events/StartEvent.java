package com.selrira.wrapper.events;

public class StartEvent extends EventFrameworkEvent {

    private String locale;
    private AppVersion version;
    private String appName;
    private String scpConfig;
    private String certificateChain;
    private String sdkConfig;
    private ConfigurationData configurationData;
    /**
     * Starts as an empty string so that toString can call length() when a constructor leaves it
     * unset.
     */
    private String iamCertificateChain = "";

    /**
     * Standard Constructor to create a start event without iamCertificateChain
     *
     * @param locale  selected locale of the APP
     * @param version app version
     * @param appName app name
     */
    public StartEvent(String locale, AppVersion version, String appName) {
        // A new ConfigurationData is created, so getConfigurationData is never null here;
        // scpConfig, certificateChain and sdkConfig stay null.
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.configurationData = new ConfigurationData();
    }

    /**
     * Standard Constructor to create a start event without iamCertificateChain
     *
     * @param locale            selected locale of the APP
     * @param version           app version
     * @param appName           app name
     * @param configurationData client configuration data
     */
    public StartEvent(String locale, AppVersion version, String appName, ConfigurationData configurationData) {
        // configurationData is stored as passed, so it is null if the caller passes null; the
        // SecureChannel fields stay null.
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.configurationData = configurationData;
    }

    /**
     * Standard Constructor with SecureChannel configuration
     *
     * @param locale           selected locale of the APP
     * @param version          app version
     * @param appName          app name
     * @param scpConfig        SecureChannel configuration
     * @param certificateChain certificate chain
     * @param sdkConfig        SDK configuration
     */
    public StartEvent(String locale, AppVersion version, String appName, String scpConfig, String certificateChain,
      String sdkConfig) {
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.scpConfig = scpConfig;
        this.certificateChain = certificateChain;
        this.sdkConfig = sdkConfig;
        // As in the three-argument form, a default ConfigurationData is created rather than left
        // null.
        this.configurationData = new ConfigurationData();
    }

    /**
     * Standard Constructor with SecureChannel configuration
     *
     * @param locale            selected locale of the APP
     * @param version           app version
     * @param appName           app name
     * @param scpConfig         SecureChannel configuration
     * @param certificateChain  certificate chain
     * @param sdkConfig         SDK configuration
     * @param configurationData client configuration data
     */
    public StartEvent(String locale, AppVersion version, String appName, String scpConfig, String certificateChain,
      String sdkConfig, ConfigurationData configurationData) {
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.scpConfig = scpConfig;
        this.certificateChain = certificateChain;
        this.sdkConfig = sdkConfig;
        // Stored as passed; no default is substituted when the caller passes null.
        this.configurationData = configurationData;
    }

    /**
     * Standard Constructor with SecureChannel configuration
     *
     * @param locale                selected locale of the APP
     * @param version               app version
     * @param appName               app name
     * @param scpConfig             SecureChannel configuration
     * @param certificateChain      certificate chain
     * @param sdkConfig             SDK configuration
     * @param configurationData     client configuration data
     * @param iamCertificateChain   certificate chain for the Identity Access Management
     */
    public StartEvent(String locale, AppVersion version, String appName, String scpConfig, String certificateChain,
      String sdkConfig, ConfigurationData configurationData, String iamCertificateChain) {
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.scpConfig = scpConfig;
        this.certificateChain = certificateChain;
        this.sdkConfig = sdkConfig;
        this.configurationData = configurationData;
        // Must not be null: it replaces the empty-string default, and toString calls length() on
        // it.
        this.iamCertificateChain = iamCertificateChain;
    }

    /**
     * Standard Constructor with SecureChannel configuration
     *
     * @param locale                selected locale of the APP
     * @param version               app version
     * @param appName               app name
     * @param scpConfig             SecureChannel configuration
     * @param certificateChain      certificate chain
     * @param sdkConfig             SDK configuration
     * @param iamCertificateChain   certificate chain for the Identity Access Management
     */
    public StartEvent(String locale, AppVersion version, String appName, String scpConfig, String certificateChain,
      String sdkConfig, String iamCertificateChain) {
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.scpConfig = scpConfig;
        this.certificateChain = certificateChain;
        this.sdkConfig = sdkConfig;
        this.configurationData = new ConfigurationData();
        // Same rule as the constructor above: must not be null, because toString calls length() on
        // it.
        this.iamCertificateChain = iamCertificateChain;
    }

    public String getAppName() {
        return appName;
    }

    public String getCertificateChain() {
        return certificateChain;
    }

    /**
     * Never null for the constructors that create a default; the others return exactly what was
     * passed.
     */
    public ConfigurationData getConfigurationData() {
        return configurationData;
    }

    /**
     * Returns the empty string, not null, when the event was built without iamCertificateChain.
     */
    public String getIamCertificateChain() {
        return iamCertificateChain;
    }

    public String getLocale() {
        return locale;
    }

    public String getScpConfig() {
        return scpConfig;
    }

    public String getSdkConfig() {
        return sdkConfig;
    }

    public AppVersion getVersion() {
        return version;
    }

    /**
     * Only iamCertificateChain is printed as a length; every other field is printed through its
     * own toString.
     */
    @Override
    public String toString() {
        return "StartEvent [locale=" + locale + ", version=" + version + ", appName=" + appName + ", scpConfig="
          + scpConfig + ", certificateChain=" + certificateChain + ", sdkConfig=" + sdkConfig + ", configurationData="
          + configurationData + ", iamCertificateChain.length=" + iamCertificateChain.length() + ", toString()="
          + super.toString() + "]";
    }

}
