/*
 * Holds device and user identifiers for Jackson, with each field bound to a snake_case JSON key
 * through @JsonProperty, so the JSON names differ from the Java names. The constructor sets all
 * six fields. devId and devUuid have no getter or setter, so after construction they are reached
 * only through serialization.
 */
package app.keys;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceInfo {
    @JsonProperty("dev_id")
    private String devId;
    @JsonProperty("dev_uuid")
    private String devUuid;
    @JsonProperty("dev_family")
    private String devFamily;
    @JsonProperty("user_extid")
    private String userExtid;
    @JsonProperty("user_agent")
    private String userAgent;
    @JsonProperty("conn")
    private String conn;

    /**
     * Parameter names differ from the stored fields: app becomes devFamily, uid becomes userExtid,
     * and connectionType becomes conn.
     */
    public DeviceInfo(String deviceId, String deviceUuid, String app, String uid, String userAgent, String connectionType) {
        this.devId = deviceId;
        this.devUuid = deviceUuid;
        this.devFamily = app;
        this.userExtid = uid;
        this.userAgent = userAgent;
        this.conn = connectionType;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserExtid(String userExtid) {
        this.userExtid = userExtid;
    }

    public String getUserExtid() {
        return userExtid;
    }

    public void setDevFamily(String devFamily) {
        this.devFamily = devFamily;
    }

    public String getDevFamily() {
        return devFamily;
    }
}
