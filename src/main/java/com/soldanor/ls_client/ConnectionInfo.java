/*
 * Holds the mutable settings for a push connection, filled with defaults in the constructor. clone
 * copies every field and also clones the nested constraints object, and equals compares the
 * settings one by one, so copies can be compared to detect changes.
 */
package com.soldanor.ls_client;

public class ConnectionInfo implements Cloneable {
    public long probeTimeoutMillis;
    public long probeWarningMillis;
    public long keepaliveMillis;
    public long reconnectionTimeoutMillis;
    public boolean enableStreamSense;
    public boolean enableControlLinkHandling;
    public long streamingTimeoutMillis;
    public long contentLength;
    public String pushServerUrl;
    public String pushServerControlUrl;
    public String user;
    public String password;
    public String adapter;
    public boolean isPolling;
    public long pollingMillis;
    public long pollingIdleMillis;
    public ConnectionConstraints constraints;

    /**
     * Defaults: probe timeout 3000 ms with a warning at 2000, reconnection and streaming timeouts
     * 5000, content length 50,000,000 and polling idle 30,000; keepalive and polling interval
     * start at 0.
     */
    public ConnectionInfo() {
        probeTimeoutMillis = 3000;
        probeWarningMillis = 2000;
        keepaliveMillis = 0;
        reconnectionTimeoutMillis = 5000;
        enableStreamSense = true;
        enableControlLinkHandling = true;
        streamingTimeoutMillis = 5000;
        contentLength = 50*1000*1000;
        pushServerUrl = null;
        pushServerControlUrl = null;

        user = null;
        password = null;
        adapter = null;
        
        isPolling = false;
        pollingMillis = 0;
        pollingIdleMillis = 30*1000;

        constraints = new ConnectionConstraints();
    }
    
    /**
     * Null-aware comparison used for the String and constraints fields.
     */
    private boolean equals(Object first, Object second) {
        if (first == null && second == null) {
            return true;
        }
        
        if (first == null || second == null) {
            return false;
        }
        
        return first.equals(second);
    }
    
    public Object clone() {
        ConnectionInfo result;
        try {
            result = (ConnectionInfo) super.clone();
            // The constraints object is cloned separately, so changing the copy's constraints
            // leaves the original unchanged; the other fields are primitives or immutable Strings.
            result.constraints = (ConnectionConstraints) constraints.clone();
        } catch (CloneNotSupportedException cnse) {
            result = null;
        }
        
        return result;
    }

    public boolean equals(Object toCompare) {
        if (toCompare == this) {
            return true;
        }
        
        if (toCompare == null) {
            return false;
        }
        
        ConnectionInfo toCompareInfo = (ConnectionInfo) toCompare;

        // enableControlLinkHandling is not among the compared fields, so two infos that differ
        // only there compare equal.
        return  toCompareInfo.probeTimeoutMillis == probeTimeoutMillis &&
                toCompareInfo.probeWarningMillis == probeWarningMillis &&
                toCompareInfo.keepaliveMillis == keepaliveMillis &&
                toCompareInfo.reconnectionTimeoutMillis == reconnectionTimeoutMillis &&
                toCompareInfo.enableStreamSense == enableStreamSense &&
                toCompareInfo.streamingTimeoutMillis == streamingTimeoutMillis &&
                toCompareInfo.contentLength == contentLength &&
                toCompareInfo.isPolling == isPolling &&
                toCompareInfo.pollingMillis == pollingMillis &&
                toCompareInfo.pollingIdleMillis == pollingIdleMillis &&
                equals(toCompareInfo.pushServerUrl, pushServerUrl) &&
                equals(toCompareInfo.pushServerControlUrl, pushServerControlUrl) &&
                equals(toCompareInfo.user, user) &&
                equals(toCompareInfo.password, password) &&
                equals(toCompareInfo.getAdapterSet(), getAdapterSet()) &&
                equals(toCompareInfo.constraints, constraints);
    }

    /**
     * A null adapter reads as "DEFAULT", so equals treats a null adapter and the adapter "DEFAULT"
     * as the same.
     */
    String getAdapterSet() {
        return (adapter != null ? adapter : "DEFAULT");
    }

    /**
     * For example, with no URL and no bandwidth set this gives "null - NO CONSTRAINTS".
     */
    public String toString() {
        return pushServerUrl + " - " + constraints.toString();
    }


}
