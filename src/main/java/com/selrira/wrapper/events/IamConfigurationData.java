/*
 * Holds a client id, a server URL and certificate bytes as one value. Equality and hash cover all
 * three fields, and the byte array is compared by content through Arrays, not by reference. The
 * constructor keeps the caller's array reference, and getCertificateChain returns that same
 * reference. Changing the array afterwards therefore changes the results of equals and hashCode.
 */
package com.selrira.wrapper.events;

import java.util.Arrays;

public class IamConfigurationData {

    private String clientId;
    private String serverUrl;
    private byte[] certificateChain;

    public IamConfigurationData(String clientId, String serverUrl, byte[] certificateChain) {
        this.clientId = clientId;
        this.serverUrl = serverUrl;
        this.certificateChain = certificateChain;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final IamConfigurationData other = (IamConfigurationData) o;

        // Arrays.equals treats two null arrays as equal and a null array against a non-null one as
        // unequal, the same null rule the string checks below follow.
        if(!Arrays.equals(certificateChain, other.certificateChain)) return false;
        if (clientId == null) {
            if (other.clientId != null)
                return false;
        } else if (!clientId.equals(other.clientId))
            return false;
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

    public String getClientId() {
        return clientId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With every field null, each term adds 0, so the result is 31 * 31 * 31 = 29791.
        result = prime * result + Arrays.hashCode(certificateChain);
        result = prime * result + ((clientId == null) ? 0 : clientId.hashCode());
        result = prime * result + ((serverUrl == null) ? 0 : serverUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints only the array's length, 0 when it is null, never its bytes.
        return "IamConfigurationData [clientId=" + clientId + ", serverUrl=" + serverUrl + ", certificateChain.length=" + (certificateChain != null ? certificateChain.length : 0) + ", toString()=" + super.toString() + "]";
    }

}
