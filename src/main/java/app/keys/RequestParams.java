package app.keys;

public class RequestParams {
    private String url;
    private String title = "";
    private String token = "";
    private String host = "";
    private String cookie = "";
    private String language = "";
    private String userAgent;
    private String referer = "";
    private String region = "";
    private String deviceId = "";
    private String streamId = "";
    private String contentType = "";
    private String format = "";
    private String quality = "";
    private int priority;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getQuality() {
        return quality;
    }

    public String[] toStringArray() {
        return new String[]{getUrl(), getTitle(), getToken(), getHost(), getCookie(), getLanguage(), getUserAgent(), getReferer(), getRegion(), getDeviceId(), getStreamId(), getContentType(), getFormat(), getQuality()};
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String[] toArrayValues() {
        return new String[]{getUrl(), getTitle(), getToken(), getHost(), getCookie(), getLanguage(), getUserAgent(), getReferer(), getRegion(), getDeviceId(), getStreamId(), getContentType(), getFormat(), getQuality()};
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
