/*
 * Serializable error entry with label, summary and detail text, plus an int level that also serves
 * as its BaseModel position.
 */
package app.keys;

import java.io.Serializable;

public class ErrorEntry extends BaseModel implements Serializable
{

    private static final long serialVersionUID = -7239925744457399886L;

    private String label;
    private String summary;
    private String detail;
    private int level;

    public String getDetail()
    {
        return detail;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getSummary()
    {
        return summary;
    }

    /**
     * Position reads come from level, which is 0 until setPosition or nothing sets it.
     */
    @Override
    public int getPosition()
    {
        return level;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    /**
     * Writes the same field getPosition returns.
     */
    @Override
    public void setPosition(int level)
    {
        this.level = level;
    }

    public String getLabel()
    {
        return label;
    }

}
