/*
 * Serializable model pairing an int error code with a message; there is no validation, so an unset
 * code reads 0 and an unset message null.
 */
package app.keys;

import java.io.Serializable;

public class ErrorInfo2 extends BaseModel implements Serializable
{

    private static final long serialVersionUID = 1329983202738551111L;

    private int code;
    private String message;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

}
