package com.selrira.wrapper.events;

/**
 * RestartEvent re-initializes the API. It can be created with only the 3 parameters
 * locale, version and appName, or additionally with scpConfig, certificateChain and
 * sdkConfig, and optionally iamCertificateChain.
 */

public class RestartEvent extends EventFrameworkEvent {

    /**
     * The initializer runs before every constructor body, so the first two constructors leave this
     * as "" and toString can call length() on it. The third replaces it with its argument.
     */
    private String iamCertificateChain = ""; //Also set to "" in first two constructors

	private String locale;
    private AppVersion version;
    private String appName;
	private String scpConfig;
    private String certificateChain;
    private String sdkConfig;

    /**
     * Short form: scpConfig, certificateChain and sdkConfig stay null here.
     */
    public RestartEvent(String locale, AppVersion version, String appName) {
        super();
        this.locale = locale;
        this.version = version;
        this.appName = appName;
    }
	
    /**
     * Adds the SCP, certificate and SDK configuration, while the IAM chain keeps its "" default.
     */
    public RestartEvent(String locale, AppVersion version, String appName, String scpConfig, String certificateChain, String sdkConfig) {
        super();
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.scpConfig = scpConfig;
        this.certificateChain = certificateChain;
        this.sdkConfig = sdkConfig;
    }
	
    /**
     * Same as the six-argument form, plus an IAM chain that overrides the "" default.
     */
    public RestartEvent(String locale, AppVersion version, String appName, String scpConfig, String certificateChain, String sdkConfig, String iamCertificateChain) {
        super();
        this.locale = locale;
        this.version = version;
        this.appName = appName;
        this.scpConfig = scpConfig;
        this.certificateChain = certificateChain;
        this.sdkConfig = sdkConfig;
        this.iamCertificateChain = iamCertificateChain;
    }

    /**
     * Returns the app name.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Returns the certificate chain.
     */
    public String getCertificateChain() {
        return certificateChain;
    }

    /**
     * Returns the IAM certificate chain.
     */
    public String getIamCertificateChain() {
        return iamCertificateChain;
    }

    /**
     * Returns the locale.
     */
    public String getLocale() {
        return locale;
    }
	
    /**
     * Returns the SCP configuration.
     */
    public String getScpConfig() {
        return scpConfig;
    }

    /**
     * Returns the SDK configuration.
     */
    public String getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Version of this application.
     */
    public AppVersion getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Only the IAM chain's length is printed. The other strings, including certificateChain,
        // appear in full.
        return "RestartEvent [locale=" + locale + ", version=" + version + ", appName=" + appName + ", scpConfig=" + scpConfig + ", certificateChain="
                + certificateChain + ", sdkConfig=" + sdkConfig + ", iamCertificateChain.length=" + (iamCertificateChain == null ? "null" : String.valueOf(iamCertificateChain.length())) + ", toString()=" + super.toString() + "]";
    }
}
