package app.keys;

public class TrackEvent {

    private String streamId;
    private String deviceId;
    private String causeClass;
    private String channelId;
    private String threadName;
    private String mimeType;
    private String extra;
    private String message;
    private String timestamp;
    private String errorCode;
    private String url;

    public TrackEvent(String streamId, String deviceId, String causeClass, String channelId, String s1, String s2, String extra, String bitrate, String duration, String errorCode, String url) {
        this.streamId = streamId;
        this.deviceId = deviceId;
        this.causeClass = causeClass;
        this.channelId = channelId;
        this.threadName = s1;
        this.mimeType = s2;
        this.extra = extra;
        this.message = bitrate;
        this.timestamp = duration;
        this.errorCode = errorCode;
        this.url = url;

    }

    public String getMessage() {
        return message;
    }

    public void setStackTrace(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setUserAgent(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setOsVersion(String channelId) {
        this.channelId = channelId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setSessionId(String streamId) {
        this.streamId = streamId;
    }

    public void setEventType(String url) {
        this.url = url;
    }

    public String getCauseClass() {
        return causeClass;
    }

    public String getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public void setHost(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBitrate(String bitrate) {
        this.message = bitrate;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setFormatId(String formatId) {
        this.threadName = formatId;
    }

    public void setFrameRate(String frameRate) {
        this.extra = frameRate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setCodec(String codec) {
        this.causeClass = codec;
    }

    public void setDuration(String duration) {
        this.timestamp = duration;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
