package app.keys;

import helpers.StringDecoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClassNameEnumeration implements Enumeration<String>
{
    private final ZipFile zipFile;
    private final Enumeration<? extends ZipEntry> entries;
    private String nextName;

    public ClassNameEnumeration()
    {
        try
        {
            zipFile = new ZipFile(StringDecoder.decode("", '\0', '\0'));
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
        entries = zipFile.entries();
        advance();
    }

    private void advance()
    {
        nextName = null;
        while (entries.hasMoreElements())
        {
            String name = entries.nextElement().getName();
            if (name.endsWith(".class"))
            {
                nextName = name.substring(0, name.length() - 6).replace('/', '.');
                return;
            }
        }
        try
        {
            zipFile.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public boolean hasMoreElements()
    {
        return nextName != null;
    }

    public String nextElement()
    {
        if (nextName == null)
        {
            throw new NoSuchElementException();
        }
        String name = nextName;
        advance();
        return name;
    }
}
