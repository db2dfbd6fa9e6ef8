package app.keys;

public class StreamConfig {
    private String streamId;
    private String contentType;
    private String quality;
    private String label;
    private String retryCount;
    private String timeout;
    private String region;
    private String url;
    private String language;
    private String title;
    private String streamUrl;
    private int bitrateId;
    private String rebufferDate;
    private String date;
    private String decoderReadyDate;

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getDeviceId() {
        return streamId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setBitrateId(int bitrateId) {
        this.bitrateId = bitrateId;
    }

    public int getLastBitrate() {
        return bitrateId;
    }

    public void setRebufferDate(String rebufferDate) {
        this.rebufferDate = rebufferDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDecoderReadyDate(String decoderReadyDate) {
        this.decoderReadyDate = decoderReadyDate;
    }

    public void setPriority(int priority) {
        this.bitrateId = priority;
    }

    public String[] toStringArray() {
        return new String[]{streamId, contentType, quality, label, retryCount, timeout, region, url, language, title, streamUrl, rebufferDate, date, decoderReadyDate};
    }

    public String[] toArrayValues() {
        return new String[]{streamId, contentType, quality, label, retryCount, timeout, region, url, language, title, streamUrl, rebufferDate, date, decoderReadyDate};
    }
}
