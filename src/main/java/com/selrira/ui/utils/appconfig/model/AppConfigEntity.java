package com.selrira.ui.utils.appconfig.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The app configuration (assets app_config.json), read by KsAppConfigManager with Gson. A key that
 * the file leaves out keeps the default given here.
 */
public class AppConfigEntity {
    private boolean multipleTenantsEnabled;
    private boolean tokenBasedActivation;
    private boolean anonymousActivationEnabled;
    private boolean passwordRecoveryEnabled;
    private String defaultEcoId = "";
    private String defaultLocalization = "en";
    private String legalUrl;
    private String contactUrl;
    private String licencesUrl;
    private String helpUrl;
    private String multiAssetsUrl;
    private String anonymousActivationWebviewUrl;
    private List<Tenant> tenants = new ArrayList<>();
    private IdentityAccessManagementInformation identityAccessManagementInformation;
    private List<IdentityProvider> identityProvider = new ArrayList<>();
    private AppAuthenticationModes appAuthenticationModes;
    private DefaultWebViewProperties defaultWebViewProperties = new DefaultWebViewProperties();
    private PreloginInformation preloginInformation;
    private OpenCensus openCensus = new OpenCensus();
    private LogFileReceiverMailAddress logFileReceiverMailAddress = new LogFileReceiverMailAddress();
    private AnonymousChat anonymousActivationChat;

    public boolean isMultipleTenantsEnabled() { return multipleTenantsEnabled; }
    public boolean isTokenBasedActivation() { return tokenBasedActivation; }
    public boolean isAnonymousActivationEnabled() { return anonymousActivationEnabled; }
    public boolean isPasswordRecoveryEnabled() { return passwordRecoveryEnabled; }
    public String getDefaultEcoId() { return defaultEcoId; }
    public String getDefaultLocalization() { return defaultLocalization; }
    public String getLegalUrl() { return legalUrl; }
    public String getContactUrl() { return contactUrl; }
    public String getLicencesUrl() { return licencesUrl; }
    public String getHelpUrl() { return helpUrl; }
    /** Where the developer options download the multi-assets archive from. */
    public String getMultiAssetsUrl() { return multiAssetsUrl; }
    public String getAnonymousActivationWebviewUrl() { return anonymousActivationWebviewUrl; }
    public List<Tenant> getTenants() { return tenants; }
    public IdentityAccessManagementInformation getIdentityAccessManagementInformation() { return identityAccessManagementInformation; }
    public List<IdentityProvider> getIdentityProvider() { return identityProvider; }
    public AppAuthenticationModes getAppAuthenticationModes() { return appAuthenticationModes; }
    public DefaultWebViewProperties getDefaultWebViewProperties() { return defaultWebViewProperties; }
    public PreloginInformation getPreloginInformation() { return preloginInformation; }
    public OpenCensus getOpenCensus() { return openCensus; }
    public LogFileReceiverMailAddress getLogFileReceiverMailAddress() { return logFileReceiverMailAddress; }

    /** The service chat that an anonymous user is created for (sign-up). */
    public AnonymousChat getAnonymousActivationChat() { return anonymousActivationChat; }

    /** The tenant of defaultEcoId, which is the first configured one. */
    public Tenant getDefaultTenant() { return firstTenant(); }

    /** The first configured tenant, or null when there is none. */
    public Tenant firstTenant() {
        return tenants == null || tenants.isEmpty() ? null : tenants.get(0);
    }

    public static class Tenant {
        private String startScreenAfterLogin;
        private String passwordRecoveryWebviewUrl;
        private WebStartScreenSettings webStartScreenSettings;
        private List<PinRule> pinRules = new ArrayList<>();
        private AnonymousChat passwordRecoveryChat;

        public String getStartScreenAfterLogin() { return startScreenAfterLogin; }
        public String getPasswordRecoveryWebviewUrl() { return passwordRecoveryWebviewUrl; }
        public WebStartScreenSettings getWebStartScreenSettings() { return webStartScreenSettings; }
        public List<PinRule> getPinRules() { return pinRules; }
        public AnonymousChat getPasswordRecoveryChat() { return passwordRecoveryChat; }

        /** A PIN rule: the name of the string resource with its message, a description, the regex a PIN must match. */
        public static class PinRule {
            private String name;
            private String description;
            private String regex;

            public String component1() { return name; }
            public String component2() { return description; }
            public String component3() { return regex; }
        }

        public static class WebStartScreenSettings {
            private String url;

            public String getUrl() { return url; }
        }
    }

    /** A service chat reached as an anonymous user: its provider and the service's name. */
    public static class AnonymousChat {
        private ServiceProvider serviceProvider;
        private String serviceName;

        public ServiceProvider getServiceProvider() { return serviceProvider; }
        public String getServiceName() { return serviceName; }

        public static class ServiceProvider {
            private String userId;
            private String ecoId;

            public String getUserId() { return userId; }
            public String getEcoId() { return ecoId; }
        }
    }

    public static class ClientAuthentication {
        private String username;
        private String password;

        public String getUsername() { return username; }
        public String getPassword() { return password; }
    }

    public static class IdentityAccessManagementInformation {
        private String clientId;
        private String scope;
        private String loginActivationWebpageUrl;
        private String getAuthorizationCodeUrl;
        private List<String> serverCertificateTrustStore = new ArrayList<>();
        private ClientAuthentication clientAuthentication;

        public String getClientId() { return clientId; }
        public String getScope() { return scope; }
        public String getLoginActivationWebpageUrl() { return loginActivationWebpageUrl; }
        public String getGetAuthorizationCodeUrl() { return getAuthorizationCodeUrl; }
        public List<String> getServerCertificateTrustStore() { return serverCertificateTrustStore; }
        public ClientAuthentication getClientAuthentication() { return clientAuthentication; }
    }

    public static class IdentityProvider {
        private String audience;
        private String cookieDomain;
        private String path;

        public String getAudience() { return audience; }
        public String getCookieDomain() { return cookieDomain; }
        public String getPath() { return path; }
    }

    public static class AppAuthenticationModes {
        private String availableModesOption;

        public String getAvailableModesOption() { return availableModesOption; }
    }

    public static class DefaultWebViewProperties {
        private List<String> externalUrls = new ArrayList<>();
        private List<String> internalUrls = new ArrayList<>();
        private List<String> serverCertificateTrustStore = new ArrayList<>();

        public List<String> getExternalUrls() { return externalUrls; }
        public List<String> getInternalUrls() { return internalUrls; }
        public List<String> getServerCertificateTrustStore() { return serverCertificateTrustStore; }
    }

    public static class PreloginInformation {
        private String definitionUrl;
        private List<String> serverCertificateTrustStore = new ArrayList<>();
        private ClientAuthentication clientAuthentication;

        public String getDefinitionUrl() { return definitionUrl; }
        public List<String> getServerCertificateTrustStore() { return serverCertificateTrustStore; }
        public ClientAuthentication getClientAuthentication() { return clientAuthentication; }
    }

    public static class OpenCensus {
        private String exporterUrl;
        private List<String> serverCertificateTrustStore = new ArrayList<>();
        private ClientAuthentication clientAuthentication;

        public String getExporterUrl() { return exporterUrl; }
        public List<String> getServerCertificateTrustStore() { return serverCertificateTrustStore; }
        public ClientAuthentication getClientAuthentication() { return clientAuthentication; }
    }

    public static class LogFileReceiverMailAddress {
        private List<String> android = new ArrayList<>();

        public List<String> getAndroid() { return android; }
    }
}
