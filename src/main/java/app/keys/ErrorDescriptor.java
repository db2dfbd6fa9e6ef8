/*
 * Holds an error's int code, title and description as a serializable BaseModel. Each field is only
 * set and read through plain accessors with no checks, so unset strings stay null and an unset
 * code stays 0.
 */
package app.keys;

import java.io.Serializable;

public class ErrorDescriptor extends BaseModel implements Serializable
{

    /**
     * Fixed stream version; changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = -7748330788591726821L;

    private int errorCode;
    private String title;
    private String description;

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getDescription()
    {
        return description;
    }

}
