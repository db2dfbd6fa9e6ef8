package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The Object River Returned after the Pre_Login request to River Services
 */
@JsonRootName("pre_login")
public class Prelogin {


    /**
     * The result of the Operation.
     */
    @JsonProperty
    private String result;

    /**
     * The Salt for the user Login  ...
     */
    @JsonProperty
    private String salt;
    /**
     * The timestamp from WebService River
     */
    @JsonProperty
    private long timestamp;

    /**
     * @return the result
     */
    public String getResult() {
        // This class has no @JsonIgnoreProperties. With Jackson's default settings, an extra key
        // in the pre_login payload makes the parse fail.
        return result;
    }

    /**
     * @return the salt
     */
    public String getSalt() {
        // Returned exactly as received. It is null when the response has no "salt" key.
        return salt;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        // Reads 0 when "timestamp" is missing, since the field is a primitive long.
        return timestamp;
    }

    /**
     * @param result the result to set
     */
    public void setResult(final String result) {
        this.result = result;
    }

    /**
     * @param salt the salt to set
     */
    public void setSalt(final String salt) {
        this.salt = salt;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }


}
