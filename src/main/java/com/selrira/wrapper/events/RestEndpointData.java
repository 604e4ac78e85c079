package com.selrira.wrapper.events;

import java.io.Serializable;

/**
 * This class represents all necessary data to communicate with an rest endpoint.
 */
public class RestEndpointData implements Serializable {

    /**
     * The fields are never reassigned. The certificate array is kept by reference, so changes to
     * the caller's array show through here and through the getter.
     */
    private RestEndpointIdentifier restEndpointIdentifier;
    private String serverUrl;
    private byte[] certificateChain;

    /**
     * Constructor of this class.
     * 
     * @param restEndpointIdentifier the {@link RestEndpointIdentifier}.
     * @param serverUrl the URL of the rest endpoint.
     * @param certificateChain byte array of the servers certificate chain.
     */
    public RestEndpointData(final RestEndpointIdentifier restEndpointIdentifier,
            final String serverUrl, final byte[] certificateChain) {
        super();
        this.restEndpointIdentifier = restEndpointIdentifier;
        this.serverUrl = serverUrl;
        this.certificateChain = certificateChain;
    }

    /**
     * Equality depends only on serverUrl. Two instances with the same URL are equal whatever their
     * identifier or certificate chain.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final RestEndpointData other = (RestEndpointData) obj;
        if (serverUrl == null) {
            if (other.serverUrl != null)
                return false;
        } else if (!serverUrl.equals(other.serverUrl))
            return false;
        return true;
    }

    public byte[] getCertificateChain() {
        return certificateChain;
    }

    public RestEndpointIdentifier getRestEndpointIdentifier() {
        return restEndpointIdentifier;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Hashes serverUrl, the only field equals compares, with the usual 31 multiplier, and a null
     * URL counts as 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((serverUrl == null) ? 0 : serverUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints only the certificate chain's length, not its bytes, and prints 0 when the chain
        // is null.
        return "RestEndpointData [restEndpointIdentifier=" + restEndpointIdentifier
                + ", serverUrl=" + serverUrl + ", certificateChain.length="
                + ((certificateChain != null) ? certificateChain.length : 0) + super.toString() + "]";
    }
}
