package app.keys;

import java.util.Enumeration;

public class NameEnumeration implements Enumeration<String>
{
    private final Enumeration<?> names = System.getProperties().propertyNames();

    public boolean hasMoreElements()
    {
        return names.hasMoreElements();
    }

    public String nextElement()
    {
        return (String) names.nextElement();
    }
}
