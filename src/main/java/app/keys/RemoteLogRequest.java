package app.keys;

public class RemoteLogRequest {
    private int retryCount;
    private long delta;
    private String clientVersion;
    private String clientName;
    private String externalId;
    private String url;
    private int timeout;
    private String delta2;

    public RemoteLogRequest(String clientVersion, String clientName, String externalId, String delta2, String url, int retryCount, int timeout, long delta) {
        this.clientVersion = clientVersion;
        this.clientName = clientName;
        this.externalId = externalId;
        this.delta2 = delta2;
        this.url = url;
        this.retryCount = retryCount;
        this.timeout = timeout;
        this.delta = delta;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDelta2(String delta2) {
        this.delta2 = delta2;
    }

    public String getDelta2() {
        return delta2;
    }

    public long getDelta() {
        return delta;
    }

    public void setDelta(long delta) {
        this.delta = delta;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
