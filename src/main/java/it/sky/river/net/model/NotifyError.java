/*
 * Models an error reply that holds only an exit code string. Unknown JSON keys are skipped when it
 * is read, and a null code is left out when it is written.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotifyError {

    /**
     * The prop for the error during The Web Service session.
     */
    @JsonProperty("exitCode")
    private String exitCode;

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(final String exitCode) {
        this.exitCode = exitCode;

    }
}
